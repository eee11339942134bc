/*
 * Handles security administrator login by nickname and password. A successful login writes a
 * SessionInfo row with status '3' and adds a UserSession to TreeServlet.G_UserConversation.
 * checkUser and checkRemoteUser first require that session to be active for the given user, then a
 * matching permission. Only then does visited record the access in SessionContent and stamp the
 * in-memory session. logOut closes the session row and drops the in-memory entries.
 */
package com.sx.support.rbac;

import com.sx.common.GenerateId;
import com.sx.db.DbCommon;
import com.sx.log.Logx;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.pk.CommonPKMaker;
import com.sx.support.rbac.po.SAPO;
import com.sx.support.rbac.servlet.TreeServlet;
import com.sx.support.rbac.session.UserSession;
import com.sx.utility.DateTools;

import java.util.List;

/**
 * 安全管理员登录/注销, 以及会话中的权限校验(管理员和应用用户)
 */
public class SALogin {

    private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC", "SALogin", "1.1");

    public SALogin() {
    }

    /**
     * 管理员登录: 登录名为UserInfo.U_nickname, 口令为该用户对应SecurityAdmin的SA_password.
     * 成功时新开一个SessionInfo会话(S_endstatus='3')并登记到TreeServlet.G_UserConversation
     *
     * @return 管理员信息, 登录名或口令为空/错误时返回null
     */
    public SAPO login(String nickname, String password) {
        // Empty or null input is rejected before any query is run.
        if (nickname == null || nickname.equals("") || password == null || password.equals("")) {
            return null;
        }

        String sql = new StringBuffer("select SA_id,SA_password,SA_uid,SA_opsaid,SA_superflag,U_id,U_name")
                .append(" from SecurityAdmin,UserInfo where SA_uid = U_id and U_nickname = '")
                .append(nickname).append("' order by SA_id").toString();
        // A failed query is treated like an unknown nickname, and null is returned.
        dbSQLResult rs = mydb.querySql(sql);
        if (rs.getReturnCode() != 0) {
            Logx.error("SALogin", "login", new StringBuffer("查询失败：").append(sql).toString());
            return null;
        }

        String[] row = null;
        // A nickname can match several admin rows. The first row in SA_id order whose SA_password
        // (column 1) equals the password is used; for example, rows SA_id 1 with "a" and 2 with
        // "b" and password "b" pick row 2.
        for (int i = 0; i < rs.getRows(); i++) {
            if (password.equals(rs.getData()[i][1])) {
                row = rs.getData()[i];
                break;
            }
        }
        // Having no matching row is logged as a message, not as an error.
        if (row == null) {
            Logx.message("SALogin", "login", new StringBuffer("登录失败：").append(nickname).toString());
            return null;
        }

        // 新开会话, 列的用法同RemoteOfWebServices.saveSession
        String sid = GenerateId.getGenerateId();
        // The same timestamp becomes S_createtime in the database and the start time of the
        // in-memory session.
        String now = new DateTools().getDate();
        // row[5] is U_id, so the session belongs to the UserInfo user, not to the SA_id.
        sql = new StringBuffer("insert into SessionInfo(S_id,S_uid,S_createtime,S_endstatus)values('")
                .append(sid).append("','").append(row[5]).append("','")
                .append(now).append("','3')").toString();
        // If the session row cannot be written, nothing is added to the in-memory list and the
        // login fails.
        if (!mydb.execSql(sql)) {
            Logx.error("SALogin", "login", new StringBuffer("会话保存失败：").append(sql).toString());
            return null;
        }

        UserSession us = new UserSession();
        us.setUserId(row[5]);
        us.setStartTime(now);
        us.setSessionId(sid);
        // When the global list is null, the session exists only in the database.
        List conv = TreeServlet.G_UserConversation;
        if (conv != null) {
            conv.add(us);
        }

        // Columns map as 0 SA_id, 2 SA_uid, 3 SA_opsaid, 4 SA_superflag, 5 U_id, 6 U_name; the
        // password is not copied into the result.
        SAPO sa = new SAPO();
        sa.setSA_ID(row[0]);
        sa.setSA_UID(row[2]);
        sa.setSA_OPSAID(row[3]);
        sa.setSA_SUPERFLAG(row[4]);
        sa.setU_id(row[5]);
        sa.setU_name(row[6]);
        sa.setSessionId(sid);
        return sa;
    }

    /**
     * 管理员操作校验: 会话正常(S_endstatus='3')且属于userId, 并且用户经角色
     * (URAssign-RPAssign-P_OP_OB)或管理员许可(SecurityAdmin-SAPermission-P_OP_OB)拥有该资源上的该操作
     */
    public boolean checkUser(String sessionId, String userId, String opId, String obId) {
        try {
            // The session is checked first, so permission queries run only for an active session.
            // The admin-permission query runs only when the role path finds nothing.
            if (!isSessionActive(sessionId, userId)) return false;
            if (!hasRolePermission(userId, opId, obId) && !hasSAPermission(userId, opId, obId)) {
                return false;
            }
            // Access is recorded only after a successful check.
            visited(sessionId, userId, opId, obId);
            return true;
        } catch (Exception e) {
            // Any exception counts as a refusal.
            Logx.exception("SALogin", "checkUser", e.toString());
            return false;
        }
    }

