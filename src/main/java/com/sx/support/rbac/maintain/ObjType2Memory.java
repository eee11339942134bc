/*
 * Adds a resource type to the shared in-memory type list TreeServlet.G_ListResType as a [primary
 * key, OBT_name request parameter] pair. The other Worker callbacks do nothing and return null.
 */
package com.sx.support.rbac.maintain;

import com.sx.support.rbac.servlet.TreeServlet;
import com.sx.support.rbac.util.Worker;

import javax.servlet.ServletRequest;

/**
 * 向内存中的资源类型列表加入资源类型的类
 */
public class ObjType2Memory extends Worker {

	/**
	 * 在资源类型列表中加入资源类型
	 * 
	 * @param o
	 *            为一数组，o[0] 为request，o[1]为对象主键
	 * @return null
	 */
	public Object insertWork(Object o) {
		Object oo[] = (Object[]) o;
		ServletRequest sr = (ServletRequest) oo[0];
		String pk = (String) oo[1];
		String objTypeName = sr.getParameter("OBT_name");
		String objtype[] = new String[2];
		objtype[0] = pk;
		objtype[1] = objTypeName;
		// Object2Memory reads element 0 of each entry as the type id. That is how a new type
		// becomes eligible for nodes.
		TreeServlet.G_ListResType.add(objtype);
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

}
