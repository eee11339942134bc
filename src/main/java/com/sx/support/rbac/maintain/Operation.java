/*
 * Reads and deletes Operation records, and keeps the static in-memory lists in TreeServlet in step
 * with a delete. Two database helpers are used. dao serves the paged list and records its page and
 * row totals in this object. mydb serves every other query and statement. deleteOperation first
 * collects the permission ids tied to the operation. It then deletes the database rows, writes the
 * log and strips those ids from every in-memory structure.
 */
package com.sx.support.rbac.maintain;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.applet.ResNodeTree;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.common.DbaCommon;
import com.sx.support.rbac.common.DealRequest;
import com.sx.support.rbac.log.LogMaintain;
import com.sx.support.rbac.po.OperationPO;
import com.sx.support.rbac.po.RolePermission;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.support.rbac.servlet.TreeServlet;

import java.util.LinkedList;
import java.util.List;

public class Operation implements DBERRCODE {

	/**
	 * Used only for paging. setDealRequest forwards the request to it so querySqlPage can pick the
	 * page.
	 */
	private DbaCommon dao;

	/**
	 * totalCount and pageCount stay 0 until getOperationList copies them from dao.
	 */
	private int totalCount = 0;

	private int pageCount = 0;

	private DbCommon mydb;	
	
	public Operation() {
		dao = new DbaCommon("ConnectFactory");
		mydb = DBFactory.getDBCommonInstance("RBAC","SystemResMaintain","1.1beta");
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns null when the query fails or no row has this id. Otherwise it fills the PO from the
	 * first row.
	 */
	public OperationPO getOperation(String opid) {
		OperationPO ret = null;
		dbSQLResult rs;

		String sql = new StringBuffer(
				"select OP_id,OP_name,OP_desc,OP_deftime from Operation where OP_id = '")
				.append(escapeSql(opid)).append("'").toString();
		rs = mydb.querySql(sql);
		if (rs.getReturnCode() == 0 && rs.getRows() > 0) {
			ret = new OperationPO();
			ret.setOP_id(rs.getData()[0][0]);
			ret.setOP_name(rs.getData()[0][1]);
			ret.setOP_desc(rs.getData()[0][2]);
			ret.setOP_deftime(rs.getData()[0][3]);
		}

		return ret;
	}

	/**
	 * Builds one OperationPO per row of id, name and description. The row with OP_id 's000000001'
	 * is left out, as in getOperationList.
	 */
	public List getAllOperation() {
		List ret = new LinkedList();
		OperationPO op;
		dbSQLResult rs;

		String sql = "select OP_id,OP_name,OP_desc from Operation where OP_id <> 's000000001'";
		rs = mydb.querySql(sql);
		for (int i = 0; i < rs.getRows(); i++) {
			op = new OperationPO();
			op.setOP_id(rs.getData()[i][0]);
			op.setOP_name(rs.getData()[i][1]);
			op.setOP_desc(rs.getData()[i][2]);
			ret.add(op);
		}
		return ret;
	}

	/**
	 * 未判断关联数据
	 * 
	 */
	public boolean deleteOperation(String opId,SecurityLogPO mySecurityLogPO) {
		boolean ret = true;
		dbSQLResult rs;
		String sql;
		if (this.mydb == null)
			return false;
		// The permission ids must be read before P_OP_OB rows are deleted further down. Once those
		// rows are gone, the memory cleanup could not find the ids.
		List pl = new LinkedList();
		rs = mydb
				.querySql((new StringBuffer(
						"select POO_pid from P_OP_OB where POO_opid = '"))
						.append(escapeSql(opId)).append("'").toString());
		for (int i = 0; i < rs.getRows(); i++)
			pl.add(rs.getData()[i][0]);

		sql = new StringBuffer("delete from Operation where OP_id = '").append(
				escapeSql(opId)).append("'").toString();
		ret = mydb.execSql(sql);
		// A failed delete, or a failed SELECT above, stops the sequence before the log and the
		// memory are touched.
		if (!ret || rs.getReturnCode() != 0)
			return false;
		// This subquery reads P_OP_OB, so it has to run before the P_OP_OB delete. Each statement
		// runs separately. A failure returns false, but this code does not undo the statements
		// that ran before it.
		sql = new StringBuffer(
				"delete from RPAssign where RP_pid in (select POO_pid from P_OP_OB where POO_opid = '")
				.append(escapeSql(opId)).append("')").toString();
		ret = mydb.execSql(sql);
		if (!ret)
			return false;
		sql = new StringBuffer("delete from P_OP_OB where POO_opid = '").append(
				escapeSql(opId)).append("'").toString();
		ret = mydb.execSql(sql);
		if (!ret)
			return false;
		// 日志
		LogMaintain myLogMaintain = new LogMaintain();
		myLogMaintain.recordLogContent(mySecurityLogPO);
		
		// 以下工作为更新内存中数据
		// 自下而上更新:
		// 删除ResTree
				String rt[];
				// Walks each type's tree and removes the collected permission ids from every node.
				for (int i = 0; i < TreeServlet.G_ListResType.size(); i++) {

					rt = (String[]) TreeServlet.G_ListResType.get(i);

					// A type with no objects yet may have no tree in G_RNT, or a tree without a son list.
					ResNodeTree rnt = (ResNodeTree) TreeServlet.G_RNT.get(rt[0]);
					if (rnt != null && rnt.getSon() != null)
						deletePermissionFromMemory(rnt.getSon(), pl);

				}

				// 删除G_ListPermission
				String temp[];
				// After a removal, i-- makes the loop look again at the entry that slid into slot
				// i.
				for (int i = 0; i < TreeServlet.G_ListPermission.size(); i++) {

					
							temp = (String[]) TreeServlet.G_ListPermission.get(i);
							for (int j = 0; j < pl.size(); j++)
								if (temp[0].equals(pl.get(j))) {
									TreeServlet.G_ListPermission.remove(i);
									i--;
									break;
								}
					

				}

				// 删除G_ListRole中list
				RolePermission rp;
				// Removes the collected permission ids from each role's permission list, in place.
				// j-- keeps the next element from being skipped.
				for (int i = 0; i < TreeServlet.G_ListRole.size(); i++) {
					rp = (RolePermission) TreeServlet.G_ListRole.get(i);
					List permissions = rp.getPermissions();
					for (int j = 0; j < permissions.size(); j++) {
						for (int k = 0; k < pl.size(); k++) {
							if (permissions.get(j).equals(pl.get(k))) {
								permissions.remove(j);
								j--;
								break;
							}
						}
					}
				}

				// 删除G_ListOperation
				for (int i = 0; i < TreeServlet.G_ListOperation.size(); i++) {
					
						
								// Entries are [id, name] pairs, the shape Opration2Memory adds.
								temp = (String[]) TreeServlet.G_ListOperation.get(i);
								if (temp[0].equals(opId)) {
									TreeServlet.G_ListOperation.remove(i);
								}
						
					

				}
		// Every failing step has already returned false, so this is true.
		return ret;
	}

	/**
	 * Visits the nodes depth-first, cleaning each node's permissions and then its children.
	 */
	private void deletePermissionFromMemory(List resList, List pids) {
		ResNodeTree rnt;
		List pl;
		for (int i = 0; i < resList.size(); i++) {
			rnt = (ResNodeTree) resList.get(i);
			pl = rnt.getpId();
			// Going backwards keeps the indices valid while removing. pId, pName and opId are
			// parallel lists and must be removed at the same index.
			for (int j = pl.size() - 1; j >= 0; j--) {
				for (int k = 0; k < pids.size(); k++) {
					if (pl.get(j).equals(pids.get(k))) {
						pl.remove(j);
						rnt.getpName().remove(j);
						rnt.getOpId().remove(j);
						break;
					}
				}
			}

			if (rnt.getSon() != null)
				deletePermissionFromMemory(rnt.getSon(), pids);

		}
	}

	/**
	 * Fetches one page of 10 operations, with the page chosen through the DealRequest. It records
	 * the overall row and page counts in the fields before building the list.
	 */
	public List getOperationList(DealRequest mydr) {
		List ret = new LinkedList();
		OperationPO op;
		dbSQLResult rs;
		dao.setDealRequest(mydr);
		dao.setPageSize("10");
		String sql = "select OP_id,OP_name,OP_desc from Operation where OP_id <> 's000000001'";
		rs = dao.querySqlPage(sql);

		setTotalCount(dao.getRowsTotal());
		setPageCount(dao.getPageCount());
		for (int i = 0; i < rs.getRows(); i++) {
			op = new OperationPO();
			op.setOP_id(rs.getData()[i][0]);
			op.setOP_name(rs.getData()[i][1]);
			op.setOP_desc(rs.getData()[i][2]);
			ret.add(op);
		}
		return ret;
	}

	/**
	 * True only when the query succeeds and no P_OP_OB row uses this operation. A query error
	 * gives false, the same as an operation still in use.
	 */
	public boolean isValidateDOperation(String opid) {
		String sql = new StringBuffer(
				"select POO_pid from P_OP_OB where POO_OPid = '").append(escapeSql(opid))
				.append("'").toString();
		dbSQLResult rs = mydb.querySql(sql);
		if (rs.getReturnCode() != 0)
			return false;
		if (rs.getRows() < 1)
			return true;
		else
			return false;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setDealRequest(DealRequest dealRequest) {
		dao.setDealRequest(dealRequest);
	}

}
