/*
 * Builds a tree of resource objects of one type by joining Object with ObjectBType. OB_obid holds
 * the parent object id, and '0' marks top-level objects. Each node carries three parallel lists of
 * permission ids, permission names and operation ids read from P_OP_OB for that object. A caller
 * passes a null resId to get a root node, and the recursion then fills each child's son list.
 * getResType lists the available types.
 */
package com.sx.support.rbac.tree;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.applet.ResNodeTree;
import com.sx.support.rbac.common.DBFactory;

import java.util.LinkedList;
import java.util.List;

public class ResTree implements DBERRCODE {
	private DbCommon mydb=DBFactory.getDBCommonInstance("RBAC",this.getClass().getName(),"1.1beta");
	
	public ResTree()
	{
		
	}
	
	/**
	 * With a null resId, returns a new root holding the top-level objects. With a resId, it
	 * attaches that object's children to srnt and returns null. For type T with X (parent '0') and
	 * Y (parent X), the root's sons are [X] and X's sons are [Y], while Y finds no children and
	 * returns before setting its son list.
	 */
	public ResNodeTree getTree(String typeId,String resId,ResNodeTree srnt)
	{
		String sql="";
		ResNodeTree ret=null;
		
		if(resId==null) ret=new ResNodeTree();
		
		if(resId==null)
		{
			sql=new StringBuffer("select distinct OB_id,OB_name from Object,ObjectBType where OB_btid = OBT_id and OBT_id = '")
				.append(quoteLiteral(typeId)).append("' and OB_obid = '0'").toString();
			dbSQLResult rs=mydb.querySql(sql);
			// A failed top-level query returns null rather than an empty root.
			if(rs.getReturnCode()!=0)
			{
				return null;
			}
			
			List son=new LinkedList();
			
			for(int i=0;i<rs.getRows();i++)
			{
				
				ResNodeTree rnt=new ResNodeTree();
				
				rnt.setResId(rs.getData()[i][0]);
				rnt.setResName(rs.getData()[i][1]);
				
				sql=new StringBuffer("select POO_pid,POO_pname,POO_opid from P_OP_OB where POO_obid = '")
					.append(quoteLiteral(rnt.getResId())).append("'").toString();
				// Each P_OP_OB row for this object adds one entry to each of the three lists
				// below, so index k in each list refers to the same row.
				dbSQLResult rs1=mydb.querySql(sql);
				
				List pIds=new LinkedList();
				List pNames=new LinkedList();
				List opIds=new LinkedList();
				
				for(int j=0;j<rs1.getRows();j++)
				{
					pIds.add(rs1.getData()[j][0]);
					pNames.add(rs1.getData()[j][1]);
					opIds.add(rs1.getData()[j][2]);
				}
				
				rnt.setpId(pIds);
				rnt.setpName(pNames);
				rnt.setOpId(opIds);
				
				// The recursive call fills rnt's son list with objects whose OB_obid equals this
				// object's id; its return value is ignored.
				this.getTree(typeId,rs.getData()[i][0],rnt);
				
				son.add(rnt);
			}
			
			ret.setSon(son);
			
			return ret;
		}else
		{
			sql=new StringBuffer("select distinct OB_id,OB_name from Object,ObjectBType where OB_btid = OBT_id and OBT_id = '")
			.append(quoteLiteral(typeId)).append("' and OB_obid = '").append(quoteLiteral(resId)).append("'").toString();
			dbSQLResult rs=mydb.querySql(sql);
			if(rs.getReturnCode()!=0)
			{
				return null;
			}
			
			// A node with no children returns here before setSon, so its son list stays as
			// ResNodeTree initializes it.
			if(rs.getRows()==0) return null;
			
			List son=new LinkedList();
			
			for(int i=0;i<rs.getRows();i++)
			{
				
				ResNodeTree rnt=new ResNodeTree();
				
				rnt.setResId(rs.getData()[i][0]);
				rnt.setResName(rs.getData()[i][1]);
				
				sql=new StringBuffer("select POO_pid,POO_pname,POO_opid from P_OP_OB where POO_obid = '")
					.append(quoteLiteral(rnt.getResId())).append("'").toString();
				dbSQLResult rs1=mydb.querySql(sql);
				
				List pIds=new LinkedList();
				List pNames=new LinkedList();
				List opIds=new LinkedList();
				
				for(int j=0;j<rs1.getRows();j++)
				{
					pIds.add(rs1.getData()[j][0]);
					pNames.add(rs1.getData()[j][1]);
					opIds.add(rs1.getData()[j][2]);
					
				}
				
				rnt.setpId(pIds);
				rnt.setpName(pNames);
				rnt.setOpId(opIds);

				
				this.getTree(typeId,rs.getData()[i][0],rnt);
				
				son.add(rnt);
				
			}
			
			// On this branch srnt must be non-null, because the children are attached to the
			// caller's node.
			srnt.setSon(son);
			
			return ret;
		}
	}
	
	/**
	 * Doubles each single quote so the value can sit inside a single-quoted SQL literal; null
	 * passes through unchanged.
	 */
	private static String quoteLiteral(String value)
	{
		return value==null ? null : value.replaceAll("'", "''");
	}
	
	public List getResType()
	{
		
		List ret=new LinkedList();
		// Type '00' is left out of the list.
		String sql="select OBT_id,OBT_name from ObjectBType where OBT_id <> '00'";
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
