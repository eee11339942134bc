/*
 * Maintains resource types: it lists them, and deletes a type with its objects and their
 * permission rows. Deletion runs in this order: the P_OP_OB rows of each object of the type, then
 * the ObjectBType row, then the Object rows. Each step returns false on failure. Only after all
 * three succeed is the type dropped from both caches in TreeServlet and the log written. The three
 * get*Sql overrides of RbacSave return null.
 */
package com.sx.support.rbac.maintain;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.RbacSave;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.log.LogMaintain;
import com.sx.support.rbac.po.ObjectBTypePO;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.support.rbac.servlet.TreeServlet;

import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletRequest;


public class ResType extends RbacSave implements DBERRCODE {
	
	private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC", "SystemResMaintain" , "1.1beta");

	// Doubles single quotes so a value cannot end the SQL string literal
	private static String escapeSql(String value){
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns null, as do the update and delete variants below.
	 */
	public String[] getInsertSql(ServletRequest sr) {
		String[] ret = null;
		return ret;
	}

	public String[] getUpdateSql(ServletRequest sr) {
		String[] ret = null;
		return ret;
	}

	public String[] getDeleteSql(ServletRequest sr) {
		String[] ret = null;
		return ret;
	}
	
	public List getAllResType(){
		List ret = new LinkedList();
		
		// The row whose OBT_id is '00' is left out of the list.
		String sql = "select OBT_id,OBT_name,OBT_deftime from ObjectBType where OBT_id <> '00'";
		dbSQLResult rs = mydb.querySql(sql);
		
		// On a query error the list is returned empty. Only id and name are copied into each PO.
		if(rs.getReturnCode() == 0){
			for(int i = 0; i < rs.getRows(); i++){
				ObjectBTypePO obp = new ObjectBTypePO();
				obp.setOBT_id(rs.getData()[i][0]);
				obp.setOBT_name(rs.getData()[i][1]);
	
				ret.add(obp);
			}
			
			return ret;
		}
		
		return ret;
	}
	
	public boolean deleteResType(String resTypeId, SecurityLogPO mySecurityLogPO){
		boolean ret = true;
		String[] array_sql = null;
		// Collects the ids of the type's objects so their permission rows can be removed first.
		String s = new StringBuffer(" select ob_id from Object where ob_btid = '").append(escapeSql(resTypeId)).append("'").toString(); 
		dbSQLResult rs1 = mydb.querySql(s);
		if(rs1.getReturnCode() != 0){
			return false;
		}
		// When the type has no objects, array_sql stays null and no permission is deleted.
		if (rs1.getRows() != 0){
			array_sql = new String[rs1.getRows()];
		    for(int i=0; i< rs1.getRows(); i++) {
		    	// The permission rows of each object of the type; the objects are deleted afterwards.
		    	array_sql[i] = new StringBuffer("delete from p_op_ob where poo_obid='").append(rs1.getData()[i][0]).append("'").toString();
		    }
		}
		// A failed delete stops here, before the memory and the log are touched.
		if(array_sql != null && !mydb.execSql(array_sql)){
			return false;
		}
		
		// Each delete is its own execSql call. If the Object delete fails, the method returns
		// false after the type row is already gone.
		String sql = new StringBuffer("delete from ObjectBType where OBT_id = '").append(escapeSql(resTypeId)).append("'").toString();	
		if(!mydb.execSql(sql)){
			return false;
		}
		sql = new StringBuffer("delete from Object where OB_btid = '").append(escapeSql(resTypeId)).append("'").toString();
		if(!mydb.execSql(sql)){
			return false;
		}
		
		delResTypeFromMemory(resTypeId);
		
		LogMaintain myLogMaintain = new LogMaintain();
		myLogMaintain.recordLogContent(mySecurityLogPO);
		
		return ret;
	}
	
	/**
	 * Entries of G_ListResType are String arrays whose first element is the type id, and every
	 * match is removed. The type's tree root is then dropped from G_RNT. Being public, it can
	 * clear the cache without touching the database.
	 */
	public void delResTypeFromMemory(String resTypeId){
		for(int i = 0; i < TreeServlet.G_ListResType.size(); i++){
			String[] restype = (String[])TreeServlet.G_ListResType.get(i);
			if(resTypeId.equals(restype[0])){
				TreeServlet.G_ListResType.remove(i);
			}
		}
		TreeServlet.G_RNT.remove(resTypeId);
	}
}
