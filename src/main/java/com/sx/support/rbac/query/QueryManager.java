/*
 * Builds and runs relationship queries across the RBAC tables. A query parameter names a source
 * kind and id (query type and query id) and a target kind (result type), and the code lists the
 * distinct target rows linked to that source through the entity tables and the link tables
 * DeptRole, UDbelong, URAssign and RPAssign. The constructor fixes the selected columns from the
 * result type. getQuerySql then picks one of six builders, one per result type, which adds the
 * FROM and WHERE part for the query type, and getQueryResult runs the statement.
 * getQueryTypeAllItem instead lists every id and name of the query type's own kind.
 */
package com.sx.support.rbac.query;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;

import java.util.LinkedList;
import java.util.List;

public class QueryManager implements DBERRCODE, QueryCode {
    /**
     * Each QueryManager gets its own handle from DBFactory when it is constructed, and every query
     * method here runs through it.
     */
    private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC",
	    "SystemResMaintain", "1.1beta");
    private QueryParam qp;
    /**
     * Result columns as QueryListCol entries, in select order. It stays null when the parameter
     * had no result type, and then getQuerySql returns null.
     */
    private List listCol;

    /**
     * 构造函数
     * 
     * @param qp：查询参数
     */
    public QueryManager(QueryParam qp) {
	// qp must be non-null, because its result type is read right away. The reference is stored as
	// is, so later changes to the parameter's query type or id affect later calls.
	this.qp = qp;
	if (qp.getQueryResultType() != null)
	    setListCol();

    }

    private void setListCol() {
	listCol = new LinkedList();
	// A result type outside 1 to 6 matches no case and leaves listCol empty. A non-numeric one
	// makes Integer.parseInt throw NumberFormatException out of the constructor.
	switch (Integer.parseInt(qp.getQueryResultType())) {
	case QueryCode.DEPT:
	    listCol.add(new QueryListCol("单位名称", "D_name"));
	    listCol.add(new QueryListCol("单位描述", "D_desc"));
	    break;
	case QueryCode.USER:
	    listCol.add(new QueryListCol("姓名", "U_name"));
	    listCol.add(new QueryListCol("性别", "U_sex"));
	    listCol.add(new QueryListCol("身份证", "U_cardid"));
	    break;
	case QueryCode.ROLE:
	    listCol.add(new QueryListCol("角色名称", "R_name"));
	    listCol.add(new QueryListCol("描述", "R_desc"));
	    break;
	case QueryCode.PERMISSION:
	    listCol.add(new QueryListCol("权限名称", "POO_pname"));
	    break;
	case QueryCode.OPERATION:
	    listCol.add(new QueryListCol("操作名称", "OP_name"));
	    listCol.add(new QueryListCol("描述", "OP_desc"));
	    break;
	case QueryCode.OBJECT:
	    listCol.add(new QueryListCol("资源名称", "OB_name"));
	    listCol.add(new QueryListCol("描述", "OB_desc"));
	    break;

	}
    }

    /***
     * 返回查询结果
     * 
     * @return：给定查询参数下的结果
     */
    public List getQueryResult() {
	// Always returns a list, never null. It is empty when no SQL could be built or the database
	// reports a non-zero return code; otherwise it holds one entry per row, taken from getData in
	// row order.
	List ret = new LinkedList();
	String sql = this.getQuerySql();
	if (sql != null) {
	    dbSQLResult rs = mydb.querySql(sql);
	    if (rs.getReturnCode() == 0) {
		for (int i = 0; i < rs.getRows(); i++)
		    ret.add(rs.getData()[i]);
		return ret;
	    }

	}
	return ret;
    }

    /***
     * 得到查询语句
     * 
     * @return：给定查询参数下的SQL语句
     */
    private String getQuerySql() {
	// Example: result type USER with query type ROLE and id r1 gives select distinct
	// U_name,U_sex,U_cardid from UserInfo,URAssign where U_id = UR_uid and UR_rid = 'r1'.
	String ret = "";
	// With no columns there is nothing to select, so null tells getQueryResult to skip the
	// database.
	if (listCol == null || listCol.size() == 0)
	    return null;
	ret = ret + "select distinct ";
	for (int i = 0; i < listCol.size(); i++) {
	    // The first column goes in bare and each later one follows a comma, giving a list like
	    // D_name,D_desc.
	    if (i == 0)
		ret = ret + ((QueryListCol) listCol.get(i)).getColTableName();
	    else
		ret = ret + "," + ((QueryListCol) listCol.get(i)).getColTableName();
	}
	ret = ret + " from ";
	String strTemp = "";
	// Each builder returns null when the query type equals the result type. That null replaces the
	// whole statement, so asking a kind about itself gives an empty result.
	switch (Integer.parseInt(qp.getQueryResultType())) {
	case DEPT:
	    strTemp = this.getDeptSql();
	    if (strTemp == null)
		ret = null;
	    else
		ret = ret + strTemp;
	    break;
	case USER:
	    strTemp = this.getUserSql();
	    if (strTemp == null)
		ret = null;
	    else
		ret = ret + strTemp;
	    break;
	case ROLE:
	    strTemp = this.getRoleSql();
	    if (strTemp == null)
		ret = null;
	    else
		ret = ret + strTemp;
	    break;
	case PERMISSION:
	    strTemp = this.getPermissionSql();
	    if (strTemp == null)
		ret = null;
	    else
		ret = ret + strTemp;
	    break;
	case OPERATION:
	    strTemp = this.getOperationSql();
	    if (strTemp == null)
		ret = null;
	    else
		ret = ret + strTemp;
	    break;
	case OBJECT:
	    strTemp = this.getObjectSql();
	    if (strTemp == null)
		ret = null;
	    else
		ret = ret + strTemp;
	    break;

	}

	return ret;
    }

    /***
     * 得到转义后的查询标识，单引号加倍以防SQL注入
     * 
     * @return：可直接放入SQL引号中的查询标识
     */
    private String getEscapedQueryId() {
	// Doubling each single quote keeps the id inside the quoted SQL literal, so a'b becomes a''b.
	// A null id stays null, and string concatenation then writes it as the text null between the
	// quotes.
	String id = qp.getQueryId();
	return id == null ? null : id.replace("'", "''");
    }

    /***
     * 得到查询部门的SQL语句
     * 
     * @return：部分条件的SQL语句
     */
    private String getDeptSql() {
	String ret = "";
	// Every builder follows one pattern: switch on the query type, join from the result table
	// through the link tables to the column that holds the source id, and compare that column with
	// the escaped id.
	switch (Integer.parseInt(qp.getQueryType())) {
	case DEPT:
	    ret = null;
	    break;
	case USER:
	    ret = ret + "Dept,UDbelong where UD_did = D_id and " + "UD_uid = '" + getEscapedQueryId() + "'";
	    break;
	case ROLE:
	    ret = ret + "Dept,DeptRole where DR_did = D_id and " + "DR_rid = '" + getEscapedQueryId() + "'";
	    break;
	case PERMISSION:
	    // Permission to department takes two links: RPAssign gives the roles that hold the
	    // permission, and DeptRole gives the departments that hold those roles.
	    ret = ret + "Dept,DeptRole,RPAssign where RP_rid = DR_rid and " + "DR_did = D_id "
		    + "and RP_pid = '" + getEscapedQueryId() + "'";
	    break;
	case OPERATION:
	    // Operations and objects reach departments by one more hop: P_OP_OB maps the operation or
	    // object to permission ids, and RPAssign and DeptRole follow as above.
	    ret = ret + "Dept,DeptRole,RPAssign,P_OP_OB where " + "D_id = DR_did and "
		    + "DR_rid = RP_rid and " + "RP_pid = POO_pid and " + "POO_opid = '"
		    + getEscapedQueryId() + "'";
	    break;
	case OBJECT:
	    ret = ret + "Dept,DeptRole,RPAssign,P_OP_OB where " + "D_id = DR_did and "
		    + "DR_rid = RP_rid and " + "RP_pid = POO_pid and " + "POO_obid = '"
		    + getEscapedQueryId() + "'";
	    break;
	}
	return ret;
    }

    /***
     * 得到查询用户的SQL语句
     * 
     * @return：部分条件的SQL语句
     */
    private String getUserSql() {
	String ret = "";
	switch (Integer.parseInt(qp.getQueryType())) {
	case DEPT:
	    ret = ret + "UserInfo,UDbelong where UD_uid = U_id and " + "UD_did = '" + getEscapedQueryId() + "'";
	    break;
	case USER:
	    ret = null;
	    break;
	case ROLE:
	    ret = ret + "UserInfo,URAssign where U_id = UR_uid and " + "UR_rid = '" + getEscapedQueryId() + "'";
	    break;
	case PERMISSION:
	    ret = ret + "UserInfo,URAssign,RPAssign where " + "U_id = UR_uid and "
		    + "UR_rid = RP_rid and " + "RP_pid = '" + getEscapedQueryId() + "'";
	    break;
	case OPERATION:
	    ret = ret + "UserInfo,URAssign,RPAssign,P_OP_OB where " + "U_id = UR_uid and "
		    + "UR_rid = RP_rid and " + "RP_pid = POO_pid and " + "POO_opid = '"
		    + getEscapedQueryId() + "'";
	    break;
	case OBJECT:
	    ret = ret + "UserInfo,URAssign,RPAssign,P_OP_OB where " + "U_id = UR_uid and "
		    + "UR_rid = RP_rid and " + "RP_pid = POO_pid and " + "POO_obid = '"
		    + getEscapedQueryId() + "'";
	    break;
	}
	return ret;
    }

    /***
     * 得到查询角色的SQL语句
     * 
     * @return：部分条件的SQL语句
     */
    private String getRoleSql() {
	String ret = "";
	switch (Integer.parseInt(qp.getQueryType())) {
	case DEPT:
	    ret = ret + "Role,DeptRole where " + "R_id = DR_rid and " + "DR_did = '" + getEscapedQueryId() + "'";
	    break;
	case USER:
	    ret = ret + "Role,URAssign where R_id = UR_rid and " + "UR_uid = '" + getEscapedQueryId() + "'";
	    break;
	case ROLE:
	    ret = null;
	    break;
	case PERMISSION:
	    ret = ret + "Role,RPAssign where " + "R_id = RP_rid and " + "RP_pid = '" + getEscapedQueryId() + "'";
	    break;
	case OPERATION:
	    ret = ret + "Role,RPAssign,P_OP_OB where " + "R_id = RP_rid and " + "RP_pid = POO_pid and "
		    + "POO_opid = '" + getEscapedQueryId() + "'";
	    break;
	case OBJECT:
	    ret = ret + "Role,RPAssign,P_OP_OB where " + "R_id = RP_rid and " + "RP_pid = POO_pid and "
		    + "POO_obid = '" + getEscapedQueryId() + "'";
	    break;
	}
	return ret;
    }

    /***
     * 得到查询权限的SQL语句
     * 
     * @return：部分条件的SQL语句
     */
    private String getPermissionSql() {
	String ret = "";
	switch (Integer.parseInt(qp.getQueryType())) {
	case DEPT:
	    ret = ret + "P_OP_OB,DeptRole,RPAssign where POO_pid = RP_pid and " + "RP_rid = DR_rid and "
		    + "DR_did = '" + getEscapedQueryId() + "'";
	    break;
	case USER:
	    ret = ret + "P_OP_OB,URAssign,RPAssign where POO_pid = RP_pid and " + "RP_rid = UR_rid "
		    + "and UR_uid = '" + getEscapedQueryId() + "'";
	    break;
	case ROLE:
	    ret = ret + "P_OP_OB,RPAssign where POO_pid = RP_pid and " + "RP_rid = '" + getEscapedQueryId()
		    + "'";
	    break;
	case PERMISSION:
	    ret = null;
	    break;
	case OPERATION:
	    // Permissions relate to operations and objects directly through P_OP_OB, so no other table
	    // is joined here.
	    ret = ret + "P_OP_OB where POO_opid = '" + getEscapedQueryId() + "'";
	    break;
	case OBJECT:
	    ret = ret + "P_OP_OB where POO_obid = '" + getEscapedQueryId() + "'";
	    break;
	}
	return ret;
    }

    /***
     * 得到查询操作的SQL语句
     * 
     * @return：部分条件的SQL语句
     */
    private String getOperationSql() {
	String ret = "";
	switch (Integer.parseInt(qp.getQueryType())) {
	case DEPT:
	    ret = ret + "Operation,P_OP_OB,DeptRole,RPAssign where OP_id = POO_opid and "
		    + "POO_pid = RP_pid and " + "RP_rid = DR_rid and " + "DR_did = '"
		    + getEscapedQueryId() + "'";
	    break;
	case USER:
	    ret = ret + "Operation,P_OP_OB,URAssign,RPAssign where OP_id = POO_opid and "
		    + "POO_pid = RP_pid and " + "RP_rid = UR_rid and " + "UR_uid = '"
		    + getEscapedQueryId() + "'";
	    break;
	case ROLE:
	    ret = ret + "Operation,P_OP_OB,RPAssign where OP_id = POO_opid and "
		    + "POO_pid = RP_pid and " + "RP_rid = '" + getEscapedQueryId() + "'";
	    break;
	case PERMISSION:
	    ret = ret + "Operation,P_OP_OB where OP_id =  POO_opid and " + "POO_pid = '"
		    + getEscapedQueryId() + "'";
	    break;
	case OPERATION:
	    ret = null;
	    break;
	case OBJECT:
	    ret = ret + "Operation,P_OP_OB where OP_id = POO_opid and " + "POO_obid = '"
		    + getEscapedQueryId() + "'";
	    break;
	}
	return ret;
    }

    /***
     * 得到查询对象的SQL语句
     * 
     * @return：部分条件的SQL语句
     */
    private String getObjectSql() {
	String ret = "";
	switch (Integer.parseInt(qp.getQueryType())) {
	case DEPT:
	    ret = ret + "Object,P_OP_OB,DeptRole,RPAssign where OB_id = POO_obid and "
		    + "POO_pid = RP_pid and " + "RP_rid = DR_rid and " + "DR_did = '"
		    + getEscapedQueryId() + "'";
	    break;
	case USER:
	    ret = ret + "Object,P_OP_OB,URAssign,RPAssign where OB_id = POO_obid and "
		    + "POO_pid = RP_pid and " + "RP_rid = UR_rid and " + "UR_uid = '"
		    + getEscapedQueryId() + "'";
	    break;
	case ROLE:
	    ret = ret + "Object,P_OP_OB,RPAssign where OB_id = POO_obid and "
		    + "POO_pid = RP_pid and " + "RP_rid = '" + getEscapedQueryId() + "'";
	    break;
	case PERMISSION:
	    ret = ret + "Object,P_OP_OB where OB_id =  POO_obid and " + "POO_pid = '"
		    + getEscapedQueryId() + "'";
	    break;
	case OPERATION:
	    ret = ret + "Object,P_OP_OB where OB_id = POO_obid and " + "POO_opid = '"
		    + getEscapedQueryId() + "'";
	    break;
	case OBJECT:
	    ret = null;
	    break;

	}
	return ret;
    }

    /***
     * 得到查询类型的所有项目名称
     * 
     * @return：指定查询类型的所有项目名称
     */
    public List getQueryTypeAllItem() {
	// Uses the query type, not the result type, and returns every item of that kind as rows
	// beginning with the id and then the name. The list is empty on a non-zero return code.
	List ret = new LinkedList();
	String sql = "";
	switch (Integer.parseInt(qp.getQueryType())) {
	case DEPT:
	    sql = sql + "select D_id,D_name from Dept ";
	    break;
	case USER:
	    // Only the user list carries a third column, U_order, and it is the only list that is
	    // sorted.
	    sql = sql + "select U_id,U_name,U_order from UserInfo order by U_order";
	    break;
	case ROLE:
	    sql = sql + "select R_id,R_name from Role";
	    break;
	case OBJECT:
	    // The object and operation lists leave out rows whose OB_btid or OP_type is '00'; the
	    // other kinds list every row.
	    sql = sql + "select OB_id,OB_name from Object where OB_btid <> '00'";
	    break;
	case OPERATION:
	    sql = sql + "select OP_id,OP_name from Operation where OP_type <> '00'";
	    break;
	case PERMISSION:
	    sql = sql + "select POO_pid,POO_pname from P_OP_OB";
	    break;
	}
	dbSQLResult rs = mydb.querySql(sql);
	if (rs.getReturnCode() != 0)
	    return ret;
	for (int i = 0; i < rs.getRows(); i++)
	    ret.add(rs.getData()[i]);
	return ret;
    }

    public List getListCol() {
	// Returns the stored list itself, or null when no result type was given. Its entries follow
	// the order of the select list that getQuerySql builds.
	return listCol;
    }
}
