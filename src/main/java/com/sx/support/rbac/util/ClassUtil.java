/*
 * Reflection helpers and the per-table settings the SQL and request builders share. Builders match
 * a row of PrimaryKeyClass by the table name that getTableName derives from a bean class name. The
 * getter and setter lookups build a method name from a field name, so the builders can read and
 * write bean properties without knowing their types.
 */
package com.sx.support.rbac.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;

public class ClassUtil {
	
	
	/**
	 * One row per table, read by index: 0 table name, 1 PKMaker class, 2 key column, 3 key length,
	 * 4 deltime column, 5 deftime column, 6 status column, 7 request parameter holding the keys, 8
	 * name column (null when the table has none), 9 RbacSave class, 10 Worker class, 11 extra
	 * condition passed to the key maker.
	 */
	public static String[][] PrimaryKeyClass=new String[][]{
		{"deptlevel","com.sx.support.rbac.pk.CommonPKMaker",
			"DL_id","2",null,"DL_deftime",null,null,"DL_name",null,null,""},
		{"dept","com.sx.support.rbac.pk.CommonPKMaker",
			"D_id","10",null,"D_deftime",null,null,"D_name","maintain.Dept","maintain.Dept2Memory",""},
		{"userinfo","com.sx.support.rbac.pk.CommonPKMaker",
			"U_id","6",null,"U_deftime",null,null,"U_name","maintain.UserDeptRelation","maintain.User2Menory",""},
		{"deptobjectbtype","com.sx.support.rbac.pk.CommonPKMaker",
			"DOBT_did","10","DOBT_deltime","DOBT_deftime","DOBT_status","DOBT_obbtid",null,null,null,""},
		{"operation","com.sx.support.rbac.pk.CommonPKMaker",
			"OP_id","10",null,"OP_deftime",null,null,"OP_name",null,"maintain.Opration2Memory"," and OP_type <> '00'"},
		{"object","com.sx.support.rbac.pk.CommonPKMaker",
			"OB_id","10",null,"OB_deftime",null,null,"OB_name",null,"maintain.Object2Memory"," and OB_btid<>'00'"},
		{"objectbtype","com.sx.support.rbac.pk.CommonPKMaker",
			"OBT_id","2",null,"OBT_deftime",null,null,"OBT_name",null,"maintain.ObjType2Memory",""},
		{"role","com.sx.support.rbac.pk.CommonPKMaker",
			"R_id","10",null,"R_deftime",null,null,"R_name",null,"maintain.Role2Memory",""}
	};
	/**
	 * Put in front of the short class names callers pass, which gives the fully qualified name
	 * that Class.forName needs.
	 */
	public static String PoClassPackage="com.sx.support.rbac.po";
	
	/**
	 * Matches by name alone: "U_id" becomes "getU_id", and the first public method with that name
	 * is returned whatever its parameters. Returns null when there is none, and an empty field
	 * name throws.
	 */
	public static Method getGetMethodByField(String fieldName,Object bean){ 
		Method ret=null;
		Method[] methods=bean.getClass().getMethods();
		String mNameField="get"+fieldName.substring(0,1).toUpperCase()+fieldName.substring(1);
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

	/**
	 * Same lookup with "set" in front, so "D_name" gives "setD_name".
	 */
	public static Method getSetMethodByField(String fieldName,Object bean){ 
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
	
	/**
	 * Unlike the lookups above, this asks for a public no-argument getter exactly and throws
	 * NoSuchMethodException when there is none.
	 */
	public static Method getPKMethod(Object po,String PKName) throws Exception{
		String getPKMethodName="get"+PKName.substring(0,1).toUpperCase()+PKName.substring(1);
		return po.getClass().getMethod(getPKMethodName,null);
	}
	/**
	 * Only the class's own declared fields are read, and null values are skipped. Each kept name
	 * is appended to lCol in the same order it enters the map, so the two describe the same
	 * columns. Every field needs a public getter.
	 */
	public static Hashtable getAllFieldMethod(Object po,List lCol) throws Exception{
		Field[] fields=po.getClass().getDeclaredFields();
		Hashtable htValue=new Hashtable();
		for(int i=0;i<fields.length;i++){
			Method getM=getGetMethodByField(fields[i].getName(),po);
			Object v=getM.invoke(po,null);
			if(v!=null){
				lCol.add(fields[i].getName());
				htValue.put(fields[i].getName(),v);
			}
		}
		return htValue;
	}
	/**
	 * Drops the package and the last two characters, then lowercases, so "a.b.RolePo" gives
	 * "role".
	 */
	public static String getTableName(String poClass){
		String TableName=poClass;
		TableName=TableName.substring(TableName.lastIndexOf(".")+1);
		TableName=TableName.substring(0,TableName.length()-2).toLowerCase();
		return TableName;
	}
}
