/*
 * Checks login credentials and looks up user ids with SQL run against UserInfo through one
 * DbCommon handle that the constructor obtains. Both queries trim their input, then double single
 * quotes with escapeSql before placing the values inside quoted literals in the WHERE clause.
 */
package com.sx.support.rbac.session;

import com.sx.db.DbCommon;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;

/**
 * 用户登陆
 * 
 */
public class Login {

    private DbCommon mydb = null;

    public Login() {
        // Each Login gets its own handle from DBFactory with these fixed arguments, and both query
        // methods use it.
        mydb = DBFactory.getDBCommonInstance("RBAC", "SystemResMaintain",
                "1.1beta");
    }

    /**
     * 校验用户昵称和密码
     * 
     */
    public boolean isValidUser(String nickname, String password) {
        if (nickname != null) {
            nickname = nickname.trim();
        }
        if (password != null) {
            password = password.trim();
        }
        String sql = " select count(*) from UserInfo ";
        sql += " where u_nickname='" + escapeSql(nickname) + "' and u_pwd='"
                + escapeSql(password) + "'";
        dbSQLResult rs = null;
        rs = mydb.querySql(sql);
        if (rs == null)
            return false;
        if (rs.getReturnCode() != 0)
            return false;
        // The empty-result check comes before indexing getData()[0][0], so a result with no rows
        // never reaches the parse below.
        if (rs.getRows() == 0)
            return false;
        // Succeeds only when the count is exactly 1, so both 0 matches and 2 identical
        // nickname/password rows give false.
        if (Integer.parseInt(rs.getData()[0][0]) == 1) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 得到用户编号
     * 
     *            用户名
     */
    public String getUserId(String nickName) {
        if (nickName != null) {
            nickName = nickName.trim();
        } else
            return "";

        String sql = " select distinct U_id from UserInfo ";
        sql += " where U_nickname='" + escapeSql(nickName) + "'";
        dbSQLResult rs = null;
        rs = mydb.querySql(sql);
        if (rs == null)
            return null;
        if (rs.getReturnCode() != 0)
            return null;
        if (rs.getRows() == 0)
            return null;
        // Returns the first U_id found. A null name gives "", while a failed query or no match
        // gives null, so callers can receive two different empty results.
        return rs.getData()[0][0];
    }

    /**
     * 转义sql字符串中的单引号
     */
    private static String escapeSql(String value) {
        // For example, O'Neil becomes O''Neil. A null passes through as null, and string
        // concatenation then renders it as the text null.
        return value == null ? null : value.replace("'", "''");
    }
}
