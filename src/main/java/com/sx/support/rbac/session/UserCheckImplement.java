/*
 * Decides whether a user may perform an operation on a resource by counting matching
 * role-permission paths in the database. On success it records the user in a list held in a static
 * field, so every instance shares it, while each instance has its own database handle.
 */
package com.sx.support.rbac.session;

import com.sx.db.DbCommon;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 远程用户认证实现类
 * 
 */
public class UserCheckImplement {
    /**
     * 全局用户信息
     */
    public static List sessionList = Collections.synchronizedList(new LinkedList());

    private DbCommon mydb = null;

    /**
     * 初始化数据连接信息
     * 
     */
    public UserCheckImplement() {
        // Obtained once per instance, and used by every checkUser call on that instance.
        mydb = DBFactory.getDBCommonInstance("rbacdbmod",
                "RemoteOfWebServices", "1.1");
    }

    /**
     * 校验资源操作权限 有权限返回"true"并记录用户信息,否则返回"false"
     * 相应用户信息:用户编号,资源编号,页面操作编号
     * 
     */
    public synchronized boolean checkUser(String userid, String resid,
            String opid) {
        boolean flag = false;

        // The joins go from user to role assignment, role, permission assignment and
        // permission-operation-object rows. They are limited to the given operation, resource and
        // user, and to role assignments flagged 'y' as the default.
        String sql = " select count(*) from UserInfo,Role,Object,Operation,URAssign,RPAssign,P_OP_OB ";
        sql += " where U_id=UR_uid and UR_rid=R_id and R_id=RP_rid and RP_pid=POO_pid ";
        sql += " and POO_opid=OP_id and OB_id=POO_obid and POO_opid='" + escapeSql(opid)
                + "'";
        sql += "  and POO_obid='" + escapeSql(resid) + "'" + " and UR_defaultflag='y'";
        sql += " and U_id='" + escapeSql(userid) + "'";
        dbSQLResult rs = mydb.querySql(sql);
        if (rs == null)
            return false;
        if (rs.getReturnCode() != 0)
            return false;
        if (rs.getRows() == 0)
            return false;
        // Any positive count grants access. Each grant appends a new UserSession, so repeated
        // successful checks for the same user add duplicate entries.
        if (Integer.parseInt(rs.getData()[0][0]) > 0) {
            flag = true;

            // 设置当前用户信息
            UserSession userSession = new UserSession();
            userSession.setUserId(userid);
            // The method is synchronized only on this instance, so calls on different instances
            // can add at the same time, and the list's own synchronization orders those adds.
            sessionList.add(userSession);

        } else
            flag = false;

        return flag;
    }

    /**
     * 转义sql字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles single quotes, for example a'b becomes a''b. A null stays null and is rendered
        // as the text null in the query.
        return value == null ? null : value.replace("'", "''");
    }

}
