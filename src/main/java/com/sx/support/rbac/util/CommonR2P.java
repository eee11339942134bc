/*
 * Builds beans from servlet request parameters. The number of beans is the number of values of one
 * chosen parameter, and bean i takes the i-th value of every parameter named like one of its
 * declared fields. The chosen parameter is column 7 of the table's PrimaryKeyClass row when field
 * is null, else field itself.
 */
package com.sx.support.rbac.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;

public class CommonR2P extends Request2Po{
	protected List createPo(ServletRequest sr, String poClassName, String field) throws Exception {
		List ret=new LinkedList();
		Map pmap=sr.getParameterMap();
		// A null parameter map gives null, while a null name enumeration gives an empty list.
		if(pmap==null){
			return null;
		}
		Enumeration pnames=sr.getParameterNames();
		if(pnames==null){
			return ret;
		}
		poClassName=ClassUtil.PoClassPackage+"."+poClassName;
		String tableName=getTableName(poClassName);
		String[] p=null;
		if(field==null){
			//取主关键字
			for(int i=0;i<ClassUtil.PrimaryKeyClass.length;i++){
				if(ClassUtil.PrimaryKeyClass[i][0].toLowerCase().equals(tableName)){
					p=(String[]) pmap.get(ClassUtil.PrimaryKeyClass[i][7]);
					break;
				}
			}
		}else{
			//取关联字段名称
			p=(String[]) pmap.get(field);
		}
		// p is null when no row matches or the parameter is missing, and the loop then throws.
		// A parameter with fewer values than p leaves its property unset in the later beans.
		for(int i=0;i<p.length;i++){
			Object po=getClassInstance(poClassName);
			Hashtable htMethod=getBeanSetMethod(po);
			// Fetched again for each bean because an Enumeration can be walked only once.
			pnames=sr.getParameterNames();
			while(pnames.hasMoreElements()){
				String pname=(String)pnames.nextElement();
				Method setMethod=(Method)htMethod.get(pname);
				if(setMethod!=null){
					String[] pArray=(String[])pmap.get(pname);
					// The setter gets one String argument, so each settable field's setter must
					// take a String.
					if(i<pArray.length) setMethod.invoke(po,new String[]{pArray[i]});
				}
			}
			ret.add(po);
		}
		return ret;
	}
	/**
	 * The class needs a public no-argument constructor.
	 */
	private Object getClassInstance(String className) throws Exception{
		Object ret=Class.forName(className).newInstance();
		return ret;
	}
	/**
	 * Maps each field name to its setter and skips fields without one, so parameter names must
	 * match field names exactly, such as D_name.
	 */
	private Hashtable getBeanSetMethod(Object bean){
		Hashtable ret=new Hashtable();
		Field[] fields=bean.getClass().getDeclaredFields();
		for(int i=0;i<fields.length;i++){
			Method m=getSetMethodByField(fields[i].getName(),bean);
			if(m!=null){
				ret.put(fields[i].getName(),m);
			}
		}
		return ret;
	
	}
	private Method getSetMethodByField(String fieldName,Object bean){ 
		Method ret=null;
		Method[] methods=bean.getClass().getMethods();
		String mNameField="set"+fieldName.substring(0,1).toUpperCase()+fieldName.substring(1);
		for(int i=0;i<methods.length;i++){
			String mName=methods[i].getName();
			if(mNameField.equals(mName)){
				ret=methods[i];
				break;
			}else{
				continue;
			}
		}
		return ret;
	}
	private String getTableName(String poClass){
		String TableName=poClass;
		TableName=TableName.substring(TableName.lastIndexOf(".")+1);
		TableName=TableName.substring(0,TableName.length()-2).toLowerCase();
		return TableName;
	}

}
