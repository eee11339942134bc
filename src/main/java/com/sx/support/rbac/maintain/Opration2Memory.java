/*
 * Adds a new operation to the shared list TreeServlet.G_ListOperation as a [primary key, OP_name
 * request parameter] pair. The other Worker callbacks return null.
 */
package com.sx.support.rbac.maintain;

import com.sx.support.rbac.servlet.TreeServlet;
import com.sx.support.rbac.util.Worker;

import javax.servlet.ServletRequest;

/**
 * 向内存中的操作列表加入操作的类
 */
public class Opration2Memory extends Worker {

	/**
	 * 在操作列表中加入操作
	 * 
	 * @param o
	 *            为一数组，o[0] 为request，o[1]为对象主键
	 * @return null
	 */
	public Object insertWork(Object o) {
		Object oo[] = (Object[]) o;
		ServletRequest sr = (ServletRequest) oo[0];
		String pk = (String) oo[1];
		String name = sr.getParameter("OP_name");
		String op[] = new String[2];
		op[0] = pk;
		op[1] = name;
		// Operation.deleteOperation later matches element 0 of these pairs against the operation
		// id.
		TreeServlet.G_ListOperation.add(op);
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