    /**
     * 应用用户的操作校验(RemoteOfWebServices.checkUser): 会话正常且用户经角色拥有该资源上的该操作
     */
    public Boolean checkRemoteUser(String sessionId, String uId, String opId, String obId) {
        try {
            // Unlike checkUser, there is no security-administrator path here, and the answer is a
            // Boolean object.
            if (!isSessionActive(sessionId, uId)) return Boolean.FALSE;
            if (!hasRolePermission(uId, opId, obId)) return Boolean.FALSE;
            visited(sessionId, uId, opId, obId);
            return Boolean.TRUE;
        } catch (Exception e) {
            Logx.exception("SALogin", "checkRemoteUser", e.toString());
            return Boolean.FALSE;
        }
    }

    /**
     * 注销: 结束会话(S_endtime=当前时间, S_endstatus='1')并从G_UserConversation中移除
     */
    public void logOut(String sessionId) {
        // 已结束('0')或已退出('1')的会话保留原来的结束记录
        String sql = new StringBuffer("update SessionInfo set S_endtime = '").append(new DateTools().getDate())
                .append("',S_endstatus = '1' where S_id = '").append(sessionId)
                .append("' and S_endstatus <> '0' and S_endstatus <> '1'").toString();
        // A failed update is only logged; the in-memory entries are still removed.
        if (!mydb.execSql(sql)) {
            Logx.error("SALogin", "logOut", new StringBuffer("会话注销失败：").append(sql).toString());
        }

        List conv = TreeServlet.G_UserConversation;
        if (conv != null) {
            // Walking backward lets remove(i) run without skipping the next element, and every
            // entry with this session id is removed.
            for (int i = conv.size() - 1; i >= 0; i--) {
                UserSession us = (UserSession) conv.get(i);
                if (sessionId.equals(us.getSessionId())) {
                    conv.remove(i);
                }
            }
        }
    }

    // 会话存在, 属于该用户, 且状态正常('3')
    private boolean isSessionActive(String sessionId, String userId) {
        // The session must match on id and user, and be in status '3'.
        String sql = new StringBuffer("select S_id from SessionInfo where S_id = '").append(sessionId)
                .append("' and S_uid = '").append(userId).append("' and S_endstatus = '3'").toString();
        dbSQLResult rs = mydb.querySql(sql);
        // A failed query counts as an inactive session.
        return rs.getReturnCode() == 0 && rs.getRows() > 0;
    }

    // 用户经角色拥有许可
    private boolean hasRolePermission(String userId, String opId, String obId) {
        // Any joined row proves the permission; the selected columns themselves are not read.
        String sql = "select UR_uid,UR_rid,RP_pid from URAssign,RPAssign,P_OP_OB where ";
        sql += "UR_rid = RP_rid and RP_pid = POO_pid and UR_uid = '" + userId + "' and ";
        sql += "POO_opid = '" + opId + "' and POO_obid = '" + obId + "'";
        dbSQLResult rs = mydb.querySql(sql);
        return rs.getReturnCode() == 0 && rs.getRows() > 0;
    }

    // 用户作为安全管理员拥有许可
    private boolean hasSAPermission(String userId, String opId, String obId) {
        String sql = "select SA_id,SAP_pid from SecurityAdmin,SAPermission,P_OP_OB where ";
        sql += "SA_id = SAP_said and SAP_pid = POO_pid and SA_uid = '" + userId + "' and ";
        sql += "POO_opid = '" + opId + "' and POO_obid = '" + obId + "'";
        // The same rule applies through the administrator's SAPermission rows.
        dbSQLResult rs = mydb.querySql(sql);
        return rs.getReturnCode() == 0 && rs.getRows() > 0;
    }

    // 校验通过: 记录会话内容(同RemoteOfWebServices.checkUser1), 刷新最后访问时间
    private void visited(String sessionId, String userId, String opId, String obId) {
        // A single timestamp is used both for SC_optime and for the in-memory last-visit time.
        String nowtime = new DateTools().getDate();
        try {
            // The SC_cid value comes from CommonPKMaker, scoped to this session's SC_sid.
            String pk = new CommonPKMaker().getPrimeryKey("SessionContent",
                    new String[] {"SC_sid"}, new String[] {sessionId}, "SC_cid", 10);
            String sql = "insert into SessionContent(SC_sid,SC_cid,SC_uid,SC_opid,SC_obid,SC_optime)values('";
            sql += sessionId + "','";
            sql += pk + "','";
            sql += userId + "','";
            sql += opId + "','";
            sql += obId + "','";
            sql += nowtime + "')";
            // The insert's result is ignored, so a failed record does not change the check's
            // outcome.
            mydb.execSql(sql);
        } catch (Exception e) {
            // Even after an exception here, the last-visit time below is still updated.
            Logx.exception("SALogin", "visited", e.toString());
        }

        List conv = TreeServlet.G_UserConversation;
        if (conv != null) {
            for (int i = 0; i < conv.size(); i++) {
                UserSession us = (UserSession) conv.get(i);
                // Every in-memory entry carrying this session id gets the new time.
                if (sessionId.equals(us.getSessionId())) {
                    us.setLastVisitTime(nowtime);
                }
            }
        }
    }
}
