/*
 * Builds, without running it, the SQL text listing open sessions (no end time) with each session's
 * user name and id.
 */
package com.sx.support.rbac.session;

/**
 * 
 * 多用户登录监视器
 */
public class ConversationMonitor {

    /**
     * 查询用户列表
     * 
     */
    public String gueryUserConversationInfo() {
        String sql = " select S_id,U_name,S_createtime,U_id from SessionInfo,UserInfo";
        sql += " where S_uid=U_id and S_endtime is null";
        return sql;

    }
}
