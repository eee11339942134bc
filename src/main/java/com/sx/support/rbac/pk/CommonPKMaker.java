/*
 * Computes the next numeric primary key of a table as a zero-padded string. Each table-based
 * overload first counts the matching rows. With none it returns "1" padded to len; otherwise it
 * reads max(pkCol), adds one and pads the sum with PKMaker.fmtString. The overloads differ only in
 * how rows are filtered: not at all, by a raw condition string, or by column and value pairs.
 */
package com.sx.support.rbac.pk;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;

public class CommonPKMaker extends PKMaker implements DBERRCODE{
	private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC","SystemResMaintain","1.1beta");

	// doubles single quotes so a value cannot leave its SQL string literal
	private String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns null; this class makes keys only through the table-based overloads.
	 */
	public String getPrimeryKey() {
		
		String ret = null;
		
		return ret;
	}

	/**
	 * Example: a max(pkCol) of "0041" with len 4 parses to 41 and yields "0042". The max must
	 * parse as an int, or Integer.parseInt throws NumberFormatException. A null max, as when every
	 * key value is null, restarts the key at "1".
	 */
	public String getPrimeryKey(String tableName,String pkCol,int len) throws Exception {

		String ret = null;
		
		StringBuffer sbSql = new StringBuffer("select count(*) from ").append(tableName);
		dbSQLResult myrs = mydb.querySql(sbSql.toString());
		
		if (Integer.parseInt(myrs.getData()[0][0])==0) {
			ret = fmtString("1",len);
		}
		else {
			sbSql = new StringBuffer("select max(")
				.append(pkCol).append(") from ")
				.append(tableName);
			myrs = mydb.querySql(sbSql.toString());
			ret = myrs.getData()[0][0];
			if (ret==null) {
				ret = fmtString("1",len);
			}
			else {
				ret = fmtString(String.valueOf(Integer.parseInt(myrs.getData()[0][0])+1),len);
			}
				
		}
	
		return ret;
	}
	
	
	/**
	 * condition is appended as is after the always-true "where 2 > 1", so it must begin with its
	 * own space and connector, such as " and X = 'a'". An empty condition matches every row.
	 */
	public String getPrimeryKey(String tableName,String pkCol,int len,String condition) throws Exception {

		StringBuffer sbSql = new StringBuffer("select count(*) from ")
			.append(tableName).append(" where 2 > 1");
		sbSql.append(condition);
		String ret = null;
		dbSQLResult myrs = mydb.querySql(sbSql.toString());

		if (Integer.parseInt(myrs.getData()[0][0])==0) {
			ret = fmtString("1",len);
		}
		else {
			sbSql = new StringBuffer("select max(")
				.append(pkCol).append(") from ")
				.append(tableName).append(" where 2 > 1");
			sbSql.append(condition);
			myrs = mydb.querySql(sbSql.toString());
			ret = myrs.getData()[0][0];
			if (ret==null) {
				ret = fmtString("1",len);
			}
			else {
				ret = fmtString(String.valueOf(Integer.parseInt(myrs.getData()[0][0])+1),len);
			}
			
		}
		
		return ret;
	}
	
	/**
	 * otherPkColName and otherPkColValue are parallel arrays: entry i adds " and name = 'value'",
	 * and only the value is quote-escaped. A values array shorter than the names array throws
	 * ArrayIndexOutOfBoundsException, and empty arrays filter nothing.
	 */
	public String getPrimeryKey(
			String tableName, 
			String[] otherPkColName, 
			String[] otherPkColValue, 
			String pkCol,
			int len) throws Exception {
		
		StringBuffer sbSql = new StringBuffer("select count(*) from ")
			.append(tableName).append(" where 2>1");

		for (int i=0; i<otherPkColName.length; i++) {
			sbSql.append(" and ").append(otherPkColName[i])
				.append(" = '").append(escapeSql(otherPkColValue[i])).append("'");
		}

		String ret = null;
		dbSQLResult myrs = mydb.querySql(sbSql.toString());
		if (Integer.parseInt(myrs.getData()[0][0])==0) {
			ret = fmtString("1",len);
		}
		else {
			sbSql = new StringBuffer("select max(")
				.append(pkCol).append(") from ")
				.append(tableName).append(" where 2>1");

			// The same filter is rebuilt so that the max is taken over exactly the rows that were
			// counted.
			for (int i=0; i<otherPkColName.length; i++) {
				sbSql.append(" and ").append(otherPkColName[i])
					.append(" = '").append(escapeSql(otherPkColValue[i])).append("'");
			}
			
			myrs = mydb.querySql(sbSql.toString());
			ret = myrs.getData()[0][0];
			if (ret==null) {
				ret = fmtString("1",len);
				return ret;
			}
			ret = fmtString(String.valueOf(Integer.parseInt(myrs.getData()[0][0])+1),len);
		}
		
		
		return ret;
	}

}
