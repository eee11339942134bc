/*
 * Lists operations as {OP_id, OP_name} pairs, leaving out the one operation id in the filter; a
 * failed query yields an empty list.
 */
package com.sx.support.rbac.tree;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;

import java.util.LinkedList;
import java.util.List;

public class OperationTree implements DBERRCODE {
	private DbCommon mydb=DBFactory.getDBCommonInstance("RBAC","OperationTree","1.1beta");

	public List getTree()
	{
		
		List ret=new LinkedList();
		// "2>1" is always true, so the only real filter is the excluded OP_id.
		String sql="select OP_id,OP_name from Operation where 2>1 and OP_id <> 's000000001'";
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
