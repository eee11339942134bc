/*
 * Answers user lookups by department and by role. Role lookups run SQL on URAssign (and UDbelong)
 * through mydb to get a set of user ids. pick then maps those ids onto the full user list from
 * queryAllUserRemote, keeping that list's order and dropping repeats. Department lookups use the
 * full list for a department's default user, and combine the remote department tree with
 * UserMaintain.getDeptUser to collect users below a department. A failed query or a missing user
 * list ends in RbacException.
 */
package com.sx.support.rbac.remote.operate;

import com.sx.db.DbCommon;
import com.sx.log.Logx;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.exception.RbacException;
import com.sx.support.rbac.maintain.UserMaintain;
import com.sx.support.rbac.po.DeptPO;
import com.sx.support.rbac.po.UserDetailPO;
import com.sx.support.rbac.po.UserInfoPO;
import com.sx.support.rbac.remote.RemoteOfWebServices;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 按部门/角色查询用户, 供RemoteOfWebServices调用. 没有结果时返回长度为0的数组.
 * 用户详细信息取自RemoteOfWebServices.queryAllUserRemote, 部门信息为用户的默认部门.
 */
public class GetUserInfo {

    /**
     * One connection object is created per instance, under the user name GetUserInfo.
     */
    private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC", "GetUserInfo", "1.1");

    public GetUserInfo() {
    }

