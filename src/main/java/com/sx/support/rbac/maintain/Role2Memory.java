/*
 * Mirrors role form submissions into the shared TreeServlet.G_ListRole cache. insertWork and
 * updateWork take an Object[] whose first element is the ServletRequest and whose second is the
 * role's primary key, and both copy the R_* request parameters into a RolePO. deleteWork and work
 * do nothing and return null.
 */
package com.sx.support.rbac.maintain;

import com.sx.support.rbac.po.RolePO;
import com.sx.support.rbac.po.RolePermission;
import com.sx.support.rbac.servlet.TreeServlet;
import com.sx.support.rbac.util.Worker;

import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletRequest;

public class Role2Memory extends Worker{

	/**
	 * The new entry starts with an empty permission list, so later appends find a list in place.
	 * R_order is not read from the request.
	 */
	public Object insertWork(Object o){
		Object[] oo = (Object[])o;
		ServletRequest sr = (ServletRequest)oo[0];
		String pk = (String)oo[1];
		
		String name = sr.getParameter("R_name");
		
		RolePO temp  = new RolePO();
		temp.setR_id(pk);
		temp.setR_name(name);
		
		temp.setR_desc(sr.getParameter("R_desc"));
		temp.setR_deftime(sr.getParameter("R_deftime"));
		temp.setR_defaultflag(sr.getParameter("R_defaultflag"));
		temp.setR_number(sr.getParameter("R_number"));
		temp.setR_said(sr.getParameter("R_said"));
		
		List pl = new LinkedList();
		
		RolePermission rp = new RolePermission();
		rp.setPermissions(pl);
		rp.setRole(temp);
		
		TreeServlet.G_ListRole.add(rp);
		
		return null;
	}

	public Object updateWork(Object o){
		Object[] oo = (Object[])o;
		ServletRequest sr = (ServletRequest)oo[0];
		String pk = (String)oo[1];
		
		String name = sr.getParameter("R_name");
		
		// Every entry whose role id equals pk is updated, and when none matches the cache is left
		// unchanged.
		for(int i = 0; i < TreeServlet.G_ListRole.size(); i++){
			RolePermission rp = (RolePermission)TreeServlet.G_ListRole.get(i);
			RolePO rpo = rp.getRole();
			
			if(rpo.getR_id().equals(pk)){
				rpo.setR_name(name);
				rpo.setR_desc(sr.getParameter("R_desc"));
				rpo.setR_deftime(sr.getParameter("R_deftime"));
				rpo.setR_defaultflag(sr.getParameter("R_defaultflag"));
				rpo.setR_number(sr.getParameter("R_number"));
				rpo.setR_said(sr.getParameter("R_said"));
			}
		}
		
		return null;
	}

	public Object deleteWork(Object o) {
		return null;
	}
	
	public Object work(Object o) {
		return null;
	}

}
