/*
 * Reads permissions from P_OP_OB through a DbCommon obtained at construction, escaping single
 * quotes in each id it is given. The list methods return [POO_pid, POO_pname] string pairs.
 * getPermission builds a single PermissionPO. The three SQL-builder methods return null.
 */
package com.sx.support.rbac.maintain;

import com.sx.db.DbCommon;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.po.PermissionPO;

import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletRequest;

public class Permission {


	private DbCommon mydb;

	public Permission() {
		mydb = DBFactory.getDBCommonInstance("RBAC","Permission","1.1beta");
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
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

	/**
	 * A failed query returns the same empty list as a table with no rows, never null. Callers
	 * can't tell the two apart.
	 */
	public List getAllPermission(){
		List ret = new LinkedList();
		dbSQLResult rs;
		String temp[];
	    String sql = "select POO_pid,POO_pname from P_OP_OB";
	    rs = mydb.querySql(sql);
	    if(rs.getReturnCode() == 0){
		    for(int i = 0;i < rs.getRows();i++){
		    	temp = new String[2];
		    	temp[0] = rs.getData()[i][0];
		    	temp[1] = rs.getData()[i][1];
				ret.add(temp);
		    }
		    return ret;
	    }else{
	    	return ret;
	    }
		
	}
	
	/**
	 * Returns only the permissions joined to the given id through SAPermission, in the same pair
	 * form. A query error gives an empty list.
	 */
	public List getAllPermissionBySA(String said){
		List ret = new LinkedList();
		dbSQLResult rs;
		String temp[];
		String	sql =new StringBuffer("select POO_pid,POO_pname from P_OP_OB,SAPermission where SAP_pid = POO_pid and SAP_said = '")
					.append(escapeSql(said)).append("'").toString();
		rs = mydb.querySql(sql);
		if(rs.getReturnCode() == 0){
			for(int i = 0;i < rs.getRows();i++){
				temp = new String[2];
				temp[0] = rs.getData()[i][0];
				temp[1] = rs.getData()[i][1];
				ret.add(temp);
			}
			return ret;
		}else{
			return ret;
		}
		
	}
	/**
	 * Returns null when the query fails or no row has this id. Only the first row is read.
	 */
	public PermissionPO getPermission(String pid){
		PermissionPO ret = null;
		dbSQLResult rs;
	    String sql = new StringBuffer("select POO_pid,POO_pname from P_OP_OB where POO_pid = '").append(escapeSql(pid)).append("'").toString();
	    rs = mydb.querySql(sql);
	    if(rs.getReturnCode() == 0 && rs.getRows() > 0){
	    	ret = new PermissionPO();
	    	ret.setP_id(rs.getData()[0][0]);
	    	ret.setP_name(rs.getData()[0][1]);
	    }
		return ret;
	}

}
