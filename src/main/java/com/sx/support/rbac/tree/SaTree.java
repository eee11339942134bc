/*
 * Lists security administrators as {SA_id, user name} pairs by joining SecurityAdmin with
 * UserInfo, leaving out SA_id '000001'. A non-null nowSaid narrows the list to administrators
 * whose SA_opsaid equals it; a failed query yields an empty list.
 */
package com.sx.support.rbac.tree;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;

import java.util.LinkedList;
import java.util.List;

public class SaTree implements DBERRCODE{
	
	private DbCommon mydb=DBFactory.getDBCommonInstance("RBAC","SaTree","1.1beta");
	
	public List getTree(String nowSaid)
	{
		List ret=new LinkedList();
		String sql="select SA_id,U_name from SecurityAdmin,UserInfo where U_id = SA_uid " +
		"and SA_id <> '000001'";
		if(nowSaid!=null)
			sql=sql+" and SA_opsaid = '"+nowSaid.replaceAll("'", "''")+"'";
		
		dbSQLResult rs=mydb.querySql(sql);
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
