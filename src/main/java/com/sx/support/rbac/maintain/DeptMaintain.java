/*
 * Runs SQL against the department tables through one DbCommon taken from DBFactory when the object
 * is built. Every method builds its SQL as a string and passes each outside value through
 * escapeSql, which doubles single quotes. Most lookups return the raw dbSQLResult, or null when
 * its return code is non-zero. saveDeptOrder sends a whole batch of updates and then writes one
 * security log entry.
 */
package com.sx.support.rbac.maintain;

import com.sx.db.DbCommon;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.log.LogMaintain;
import com.sx.support.rbac.po.DeptPO;
import com.sx.support.rbac.po.SecurityLogPO;

public class DeptMaintain {

	private DbCommon mydb;

	/**
	 * The connection handle is fetched once here, and every method of the instance shares it.
	 */
	public DeptMaintain() {
		mydb = DBFactory.getDBCommonInstance("RBAC", "SystemResMaintain",
				"1.1beta");
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Joins Dept to SADept on the department id. The return code is not checked, so the caller
	 * gets the result object even when the query failed.
	 */
	public dbSQLResult queryDeptBySA(String said) {
		// @@@@@@@ need data validate. @@@@@@@@@@@@@
		String sql = "select D_id,D_name,D_desc,D_address,D_phone,";
		sql += " D_deftime,D_lrid,D_rpname,D_email,D_cpname,D_comment1 ";
		sql += " from Dept,SADept where SAD_did = D_id and SAD_said = '" + escapeSql(said)
				+ "'";
		return mydb.querySql(sql);

	} // queryDeptBySA

	/**
	 * Every non-empty field of deptPO adds one condition, and "where 1=1" lets each one start with
	 * "and". A null deptPO lists every department. For example, D_id "A1" with D_email "x" gives
	 * "... where 1=1 and D_id = 'A1' and D_email like '%x%' order by D_order". A non-zero return
	 * code gives null.
	 */
	public dbSQLResult queryDept(DeptPO deptPO) {
		int dbflag = 0;
		String sql = "select D_id,D_name,D_desc,D_address,D_phone,";
		sql += " D_deftime,D_lrid,D_rpname,D_email,D_cpname,D_comment1,D_dlid ";
		sql += " from Dept where 1=1 ";
		if (deptPO != null) {
			if (deptPO.getD_id() != null && !deptPO.getD_id().equals("")) {
				sql += " and D_id = '" + escapeSql(deptPO.getD_id()) + "'";
			}
			if (deptPO.getD_desc() != null
					&& !deptPO.getD_desc().trim().equals("")) {
				sql += " and D_desc like '%" + escapeSql(deptPO.getD_desc()) + "%'";
			}
			if (deptPO.getD_address() != null
					&& !deptPO.getD_address().equals("")) {
				sql += " and D_address like '%" + escapeSql(deptPO.getD_address()) + "%'";
			}
			if (deptPO.getD_phone() != null && !deptPO.getD_phone().equals("")) {
				sql += " and D_phone = '" + escapeSql(deptPO.getD_phone()) + "'";
			}
			if (deptPO.getD_lrid() != null && !deptPO.getD_lrid().equals("")) {
				sql += " and D_lrid like '%" + escapeSql(deptPO.getD_lrid()) + "%'";
			}
			if (deptPO.getD_rpname() != null
					&& !deptPO.getD_rpname().equals("")) {
				sql += " and D_rpname like '%" + escapeSql(deptPO.getD_rpname()) + "%'";
			}
			if (deptPO.getD_email() != null && !deptPO.getD_email().equals("")) {
				sql += " and D_email like '%" + escapeSql(deptPO.getD_email()) + "%'";
			}
			if (deptPO.getD_cpname() != null
					&& !deptPO.getD_cpname().equals("")) {
				sql += " and D_cpname like '%" + escapeSql(deptPO.getD_cpname()) + "%'";
			}
		}
		sql += " order by D_order";

		dbSQLResult myrs = mydb.querySql(sql);
		dbflag = myrs.getReturnCode();
		if (dbflag != 0) {
			return null;
		} else {
			return myrs;
		}

	} // queryDept

	/**
	 * Each row holds R_id, R_name and the id of the department the role is assigned to. Failure
	 * gives null.
	 */
	public dbSQLResult queryAllDeptRole() {
		dbSQLResult rs;
		String sql = " select R_id,R_name,DR_did from DeptRole,Dept,Role ";
		sql += " where D_id=DR_did and R_id=DR_rid";
		rs = mydb.querySql(sql);
		if (rs.getReturnCode() != 0)
			return null;
		return rs;
	}// end of queryAllDeptRole

	// type 为0时升序排列，为1时降序排列，否则按默认排列
	public dbSQLResult getDeptAllSon(String deptid, int type) {
		dbSQLResult rs;
		String sql = " select distinct DD_did,D_name,D_order from Dept,Drelation ";
		sql += " where DD_did=D_id ";
		// An empty deptid selects the children of parent '0', which are the top-level departments.
		// deptid must not be null, since equals is called on it.
		if (deptid.equals(""))
			sql += " and DD_superdid='0'";
		else if (!deptid.equals(""))
			sql += " and DD_superdid='" + escapeSql(deptid) + "'";
		// Any type other than 0 or 1 adds no ORDER BY, so the database decides the row order.
		if (type == 0) {
			sql += " order by D_order";
		} else if (type == 1) {
			sql += " order by D_order desc";
		}
		rs = mydb.querySql(sql);
		if (rs.getReturnCode() != 0)
			return null;
		return rs;
	}// end of getDeptAllSon

	/**
	 * The position of each id in deptIds becomes its D_order. For example, {"d3","d1"} sets d3 to
	 * 0 and d1 to 1. All the updates go to execSql as one array.
	 */
	public boolean saveDeptOrder(String[] deptIds, String deptid,
			SecurityLogPO mySecurityLogPO) {
		int deptCount = deptIds.length;
		String[] sql = new String[deptCount];
		for (int i = 0; i < deptCount; i++) {
			sql[i] = " update Dept set D_order='" + i + "'" + " where D_id='"
					+ escapeSql(deptIds[i]) + "'";

		}
		// A failed update returns false, without the log entry.
		if (!mydb.execSql(sql))
			return false;

		// 日志
		LogMaintain myLogMaintain = new LogMaintain();
		myLogMaintain.recordLogContent(mySecurityLogPO);

		return true;
	}// end of saveDeptOrder

	// 排序时获得选定部门的排序
	public String getDeptOrder(String deptid) {
		dbSQLResult rs;
		String sql = " select D_order from Dept ";
		sql += " where D_id ='" + escapeSql(deptid) + "'";
		rs = mydb.querySql(sql);
		// An unknown deptid finds no row and gives null.
		if (rs.getReturnCode() != 0 || rs.getRows() < 1)
			return null;
		// Only the first row is read, and D_order comes back as a string.
		return rs.getData()[0][0];
	}// end of getDeptOrder
}