    // 转义单引号, 使参数可以安全地放入SQL字符串常量中
    private static String escape(String value) {
        // Doubling each quote keeps the value inside its SQL literal, so O'Neil becomes O''Neil.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 部门的默认用户: 以该部门为默认部门的第一个用户(按U_order);
     * 部门没有用户时只填部门信息(userD*), 部门不存在时返回null
     */
    public UserDetailPO checkWithDept(String deptid) throws Exception {
        // The whole user list is fetched on each call; the first user whose default department
        // equals deptid wins, so the order of queryAllUserRemote decides. deptid must not be null.
        UserDetailPO[] all = allUsers();
        for (int i = 0; i < all.length; i++) {
            if (deptid.equals(all[i].getUserDId())) return all[i];
        }

        // This department lookup runs only when no user has deptid as default department.
        DeptPO[] depts = new RemoteOfWebServices().queryAllDeptRemote(deptid);
        // A null array, an empty array and a null first element all count as a missing department.
        if (depts == null || depts.length == 0 || depts[0] == null) {
            Logx.message("GetUserInfo", "checkWithDept", new StringBuffer("部门不存在：").append(deptid).toString());
            return null;
        }
        DeptPO d = depts[0];
        // Only the department fields (userD*) are filled; every user field stays unset.
        UserDetailPO ret = new UserDetailPO();
        ret.setUserDId(d.getD_id());
        ret.setUserDName(d.getD_name());
        ret.setUserDDesc(d.getD_desc());
        ret.setUserDAddress(d.getD_address());
        ret.setUserDPhone(d.getD_phone());
        ret.setUserDDeftime(d.getD_deftime());
        ret.setUserDLrid(d.getD_lrid());
        ret.setUserDRpname(d.getD_rpname());
        ret.setUserDEemail(d.getD_email());
        ret.setUserDCpname(d.getD_cpname());
        ret.setUserDSaid(d.getD_said());
        ret.setUserDOrder(d.getD_order());
        ret.setUserDLid(d.getD_dlid());
        ret.setUserDComment(d.getD_comment1());
        return ret;
    }

    /**
     * 部门及其在部门关系typeid中的所有下级部门的用户(U_id,U_name,U_did), 按部门树顺序, 每个用户一次
     */
    public UserInfoPO[] checkWithDept(String deptid, String typeid) throws Exception {
        // A null argument gives an empty array instead of an exception.
        if (deptid == null || typeid == null) return new UserInfoPO[0];

        // deptid is put first, so its own users come before those of sub-departments; the contains
        // check keeps each department once.
        List deptIds = new LinkedList();
        deptIds.add(deptid);
        // Row 0 of the answer belongs to the single requested id; a null answer or a null row
        // leaves only deptid itself in the list.
        DeptPO[][] under = new RemoteOfWebServices().queryAllDeptRemote(new String[] {deptid}, typeid, 0);
        if (under != null && under[0] != null) {
            for (int i = 0; i < under[0].length; i++) {
                if (under[0][i] != null && !deptIds.contains(under[0][i].getD_id()))
                    deptIds.add(under[0][i].getD_id());
            }
        }

        UserMaintain um = new UserMaintain();
        List ret = new LinkedList();
        Set seen = new HashSet();
        // seen keeps a user listed in several departments only once. For example, with departments
        // [A, B] and user u in both, u is returned once with U_did = A.
        for (int i = 0; i < deptIds.size(); i++) {
            String did = (String) deptIds.get(i);
            // getDeptUser以SQL参数传部门id, 不需转义
            List users = um.getDeptUser(did);
            // null means the lookup failed and aborts the whole call; an empty list simply adds no
            // users.
            if (users == null) {
                throw new RbacException(new StringBuffer("查询部门用户失败：").append(did).toString());
            }
            for (int j = 0; j < users.size(); j++) {
                UserInfoPO u = (UserInfoPO) users.get(j);
                if (seen.add(u.getU_id())) {
                    // U_did is overwritten with the department where the user was found, which is
                    // not necessarily the user's default department. The change is made on the
                    // object that getDeptUser returned.
                    u.setU_did(did);
                    ret.add(u);
                }
            }
        }
        return (UserInfoPO[]) ret.toArray(new UserInfoPO[0]);
    }

    /**
     * 拥有该角色的用户
     */
    public UserDetailPO[] checkWithRole(String roleId) throws Exception {
        String sql = new StringBuffer("select distinct UR_uid from URAssign where UR_rid = '")
                .append(escape(roleId)).append("'").toString();
        return pick(queryIds(sql));
    }

    /**
     * 属于该部门(UDbelong)并拥有该角色的用户
     */
    public UserDetailPO[] checkWithDept_Roles(String deptid, String roleid) throws Exception {
        // The join keeps only ids that have both a UDbelong row for deptid and a URAssign row for
        // roleid.
        String sql = new StringBuffer("select distinct UR_uid from URAssign,UDbelong where UR_uid = UD_uid")
                .append(" and UD_did = '").append(escape(deptid))
                .append("' and UR_rid = '").append(escape(roleid)).append("'").toString();
        return pick(queryIds(sql));
    }

    // 所有用户的详细信息, 失败时抛出异常
    private UserDetailPO[] allUsers() throws Exception {
        UserDetailPO[] all = null;
        try {
            // A NullPointerException from the remote call is handled like a null result.
            all = new RemoteOfWebServices().queryAllUserRemote();
        } catch (NullPointerException e) {
            all = null;
        }
        if (all == null) {
            Logx.error("GetUserInfo", "allUsers", "查询所有用户失败");
            throw new RbacException("服务端错误: GetUserInfo, 查询所有用户失败");
        }
        return all;
    }

    // 第一列为用户id的查询结果
    private Set queryIds(String sql) throws Exception {
        dbSQLResult rs = mydb.querySql(sql);
        // A non-zero return code counts as failure; the SQL text goes into both the log and the
        // message.
        if (rs.getReturnCode() != 0) {
            Logx.error("GetUserInfo", "queryIds", new StringBuffer("查询失败：").append(sql).toString());
            throw new RbacException(new StringBuffer("服务端错误: GetUserInfo, 查询失败：").append(sql).toString());
        }
        Set ids = new HashSet();
        // Only column 0 is read, and the Set drops repeated ids.
        for (int i = 0; i < rs.getRows(); i++) {
            ids.add(rs.getData()[i][0]);
        }
        return ids;
    }

    // 按queryAllUserRemote的顺序取出ids中的用户, 每个用户一次
    private UserDetailPO[] pick(Set ids) throws Exception {
        // With no ids, the full-user fetch is skipped.
        if (ids.isEmpty()) return new UserDetailPO[0];

        UserDetailPO[] all = allUsers();
        List ret = new LinkedList();
        Set seen = new HashSet();
        for (int i = 0; i < all.length; i++) {
            String uid = all[i].getUserId();
            // Ids that are missing from queryAllUserRemote are dropped even when the SQL found
            // them.
            if (ids.contains(uid) && seen.add(uid)) ret.add(all[i]);
        }
        return (UserDetailPO[]) ret.toArray(new UserDetailPO[0]);
    }
}
