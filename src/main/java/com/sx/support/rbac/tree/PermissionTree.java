/*
 * Lists every permission as a {P_id, P_name} pair from the Permission table.
 */
package com.sx.support.rbac.tree;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;

import java.util.LinkedList;
import java.util.List;

public class PermissionTree implements DBERRCODE {
	
	private DbCommon mydb=DBFactory.getDBCommonInstance("RBAC","PermissionTree","1.1beta");
	
	public List getTree()
	{
		
		List ret=new LinkedList();
		String sql="select P_id,P_name from Permission";
		dbSQLResult rs=mydb.querySql(sql);
		// A failed query returns the same empty list as a query with no rows.
		if(rs.getReturnCode()==0)
		{
			for(int i=0;i<rs.getRows();i++)
			{
				
				String[] temp=new String[2];
				temp[0]=rs.getData()[i][0];
				temp[1]=rs.getData()[i][1];
				ret.add(temp);
				
			}			
			return ret;
		}
		
		
		return ret;
	}
	
}
