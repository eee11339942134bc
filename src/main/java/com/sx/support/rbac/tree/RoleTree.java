/*
 * Lists every role together with the ids of the permissions assigned to it through RPAssign, as
 * RolePermission objects. The assignment rows are loaded once per instance and cached. If that
 * load fails, the cache stays null, getTree returns an empty list, and the load is retried on the
 * next call.
 */
package com.sx.support.rbac.tree;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.po.RolePO;
import com.sx.support.rbac.po.RolePermission;

import java.util.LinkedList;
import java.util.List;

public class RoleTree implements DBERRCODE {

	private DbCommon mydb=DBFactory.getDBCommonInstance("RBAC",this.getClass().getName(),"1.1beta");
	
	private String sql="";
	private dbSQLResult rs;
	
	private String[][] RolePermission=null;
	
	private  String[][] getRolePermission()
	{
		sql="select RP_pid,RP_rid from RPAssign ";
		
		rs=mydb.querySql(sql);
		
		if(rs.getReturnCode()!=0)
		{
			return null;
		}
		
		// An empty array means "no assignments", so null means only a failed query.
		if(rs.getRows()>0) return rs.getData();
		else
			return new String[0][0];
		
	}
	
	public List getTree()
	{
		List ret=new LinkedList();
		
		
		if(this.RolePermission==null)
			this.RolePermission=this.getRolePermission();
		
		sql="select R_id,R_name,R_desc,R_deftime,R_defaultflag,R_number,R_said from Role";
		
		// This local rs hides the field of the same name.
		dbSQLResult rs=mydb.querySql(sql);
		
		if(rs.getReturnCode()!=0 || this.RolePermission==null) return ret;
		
		for(int i=0;i<rs.getRows();i++)
		{
			RolePO temp=new RolePO();
			
			temp.setR_id(rs.getData()[i][0]);
			temp.setR_name(rs.getData()[i][1]);
			temp.setR_desc(rs.getData()[i][2]);
			temp.setR_deftime(rs.getData()[i][3]);
			temp.setR_defaultflag(rs.getData()[i][4]);
			temp.setR_number(rs.getData()[i][5]);
			temp.setR_said(rs.getData()[i][6]);
			
			//格式化这个role包含的Permission
			
			List p=new LinkedList();
			// A failed permission query (getRolePermission returns null) has returned the empty list
			// above.
			for(int j=0;j<this.RolePermission.length;j++)
			{
				// For rows {P1,R1}, {P2,R1} and {P3,R2}, role R1 gets [P1, P2] and R2 gets [P3].
				if(this.RolePermission[j][1].equals(temp.getR_id()))
					p.add(this.RolePermission[j][0]);
			}
			
			RolePermission rp=new RolePermission();
			rp.setRole(temp);
			rp.setPermissions(p);
						
			ret.add(rp);
		}
		
		return ret;
	}
}
