/*
 * Base for turning a bean into SQL text: the public methods add ClassUtil.PoClassPackage to short
 * class names where needed and forward to the abstract hooks. tablePK and Name hold the key and
 * record name a hook sets during a build, and the getters read them back, so concurrent builds
 * need separate instances.
 */
package com.sx.support.rbac.util;

/**
 * 生成保存到数据库中的sql语句
 *
 */
public abstract class Po2SQL {
	//主关键字值
	protected String tablePK;
	//记录名称
	protected String Name;
	public String getInsertSql(Object po,String poClass) throws Exception{
		String ret=null;
		poClass=ClassUtil.PoClassPackage+"."+poClass;
		ret=insertSql(po,poClass);
		return ret;
	}
	public String getInsertSql1(Object po,String poClass) throws Exception{
		String ret=null;
		poClass=ClassUtil.PoClassPackage+"."+poClass;
		ret=insertSql1(po,poClass);
		return ret;
	}
	protected abstract String insertSql1(Object po,String poClass) throws Exception;
	
	protected abstract String insertSql(Object po,String poClass) throws Exception;
	public String[] getUpdateSql1(Object Po) throws Exception{
		String[] ret=null;
		ret=updateSql1(Po);
		return ret;
	}
	protected abstract String[] updateSql1(Object po) throws Exception;
	public String getDeleteSql(Object Po) throws Exception{
		return deleteSql(Po);
	}
	protected abstract String deleteSql(Object po) throws Exception;
	public String getTablePK() {
		return tablePK;
	}
	public void setTablePK(String tablePK) {
		this.tablePK = tablePK;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}

}
