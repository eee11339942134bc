/*
 * Generates the next two-digit DL_id for the deptlevel table from a count query and a max query,
 * padded by fmtString. Only the no-argument overload does this; the table-based overloads return
 * null.
 */
package com.sx.support.rbac.pk;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.exception.RbacException;

public class DeptLevelPK extends PKMaker implements DBERRCODE {
	private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC","SystemResMaintain","1.1beta");

	public String getPrimeryKey() throws Exception  {
		
		String ret = null;
		
		String sql = "select count(*) from deptlevel";
		dbSQLResult myrs = mydb.querySql(sql);
		// A count query that yields no row is treated as a failure and raises RbacException.
		if (myrs.getRows()==0)
			throw new RbacException();
		
		if (Integer.parseInt(myrs.getData()[0][0])==0) {
			ret = fmtString("1",2);
		}
		else {
			sql = "select max(DL_id) from deptlevel";
			myrs = mydb.querySql(sql);
			ret = myrs.getData()[0][0];
			if (ret==null) {
				ret = fmtString("1",2);
			}
			else {
				// Example: a max of "09" gives "10", but "99" gives "100", because fmtString never
				// cuts a value to two digits.
				ret = fmtString(String.valueOf(Integer.parseInt(myrs.getData()[0][0])+1),2);
			}		
		}
		
		return ret;
	}

	public String getPrimeryKey(String tableName, String pkCol, int len) {
		String ret = null;
		
		return ret;
	}

	public String getPrimeryKey(String tableName, String pkCol, int len, String condition) {
		String ret = null;
		
		return ret;
	}

}
