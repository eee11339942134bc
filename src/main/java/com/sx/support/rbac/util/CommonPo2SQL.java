/*
 * Builds insert, update and delete statements for beans by reflection, taking each table's key
 * column, timestamp columns and key length from ClassUtil.PrimaryKeyClass. Every value is written
 * as a quoted literal through literal. insertSql1 and makeUpdateSql leave their key and name in
 * the inherited tablePK and Name. insertSql1 also reads tablePK first and uses it instead of
 * generating a key, so set it to null on a reused instance before an insert that needs a new key.
 */
package com.sx.support.rbac.util;

import com.sx.db.DbCommon;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.exception.RbacException;
import com.sx.support.rbac.pk.PKMaker;
import com.sx.utility.DateTools;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public class CommonPo2SQL extends Po2SQL {
	private DbCommon mydb=null;
	public CommonPo2SQL(){
		// updateSql1 alone queries through this handle.
		mydb = DBFactory.getDBCommonInstance("RBAC","SystemResMaintain","1.1beta");
	}
	protected String insertSql(Object po, String poClass) throws Exception {
		String ret=null;
		List lCol=new LinkedList();
		Hashtable htValue=ClassUtil.getAllFieldMethod(po,lCol);
		String tableName=getTableName(poClass);
		ret=makeInsertSql(htValue,lCol,tableName);
		return ret;
	}
	protected String insertSql1(Object po, String poClass) throws Exception {
		String ret=null;
		Field[] fields=po.getClass().getDeclaredFields();
		Hashtable htValue=new Hashtable();
		List lCol=new LinkedList();
		for(int i=0;i<fields.length;i++){
			Method getM=ClassUtil.getGetMethodByField(fields[i].getName(),po);
			Object v=getM.invoke(po);
			if(v!=null){
				lCol.add(fields[i].getName());
				htValue.put(fields[i].getName(),v);
			}
		}
		String tableName=getTableName(poClass);
		ret=makeInsertSql1(htValue,lCol,tableName);
		return ret;
	}
	/**
	 * The column list and the values follow the same cols order, so they line up. For cols
	 * [D_name] with value x on table dept, the result is insert into dept(D_name) values ('x').
	 */
	private String makeInsertSql(Hashtable htValue,List cols,String tableName){
		String ret=null;
		ret="insert into "+tableName;
		ret=ret+"(";
		for(int i=0;i<cols.size();i++){
			if(i==0){
				ret=ret+cols.get(i);
			}else{
				ret=ret+","+cols.get(i);
			}
		}
		ret=ret+") values (";
		for(int i=0;i<cols.size();i++){
			if(i==0){
				ret=ret+"'"+literal(htValue.get(cols.get(i)))+"'";
			}else{
				ret=ret+",'"+literal(htValue.get(cols.get(i)))+"'";
			}
		}
		ret=ret+")";
		return ret;
	}
	/**
	 * After the bean's own columns this appends the key, deltime if the row has it, deftime and
	 * status. The values follow in the same order: the key, the current time for each timestamp
	 * and '1' for status.
	 */
	private String makeInsertSql1(Hashtable htValue,List cols,String tableName) throws Exception{
		String ret=null;
		ret="insert into "+tableName;
		ret=ret+"(";
		for(int i=0;i<cols.size();i++){
			if(i==0){
				ret=ret+cols.get(i);
			}else{
				ret=ret+","+cols.get(i);
			}
		}
		PKMaker pkm=null;
		String pk="";
		String deltime="";
		String deftime="";
		String status="";
		String table="";
		String len="";
		String name="";
		String condition="";
		// The first row equal to the lowercased table name wins. With no match, pkm stays null and
		// RbacException follows.
		for(int i=0;i<ClassUtil.PrimaryKeyClass.length;i++){
			if(ClassUtil.PrimaryKeyClass[i][0].equals(tableName.toLowerCase())){
				pkm=(PKMaker)Class.forName(ClassUtil.PrimaryKeyClass[i][1]).newInstance();
				pk=ClassUtil.PrimaryKeyClass[i][2];
				deltime=ClassUtil.PrimaryKeyClass[i][4];
				deftime=ClassUtil.PrimaryKeyClass[i][5];
				status=ClassUtil.PrimaryKeyClass[i][6];
				table=ClassUtil.PrimaryKeyClass[i][0];
				len=ClassUtil.PrimaryKeyClass[i][3];
				name=ClassUtil.PrimaryKeyClass[i][8];
				condition=ClassUtil.PrimaryKeyClass[i][11];
				break;
			}
		}
		if(pkm==null){
			throw new RbacException();
		}
		ret=ret+","+pk;
		if(deltime!=null){
			ret=ret+","+deltime;
		}
		ret=ret+","+deftime;
		// Status goes with deltime being present, and its value further down goes with status
		// being present. These agree in every row.
		if(deltime!=null){
			ret=ret+","+status;
		}
		ret=ret+") values (";
		for(int i=0;i<cols.size();i++){
			if(i==0){
				ret=ret+"'"+literal(htValue.get(cols.get(i)))+"'";
			}else{
				ret=ret+",'"+literal(htValue.get(cols.get(i)))+"'";
			}
		}
		// 未预先指定主键值时由PKMaker生成
		if(super.tablePK==null){
			// The length comes from column 3 parsed as an int, such as 10 for dept, and column 11
			// is passed as the extra condition.
			pk=pkm.getPrimeryKey(table,pk,Integer.parseInt(len),condition);
		}else{
			pk=super.tablePK;
		}
		ret=ret+",'"+literal(pk)+"'";
		// Both times use yyyyMMddHHmmss, a 14-digit string, from separate getDate calls, so they
		// can differ when the clock ticks between them.
		DateTools dt=new DateTools();
		if(deltime!=null){
			deltime=dt.getDate("yyyyMMddHHmmss");
			ret=ret+",'"+deltime+"'";
		}
		deftime=dt.getDate("yyyyMMddHHmmss");
		ret=ret+",'"+deftime+"'";
		if(status!=null){
			ret=ret+",'1'";
		}
		ret=ret+")";
		// The caller reads these through getTablePK and getName. The name is the bean's value for
		// column 8, cast to String, or null when the row has no name column.
		super.setTablePK(pk);
		super.setName(name==null?null:(String) htValue.get(name));
		return ret;
	}
	private String getTableName(String poClass){
		String TableName=poClass;
		TableName=TableName.substring(TableName.lastIndexOf(".")+1);
		TableName=TableName.substring(0,TableName.length()-2).toLowerCase();
		return TableName;
	}
	private String getTableName(Object po){
		String TableName=po.getClass().getName();
		TableName=TableName.substring(TableName.lastIndexOf(".")+1);
		TableName=TableName.substring(0,TableName.length()-2).toLowerCase();
		return TableName;
	}
	/**
	 * Reads the bean's key through its getter, which must return a String, and selects deftime by
	 * that key. A failed query or a missing row throws RbacException, so only an existing row gets
	 * an update statement, returned in a one-element array.
	 */
	protected String[] updateSql1(Object po) throws Exception {
		String[] ret=null;
		String tableName=getTableName(po);
		String pkName=null;
		String defTime=null;
		for(int i=0;i<ClassUtil.PrimaryKeyClass.length;i++){
			if(ClassUtil.PrimaryKeyClass[i][0].equals(tableName.toLowerCase().trim())){
				pkName=ClassUtil.PrimaryKeyClass[i][2];
				defTime=ClassUtil.PrimaryKeyClass[i][5];
				break;
			}
		}
		String pkValue=(String)ClassUtil.getPKMethod(po,pkName).invoke(po,null);
		String sql="select "+defTime+" from "+tableName.toLowerCase()+" where "+pkName+" = '";
		sql=sql+literal(pkValue)+"'";
		
		dbSQLResult rs=mydb.querySql(sql);
		if(rs.getReturnCode()!=0){
			throw new RbacException(); 
		}
		if(rs.getRows()<1){
			throw new RbacException(); 
		}
		String defTimeValue=rs.getData()[0][0];
		ret=new String[1];
		List lCol=new LinkedList();
		Hashtable htValue=ClassUtil.getAllFieldMethod(po,lCol);
		ret[0]=makeUpdateSql(htValue,lCol,tableName,defTimeValue);
		return ret;
	}
	/**
	 * Sets every non-null property, the key included, and matches by the key among those values,
	 * so the bean's key must be set. For example, cols [R_id,R_name] gives update role set
	 * R_id='k',R_name='n' where R_id='k'.
	 */
	private String makeUpdateSql(Hashtable htValue,List cols,String tableName,String defTime) throws Exception{
		String ret=null;
		ret="update "+tableName;
		ret=ret+" set ";
		for(int i=0;i<cols.size();i++){
			if(i==0){
				ret=ret+cols.get(i);
				ret=ret+"='"+literal(htValue.get(cols.get(i)))+"'";
			}else{
				ret=ret+","+cols.get(i);
				ret=ret+"='"+literal(htValue.get(cols.get(i)))+"'";
			}
		}
		PKMaker pkm=null;
		String pkName="";
		String name="";
		for(int i=0;i<ClassUtil.PrimaryKeyClass.length;i++){
			if(ClassUtil.PrimaryKeyClass[i][0].equals(tableName.toLowerCase())){
				pkm=(PKMaker)Class.forName(ClassUtil.PrimaryKeyClass[i][1]).newInstance();
				pkName=ClassUtil.PrimaryKeyClass[i][2];
				name=ClassUtil.PrimaryKeyClass[i][8];
				break;
			}
		}
		if(pkm==null){
			throw new RbacException();
		}
		ret=ret+" where "+pkName+"='"+literal(htValue.get(pkName))+"'";
		super.setTablePK((String)htValue.get(pkName));
		super.setName((String)htValue.get(name));
		return ret;
	}
	/**
	 * Finds the key column by exact table name and throws RbacException when no row matches. It
	 * then deletes by the value of the bean's key getter.
	 */
	protected String deleteSql(Object po) throws Exception {
		String ret=null;
		String tableName=getTableName(po);
		String pkName=null;
		for(int i=0;i<ClassUtil.PrimaryKeyClass.length;i++){
			if(ClassUtil.PrimaryKeyClass[i][0].equals(tableName)){
				pkName=ClassUtil.PrimaryKeyClass[i][2];
				break;
			}
		}
		if(pkName==null){
			throw new RbacException(); 
		}
		Method mGetPK=ClassUtil.getPKMethod(po,pkName);
		ret="delete from "+tableName+" where "+pkName+" = '"+literal(mGetPK.invoke(po,null))+"'";
		return ret;
	}
	/**
	 * Writes any value as text with each single quote doubled, so it's becomes it''s and null
	 * becomes the text null.
	 */
	private static String literal(Object value){
		return String.valueOf(value).replace("'","''");
	}

}
