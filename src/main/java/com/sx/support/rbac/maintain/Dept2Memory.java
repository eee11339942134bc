/*
 * Applies department inserts, updates and deletes to the cached tree rooted at TreeServlet.G_DNT.
 * Each *Work method takes an Object[] whose element 1 is the department id String; for insert and
 * update, element 0 is the ServletRequest. All of them return null and change the shared tree in
 * place.
 */
package com.sx.support.rbac.maintain;

import com.sx.support.rbac.applet.DeptNodeTree;
import com.sx.support.rbac.po.DeptPO;
import com.sx.support.rbac.servlet.TreeServlet;
import com.sx.support.rbac.util.Worker;

import java.util.List;

import javax.servlet.ServletRequest;

/**
 * 刷新部门树
 *
 */
public class Dept2Memory extends Worker {

	/**
	 * Builds a node holding only the id and D_name. With DD_superdid set, the node is appended to
	 * that parent's son list; otherwise it becomes a top-level child of the root. When no node has
	 * the parent's id, setDept attaches it nowhere.
	 */
	public Object insertWork(Object o) {
		Object[] oo=(Object[])o;
		ServletRequest sr=(ServletRequest)oo[0];
		String pk=(String)oo[1];
		String sid=sr.getParameter("DD_superdid");
		String deptName=sr.getParameter("D_name");
		DeptNodeTree dnttemp=new DeptNodeTree();
		if(dnttemp.getDpo()==null){
			dnttemp.newDPO();
		}
		dnttemp.getDpo().setD_id(pk);
		dnttemp.getDpo().setD_name(deptName);
		if(sid!=null&&!sid.trim().equals("")){
			setDept(sid,dnttemp,null);
		}else{
			TreeServlet.G_DNT.getSon().add(dnttemp);
		}
		return null;
	}

	/**
	 * Swaps in a new DeptPO holding only the id and name, so other fields of the cached DeptPO are
	 * not kept; the node and its sons stay in place.
	 */
	public Object updateWork(Object o) {
		Object[] oo=(Object[])o;
		ServletRequest sr=(ServletRequest)oo[0];
		String pk=(String)oo[1];
		String deptName=sr.getParameter("D_name");
		DeptNodeTree dnttemp=new DeptNodeTree();
		DeptPO dpo=new DeptPO();
		dpo.setD_id(pk);
		dpo.setD_name(deptName);
		dnttemp.setDpo(dpo);
		setUpdateDept(pk,dnttemp,null);
		return null;
	}

	/**
	 * Reads only element 1; removing the node removes its sons with it.
	 */
	public Object deleteWork(Object o) {
		Object[] oo=(Object[])o;
		String pk=(String)oo[1];
		setDeleteDept(pk,null);
		return null;
	}

	public Object work(Object o) {
		
		return null;
	}
	
	/**
	 * With a null list the search starts at the root's children and returns false whatever
	 * happened. Inner calls create the son list on first use, return true once dnt is attached,
	 * and stop the loop.
	 */
	private boolean setDept(String sid,DeptNodeTree dnt,List deptList){
		if(deptList==null){
			List dList=TreeServlet.G_DNT.getSon();
			setDept(sid,dnt,dList);
			return false;
		}else{
			boolean b=false;
			for(int i=0;i<deptList.size();i++){
				DeptNodeTree dnttemp=(DeptNodeTree)deptList.get(i);
				if(dnttemp.getDpo().getD_id().equals(sid)){
					if(dnttemp.getSon()==null){
						dnttemp.newSon();
					}
					dnttemp.getSon().add(dnt);
					b=true;
					break;
				}else{
					if(dnttemp.getSon()!=null){
						b=setDept(sid,dnt,dnttemp.getSon());
						if(b){
							break;
						}
					}
				}
			}
			return b;
		}
	}
	
	/**
	 * Same null-list entry point. A match replaces that node's DeptPO, and a true result from a
	 * subtree ends the scan of the current list.
	 */
	private boolean setUpdateDept(String did,DeptNodeTree dnt,List deptList){
		if(deptList==null){
			List dList=TreeServlet.G_DNT.getSon();
			setUpdateDept(did,dnt,dList);
			return false;
		}else{
			boolean b=false;
			for(int i=0;i<deptList.size();i++){
				DeptNodeTree dnttemp=(DeptNodeTree)deptList.get(i);
				if(dnttemp.getDpo().getD_id().equals(did)){
					dnttemp.setDpo(dnt.getDpo());
					b=true;
				}else{
					if(dnttemp.getSon()!=null){
						b=setUpdateDept(did,dnt,dnttemp.getSon());
						if(b){
							break;
						}
					}
				}
			}
			return b;
		}
	}
	
	/**
	 * Same null-list entry point. A match is removed from the list it sits in, and a true result
	 * from a subtree ends the scan of the current list.
	 */
	private boolean setDeleteDept(String did,List deptList){
		if(deptList==null){
			List dList=TreeServlet.G_DNT.getSon();
			setDeleteDept(did,dList);
			return false;
		}else{
			boolean b=false;
			for(int i=0;i<deptList.size();i++){
				DeptNodeTree dnttemp=(DeptNodeTree)deptList.get(i);
				if(dnttemp.getDpo().getD_id().equals(did)){
					deptList.remove(i);
					b=true;
				}else{
					if(dnttemp.getSon()!=null){
						b=setDeleteDept(did,dnttemp.getSon());
						if(b){
							break;
						}
					}
				}
			}
			return b;
		}
	}

	
}
