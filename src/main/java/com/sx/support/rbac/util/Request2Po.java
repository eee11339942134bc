/*
 * Entry point for turning a request into a list of beans; getPo only forwards its arguments to the
 * subclass's createPo and returns that list unchanged.
 */
package com.sx.support.rbac.util;

import java.util.List;

import javax.servlet.ServletRequest;

public abstract class Request2Po {
	/**
	 * 从request中取出数据后，创建生成Po对象
	 * field为关联字段的名称，从request中取出关联字段名称所对应的值,如deptobjectbtype的did
	 * 这时的field=DOBT_did
	 * 创建一个对象的时候field为null
	 * */
	public List getPo(ServletRequest sr,String poClassName,String field) throws Exception{
		List ret=null;
		ret=createPo(sr,poClassName,field);
		return ret;
	}
	protected abstract List createPo(ServletRequest sr,String poClassName,String field) throws Exception;
}
