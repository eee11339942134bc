/*
 * Adds a newly created resource object to the in-memory resource trees held in TreeServlet.G_RNT,
 * one tree per type id. insertWork walks the type list and gives any type without a tree an empty
 * ResNodeTree. Only the tree whose id equals the OB_btid parameter gets the node. setObject then
 * places the node either at the top level or under its parent, which it finds by a recursive
 * search. The other Worker callbacks return null.
 */
package com.sx.support.rbac.maintain;

import com.sx.support.rbac.applet.ResNodeTree;
import com.sx.support.rbac.servlet.TreeServlet;
import com.sx.support.rbac.util.Worker;

import java.util.List;

import javax.servlet.ServletRequest;

/**
 * 向资源的目录树中加入节点的类
 */


public class Object2Memory extends Worker {

	/**
	 * 在资源树中加入节点
	 * 
	 * @param o
	 *            为一数组，o[0] 为request，o[1]为对象主键
	 * @return null
	 */
	public Object insertWork(Object o) {
		Object oo[] = (Object[]) o;
		ServletRequest sr = (ServletRequest) oo[0];
		String pk = (String) oo[1];
		String oname = sr.getParameter("OB_name");
		String soid = sr.getParameter("OB_obid");
		String obType = sr.getParameter("OB_btid");
		ResNodeTree rnt;
		// Every listed type gets a tree here, even one that doesn't match obType. Later code can
		// therefore fetch a tree for any listed type.
		for (int i = 0; i < TreeServlet.G_ListResType.size(); i++) {
			String resTypeId = ((String[]) TreeServlet.G_ListResType.get(i))[0];
			if(TreeServlet.G_RNT.get(resTypeId) == null){
        		rnt = new ResNodeTree();
        		TreeServlet.G_RNT.put(resTypeId,rnt);
        	}
			if (resTypeId.equals(obType)) {
				// The top-level son list is created on demand before setObject, because setObject
				// needs a list to add to.
				if (((ResNodeTree) TreeServlet.G_RNT.get(resTypeId)).getSon() == null) {
					((ResNodeTree) TreeServlet.G_RNT.get(resTypeId)).newSon();
				}
				setObject(pk, oname, soid, ((ResNodeTree) TreeServlet.G_RNT.get(resTypeId))
						.getSon());
			}
		}

		return null;
	}
	 public Object updateWork(Object o){
	        return null;
	    }
	 public Object deleteWork(Object o){
		 return null;
	 }
    
		 public Object work(Object o){
			 return null;
		 }

	/**
	 * 在资源树中加入节点
	 * 
	 * @param oid
	 *            对象ID
	 * @param oname
	 *            对象名称
	 * @param soid
	 *            父节点ID
	 * @param oList
	 *            节点List
	 */
	private void setObject(String oid, String oname, String soid, List oList) {
		// Parent id "0" means the top level, so the node is appended straight to oList. soid must
		// not be null.
		ResNodeTree rnttemp;
		ResNodeTree rntadd;
		if (!soid.equals("0")) {
			// The loop keeps going after a match, and recursion only descends into nodes that
			// don't match. Every node carrying the parent id gets its own new child. If no node
			// matches, nothing is added.
			for (int i = 0; i < oList.size(); i++) {
				rnttemp = (ResNodeTree) oList.get(i);
				if (rnttemp.getResId().equals(soid)) {
					rntadd = new ResNodeTree();
					rntadd.setResId(oid);
					rntadd.setResName(oname);
					// A parent with no children yet gets a son list before the add.
					if (rnttemp.getSon() == null) {
						rnttemp.newSon();
					}
					rnttemp.getSon().add(rntadd);
				} else {
					if (rnttemp.getSon() != null) {
						setObject(oid, oname, soid, rnttemp.getSon());
					}
				}
			}

		} else {
			rntadd = new ResNodeTree();
			rntadd.setResId(oid);
			rntadd.setResName(oname);
			oList.add(rntadd);
		}
	}
}
