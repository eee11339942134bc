/*
 * Deletes a resource and everything beneath it, and reads resources back from the Object table.
 * The resource's type id is read from the database and picks its tree in TreeServlet.G_RNT. That
 * tree is searched for the id, and the id plus every descendant id becomes a pair of deletes
 * against Object and P_OP_OB. Only when every delete succeeds are the nodes removed from the
 * shared in-memory tree and the security log written.
 */
package com.sx.support.rbac.maintain;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.applet.ResNodeTree;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.log.LogMaintain;
import com.sx.support.rbac.po.ObjectPO;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.support.rbac.servlet.TreeServlet;

import java.util.LinkedList;
import java.util.List;

public class Res implements DBERRCODE{
	
	/**
	 * One database handle per instance, used by every query and execSql call in the class.
	 */
	private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC","SystemResMaintain","1.1beta");
	
	// Doubles single quotes so a value cannot end the SQL string literal
	private static String escapeSql(String value){
		return value == null ? null : value.replace("'", "''");
	}
	
	public boolean deleteRes(String resId, SecurityLogPO mySecurityLogPO) {
		boolean ret = true;
		// The type id found here is the key of the cached tree in TreeServlet.G_RNT that is
		// searched below.
		String s = new StringBuffer("select OB_btid from Object where OB_id = '").append(escapeSql(resId)).append("'").toString();
		
		dbSQLResult rs = mydb.querySql(s);
		
		// A query error or an id with no row returns false before any delete, so neither the
		// database nor the cache changes.
		if(rs.getReturnCode() != 0){
			return false;
		}
		
		if(rs.getRows() <= 0){	
			return false;
		}
		
		for(int i = 0; i < rs.getRows(); i++){
			
			List listSql = new LinkedList();
			// Collects the matching node and its descendants in preorder. Example: A with children
			// B (child D) and C gives [A, B, D, C].
			deleteUnderResSql(resId, rs.getData()[i][0], null, listSql);
			for(int j = 0; j < listSql.size(); j++){
				// Both statements for one id go to execSql as a single array.
				String[] sql = new String[2];
				sql[0] = new StringBuffer("delete from Object where OB_id = '").append(listSql.get(j)).append("'").toString();
				sql[1] = new StringBuffer("delete from P_OP_OB where POO_obid = '").append(listSql.get(j)).append("'").toString();
				
				// A failed delete stops here, before the memory and the log are touched.
				if(!mydb.execSql(sql)){
					return false;
				}
			}
			
			// The in-memory tree is pruned only after every id of this pass was deleted from the
			// database.
			deleteResFromMemory(resId, rs.getData()[i][0], null);
		}
		
		// ret is never changed, so reaching this point means the method returns true.
		LogMaintain myLogMaintain = new LogMaintain();
		myLogMaintain.recordLogContent(mySecurityLogPO);
		
		return ret;
	}
	
	/**
	 * With a null list the walk starts at the child list of the type's root in G_RNT. A matching
	 * node is removed along with the subtree hanging from it, and the children of other nodes are
	 * searched recursively.
	 */
	private void deleteResFromMemory(String resId, String resType, List resList){
		if(resList != null){
			for(int i= 0; i < resList.size(); i++){
				ResNodeTree rnttemp = (ResNodeTree)resList.get(i);
				if(rnttemp.getResId().equals(resId)){
					resList.remove(i);
				}else{
					if(rnttemp.getSon() != null){
						deleteResFromMemory(resId, resType, rnttemp.getSon());
					}
				}
			}
		}else{
			List rList = ((ResNodeTree)TreeServlet.G_RNT.get(resType)).getSon();
			deleteResFromMemory(resId, resType, rList);
		}
	}
	
	/**
	 * Walks the tree the same way as deleteResFromMemory but only collects ids. A match adds
	 * itself and all its descendants, and the children of non-matching nodes are still searched.
	 */
	private void deleteUnderResSql(String resId, String resType, List resList, List residList){
		if(resList != null){
			for(int i= 0; i < resList.size(); i++){
				ResNodeTree rnttemp = (ResNodeTree)resList.get(i);
				if(rnttemp.getResId().equals(resId)){
					residList.add(rnttemp.getResId());
					if(rnttemp.getSon() != null){
						addUnderResId(rnttemp.getSon(), residList);
					}
				}else{
					if(rnttemp.getSon() != null){
						deleteUnderResSql(resId, resType, rnttemp.getSon(), residList);
					}
				}
			}
		}else{
			List rList = ((ResNodeTree)TreeServlet.G_RNT.get(resType)).getSon();
			deleteUnderResSql(resId, resType, rList, residList);
		}
	}
	
	/**
	 * Appends every node of the list, each followed by its own descendants (preorder).
	 */
	private void addUnderResId(List resList, List residList){
		for(int i = 0; i < resList.size(); i++){
			ResNodeTree rnttemp = (ResNodeTree)resList.get(i);
			residList.add(rnttemp.getResId());
			if(rnttemp.getSon() != null){
				addUnderResId(rnttemp.getSon(), residList);
			}
		}
	}
	
	/**
	 * Returns null on a query error or when no row matches. Otherwise only the first row is used.
	 */
	public ObjectPO getObject(String obid){
		ObjectPO ret = null;
		
		String sql = new StringBuffer("select OB_id,OB_name,OB_deftime,OB_desc,OBT_name from Object,ObjectBType where OBT_id = OB_btid and OB_id = '").append(escapeSql(obid)).append("'").toString();
		dbSQLResult rs = mydb.querySql(sql);
		
		if(rs.getReturnCode() == 0 && rs.getRows() > 0){
			ret = new ObjectPO();
			ret.setOB_id(rs.getData()[0][0]);
			ret.setOB_name(rs.getData()[0][1]);
			ret.setOB_deftime(rs.getData()[0][2]);
			ret.setOB_desc(rs.getData()[0][3]);
			// OB_btid receives OBT_name from the join, the type's name rather than its id.
			ret.setOB_btid(rs.getData()[0][4]);
		}
		
		return ret;
	}
	
	/**
	 * Rows are read for whatever count getRows reports, and the return code is not consulted.
	 */
	public List getAllObject(){
		List ret = new LinkedList();
		
		String sql = "select OB_id,OB_name,OB_deftime,OB_desc from Object";
		dbSQLResult rs = mydb.querySql(sql);
		
		for(int i = 0; i < rs.getRows(); i++){
			ObjectPO opo = new ObjectPO();
			opo.setOB_id(rs.getData()[i][0]);
			opo.setOB_name(rs.getData()[i][1]);
			opo.setOB_deftime(rs.getData()[i][2]);
			opo.setOB_desc(rs.getData()[i][3]);
			
			ret.add(opo);
		}
		
		return ret;
	}
}
