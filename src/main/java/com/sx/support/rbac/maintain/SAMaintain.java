/*
 * Builds SQL text for security-administrator (SA) records and runs it through one shared DbCommon,
 * over the SecurityAdmin, SADept, SAPermission, UserInfo, Dept, UDbelong and P_OP_OB tables. Every
 * value spliced into a SQL literal first goes through quote, and list inputs are '@'-separated
 * strings. Dept and permission assignments are rewritten by running a delete followed by inserts,
 * handed to execSql as one array. saSave, the single-id saDelete, saMaintain and updateSAPwd
 * record the caller's SecurityLogPO after their database steps. saSave and the single-id saDelete
 * also keep the static TreeServlet.G_ListSa list of {SA id, user name} pairs in step with the
 * table.
 */
package com.sx.support.rbac.maintain;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.log.LogMaintain;
import com.sx.support.rbac.pk.CommonPKMaker;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.support.rbac.po.UserInfoPO;
import com.sx.support.rbac.servlet.TreeServlet;

/**
 * <p>Description: SA maintain</p>
 */
public class SAMaintain implements DBERRCODE {
    /**
     * Supplies the new SA_id values in saSave.
     */
    CommonPKMaker pk = new CommonPKMaker();
    /**
     * Created in the constructor and used by saSave and updateSAPwd; saDelete(String, ...) and
     * saMaintain log through their own local instance instead.
     */
    LogMaintain myLogMaintain;
    /**
     * One DbCommon per SAMaintain, shared by every query and update below.
     */
    private DbCommon mydb = DBFactory.
                            getDBCommonInstance("RBAC",
        "SystemResMaintain", "1.1beta");


    public SAMaintain() {
        myLogMaintain = new LogMaintain();
    }

    /**
     * 安全管理员查询
     *
     * @param myUser UserInfoPO
     * @param said SA-ID
     * @return String
     */

    public String querySA(UserInfoPO myUser, String said) {
        // Only returns the SQL text and does not run it; the caller executes it. The first column
        // is SA_id, not U_id.
        String sql = "select distinct SA_id,U_name,U_sex,U_did,U_pwd,U_key,";
        sql += " U_caid,U_cardid,U_duty,U_host,U_ip,U_email,U_mp,U_mmask,";
        sql += " U_nickname,U_phone,U_address,U_zip,U_comment1,U_deftime ";
        sql += " from SecurityAdmin,Dept,UserInfo,SADept";
        // Limits results to SAs whose SA_opsaid equals the given operator id.
        sql += " where U_id=SA_uid and SA_opsaid='" + quote(said) + "'";
        sql += " and SAD_did=D_id and SAD_said=SA_id";

        // Each filter is appended only when the field is non-null and non-empty. U_name matches as
        // a substring of the trimmed value, for example "li" gives "and U_name like '%li%'". The
        // other fields match exactly.
        if (myUser.getU_did() != null && !myUser.getU_did().equals("")) {
            sql += " and SAD_did='" + quote(myUser.getU_did()) + "'";
        }
        if (myUser.getU_name() != null && !myUser.getU_name().equals("")) {
            sql += " and U_name like '%" + quote(myUser.getU_name().trim()) + "%'";
        }
        if (myUser.getU_cardid() != null && !myUser.getU_cardid().equals("")) {
            sql += " and U_cardid = '" + quote(myUser.getU_cardid()) + "'";
        }

        if (myUser.getU_sex() != null && !myUser.getU_sex().equals("")) {
            sql += " and U_sex = '" + quote(myUser.getU_sex()) + "'";
        }
        if (myUser.getU_phone() != null && !myUser.getU_phone().equals("")) {
            sql += " and U_phone = '" + quote(myUser.getU_phone()) + "'";
        }
        if (myUser.getU_mp() != null && !myUser.getU_mp().equals("")) {
            sql += " and U_mp = '" + quote(myUser.getU_mp()) + "'";
        }

        return sql;
    }

    /**
     * 查询安全管理员管理的部门
     *
     * @param saId SA-ID
     * @return dbSQLResult
     */

    public dbSQLResult querySAAssignDept(String saId) {
        String sql = " select distinct D_id,D_name ";
        sql += " from SADept,SecurityAdmin,UserInfo,Dept ";
        // 2>1 is always true, so every following condition can begin with "and".
        sql += " where 2>1 and SA_uid=U_id and SA_id=SAD_said";
        sql += " and SAD_did=D_id and SAD_said='" + quote(saId) + "'";
        dbSQLResult myrs = mydb.querySql(sql);
        return myrs;
    }

    /**
     * 保存安全管理员
     *
     * @param userID String
     * @param said String
     * @param mySecurityLogPO SecurityLogPO
     * @return String
     */

    public String saSave(String userID, String said,
                         SecurityLogPO mySecurityLogPO) {

        //检查此用户是否已经是SA,去掉重复的SA

        String[] tempuser = userID.split("@");

        // Holds the last key generated, which is what the method returns. If every user is already
        // an SA, count stays 0 and "" is returned.
        String str_id = "";
        int count = 0;
        int n = tempuser.length;
        // Sized for all inputs, but only the first count slots are filled. For "u1@u2@u3" with u2
        // already an SA, this gives user = {u1, u3, null} and count = 2.
        String user[] = new String[n];
        int j = 0;

        for (int i = 0; i < n; i++) {
            // isSA reports false on a database error, so such a user is treated as not yet an SA.
            if (!isSA(tempuser[i])) {
                count++;
                user[j] = tempuser[i];
                j++;
            }
        }

        String sql = "";
        for (int i = 0; i < count; i++) {
            try {
                str_id = pk.getPrimeryKey("SecurityAdmin", "SA_id", 6);
            } catch (Exception ex) {
                ex.printStackTrace();
                // Inserts already made for earlier users remain in place, and no log entry is
                // written.
                return null;
            }

            sql = " insert into SecurityAdmin(SA_id,SA_password,SA_uid,SA_opsaid,SA_superflag,SA_said)";
            // The new row gets an empty password and SA_superflag '0', and the caller id is stored
            // in both SA_opsaid and SA_said.
            sql += " values('" + quote(str_id) + "','','" + quote(user[i]) + "','" + quote(said) + "','0'" +
                ",'" + quote(said) + "')";
            mydb.execSql(sql);
            // 加入全局SA列表,先检查，不存在再加入

            boolean bExist = false;
            // Linear scan comparing only element 0, the SA id, of each String[] entry.
            for (int j1 = 0; j1 < TreeServlet.G_ListSa.size(); j1++) {
                if ( ( (String[]) (TreeServlet.G_ListSa.get(j1)))[0].equals(str_id)) {
                    bExist = true;
                    break;
                }
            }

            if (!bExist) {
                sql = "select U_name from UserInfo where U_id = '" + quote(user[i]) +
                    "'";
                dbSQLResult rs1 = mydb.querySql(sql);
                // The pair is added to the global list only when a matching UserInfo row exists.
                if (rs1.getRows() > 0) {
                    String temp[] = {
                        str_id, rs1.getData()[0][0]
                    };
                    TreeServlet.G_ListSa.add(temp);
                }
            }

        }

        // Written once after the loop, even when count is 0.
        myLogMaintain.recordLogContent(mySecurityLogPO);
        return str_id;
    }

    /**
     * 此用户是否已经是一个安全管理员
     * @param userid String
     * @return boolean: true-是, false-不是
     */

    public boolean isSA(String userid) {
        String sql = "select SA_id from SecurityAdmin where SA_uid='" + quote(userid) +
            "'";
        dbSQLResult rs = mydb.querySql(sql);

        // A nonzero return code is treated the same as "not an SA".
        if (rs.getReturnCode() != 0) { //DB 访问错误,视为不是SA
            return false;
        }

        if (rs != null) {
            // Any matching row means the user is already an SA.
            if (rs.getRows() == 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * 删除安全管理员
     * @param saId String[]:安全管理员ID列表
     * @return boolean:操作结果
     */

    public boolean saDelete(String[] saId) {
        // Needs at least one id, because saId[0] is read unconditionally.
        int n = saId.length;
        String sql[] = new String[3];

        // Builds a single delete with OR-ed ids, for example {"a","b"} gives "SA_id='a' or
        // SA_id='b'". The same pattern is used for SADept and SAPermission.
        sql[0] = " delete from SecurityAdmin where SA_id='" + quote(saId[0]) + "' ";
        for (int i = 1; i < n; i++) {
            sql[0] += "or SA_id='" + quote(saId[i]) + "'";
        }

        sql[1] = " delete from SADept where SAD_said='" + quote(saId[0]) + "' ";
        for (int i = 1; i < n; i++) {
            sql[1] += "or SAD_said='" + quote(saId[i]) + "'";
        }

        sql[2] = " delete from SAPermission where SAP_said='" + quote(saId[0]) + "' ";
        for (int i = 1; i < n; i++) {
            sql[2] += "or SAP_said='" + quote(saId[i]) + "'";
        }
        // This overload neither logs nor touches TreeServlet.G_ListSa.
        return mydb.execSql(sql);
    }

    /**
     * 删除安全管理员记录
     * @param saId String
     * @param mySecurityLogPO SecurityLogPO
     * @return boolean
     */
    public boolean saDelete(String saId, SecurityLogPO mySecurityLogPO) {
        String sql[] = new String[3];
        sql[0] = " delete from SecurityAdmin where SA_id='" + quote(saId) + "' ";
        sql[1] = " delete from SADept where SAD_said='" + quote(saId) + "' ";
        sql[2] = " delete from SAPermission where SAP_said='" + quote(saId) + "' ";
        // All three deletes go to execSql together. On failure the method returns before logging
        // or updating the global list.
        if (!mydb.execSql(sql)) {
            return false;
        }

        LogMaintain myLogMaintain = new LogMaintain();
        myLogMaintain.recordLogContent(mySecurityLogPO);

        //从全局SA列表删除
        for (int i = 0; i < TreeServlet.G_ListSa.size(); i++) {
            String temp[] = (String[]) (TreeServlet.G_ListSa.get(i));
            // Removes the entries whose SA id equals saId.
            if (temp[0].equals(saId)) {
                TreeServlet.G_ListSa.remove(i);
            }
        }
        return true;
    }

    /**
     * 查询所有安全管理员
     * @param said String
     * @return dbSQLResult
     */

    public dbSQLResult queryAllAdmin(String said) {
        // The dept comes from UDbelong, the user's own membership, not from SADept. There is no
        // distinct, so a user in several depts yields several rows.
        String sql = " select SA_id,U_name,D_id from UserInfo,SecurityAdmin,";
        sql += "Dept,UDbelong ";
        sql += " where SA_uid=U_id and SA_opsaid='" + quote(said) + "'";
        sql += " and UD_uid=U_id and UD_did=D_id";
        dbSQLResult rs = mydb.querySql(sql);
        return rs;
    }

    /**
     * 为安全管理员分配部门
     * @param userId String
     * @param deptId String
     * @param said String
     * @return boolean
     */

    public boolean saAssignDept(String userId, String deptId, String said) {
        if (userId == null) {
            return false;
        }

        int count = 0;
        String usersID[] = userId.split("@");
        int n = usersID.length;

        //items用做逐条执行sql语句
        if (userId != null && !userId.equals("")) {
            count = n + 1;
        } else {
            count = 1;
        }
        String sql[] = new String[count];

        // Replaces the dept's whole SA set. For "s1@s2" the array is one delete plus two inserts.
        sql[0] = " delete from SADept where SAD_did='" + quote(deptId) + "'";

        if (count != 1) {
            for (int i = 0, j = 1; i < n; i++, j++) {
                sql[j] = " insert into SADept(SAD_said,SAD_did,SAD_opsaid)";
                // Each split value is stored as SAD_said.
                sql[j] += " values('" + quote(usersID[i]) + "','" + quote(deptId) + "','" +
                    quote(said) + "')";
            }
        }
        return mydb.execSql(sql);
    }

    /**
     * 查询安全管理员的操作权限
     * @param said String
     * @return dbSQLResult
     */
    public dbSQLResult queryOprateSAPermission(String said) {
        String sql = "select POO_pid,POO_pname ";
        sql += " from P_OP_OB,UserInfo,SecurityAdmin,SAPermission ";
        sql += " where POO_pid=SAP_pid and SAP_said='" + quote(said) + "'";
        sql += " and SA_id=SAP_said and SA_uid=U_id";
        return mydb.querySql(sql);
    }

    /**
     * 查询所有权限
     * @return dbSQLResult
     */

    public dbSQLResult queryAllPermission() {
        String sql = "select POO_pid,POO_pname from P_OP_OB";
        return mydb.querySql(sql);
    }

    /**
     * 查询所有安全管理员权限信息
     * @return dbSQLResult
     */
    public dbSQLResult queryAllSAPermission() {
        String sql = "select POO_pid,POO_pname,SAP_said ";
        sql += " from P_OP_OB,SAPermission,SecurityAdmin,UserInfo";
        sql += " where SAP_pid= POO_pid and SAP_said=SA_id";
        sql += " and SA_uid=U_id ";
        return mydb.querySql(sql);
    }

    /**
     * 查询安全管理员已分配的权限
     * @param saId String:安全管理员id
     * @return dbSQLResult
     */

    public dbSQLResult querySAAssignPermission(String saId) {
        String sql = "select POO_pid,POO_pname ";
        sql += " from P_OP_OB,SAPermission";
        sql += " where SAP_pid= POO_pid";
        sql += " and SAP_said='" + quote(saId) + "'";
        return mydb.querySql(sql);
    }

    /**
     * 增加安全管理员权限
     * @param adminId String:安全管理员
     * @param permissions String:增加的权限
     * @param saId String:超级安全管理员
     * @return boolean:操作结果
     */

    public boolean saAssignPermission(String adminId, String permissions,
                                     String saId) {
        if (permissions == null) {
            return false;
        }

        int count = 0;
        int n = 0;
        String permissionID[] = permissions.split("@");
        // "" split on '@' gives [""], so an empty list is special-cased to run the delete only,
        // removing all of adminId's permissions.
        if (permissions.equals("")) {
            count = 1;
        } else {
            n = permissionID.length;
            count = n + 1;
        }
        String sql[] = new String[count];
        // Replaces adminId's permission set. For "p1@p2" this means one delete plus two inserts.
        sql[0] = " delete from SAPermission where SAP_said='" + quote(adminId) + "'";
        for (int i = 1, j = 0; i < count; i++, j++) {
            sql[i] = " insert into SAPermission(SAP_said,SAP_pid,SAP_opsaid) ";
            sql[i] += " values ('" + quote(adminId) + "','" + quote(permissionID[j]) +
                "','" + quote(saId) + "')";
        }
        return mydb.execSql(sql);
    }

    /**
     * 保存安全管理员信息
     * @param saId String:安全管理员ID
     * @param deptId String:一个安全管理员管理多个部门,
     *                 每个部门以@分开
     * @param permissionId String:安全管理员的权限
     * @param opSAId String:操作该管理员的安全管理员
     * @param mySecurityLogPO SecurityLogPO:需要记录的log信息
     * @return boolean:操作结果
     */

    public boolean saMaintain(String saId, String deptId,
                              String permissionId, String opSAId,
                              SecurityLogPO mySecurityLogPO) {
        int n1 = 0;
        int n2 = 0;
        String depts[] = null;
        String permissions[] = null;

        // deptId and permissionId must be non-null, because equals is called on them. "" means
        // clear the set without inserting.
        if (deptId.equals("")) {
            n1 = 1;
        } else {
            depts = deptId.split("@");
            n1 = depts.length + 1;
        }

        if (permissionId.equals("")) {
            n2 = 1;
        } else {
            permissions = permissionId.split("@");
            n2 = permissions.length + 1;
        }

        String sql1[] = new String[n1];
        // Rewrites the SA's dept set by deleting and then inserting each '@'-separated dept id.
        sql1[0] = " delete from SADept where SAD_said='" + quote(saId) + "'";
        for (int i = 1, j = 0; i < n1; i++, j++) {
            sql1[i] = " insert into SADept(SAD_said,SAD_did,SAD_opsaid)";
            sql1[i] += " values('" + quote(saId) + "','" + quote(depts[j]) + "','" +
                quote(opSAId) + "')";
        }
        // If the dept statements fail, the permission statements and the log entry are skipped.
        if (!mydb.execSql(sql1)) {
            return false;
        }

        // The same delete-then-insert rewrite as above, applied to SAPermission.
        String sql2[] = new String[n2];
        sql2[0] = " delete from SAPermission where SAP_said='" + quote(saId) + "'";
        for (int i = 1, j = 0; i < n2; i++, j++) {
            sql2[i] = " insert into SAPermission(SAP_said,SAP_pid,SAP_opsaid)";
            sql2[i] += " values('" + quote(saId) + "','" + quote(permissions[j]) +
                "','" + quote(opSAId) + "')";
        }

        if (!mydb.execSql(sql2)) {
            return false;
        }

        LogMaintain myLogMaintain = new LogMaintain();
        myLogMaintain.recordLogContent(mySecurityLogPO);
        return true;
    }

    /**
     * 查询安全管理员详细信息
     * @param saId String:安全管理员ID
     * @return dbSQLResult:安全管理员信息
     */

    public dbSQLResult querySADetail(String saId) {
        String sql = " select U_name,U_sex,U_nickname,U_pwd,U_caid,U_key,U_cardid,";
        sql += " U_email,U_mp,U_phone,U_address,U_zip,U_host,U_ip,U_mmask,U_comment1 ";
        sql += " from UserInfo,SecurityAdmin where SA_uid=U_id and SA_id='" +
            quote(saId) + "'";
        return mydb.querySql(sql);
    }

    /**
     * 查询所有安全管理员管理的部门
     * @return dbSQLResult:查询结果
     */

    public dbSQLResult queryAllAdminDept() {
        String sql = " select distinct SA_uid,U_name,SAD_did ";
        sql += " from SADept,SecurityAdmin,UserInfo,Dept ";
        sql += " where 2>1 ";
        sql += " and SA_uid=U_id and SA_id=SAD_said";
        sql += " and SAD_did=D_id ";
        return mydb.querySql(sql);
    }

    /**
     * 修改安全管理员密码
     * @param saId String
     * @param oldpwd String
     * @param newpwd String
     * @param mySecurityLogPO SecurityLogPO
     * @return boolean
     */

    public boolean updateSAPwd(String saId, String oldpwd, String newpwd,
                               SecurityLogPO mySecurityLogPO) {
        String sql = " update  SECURITYADMIN ";
        sql +=
            " set sa_password='" + quote(newpwd) + "' where sa_Id='" + quote(saId) +
            "'   and sa_password='" + quote(oldpwd) + "'";
        //旧密码不对时不修改,返回false
        String check = " select sa_Id from SECURITYADMIN where sa_Id='" + quote(saId) +
            "'   and sa_password='" + quote(oldpwd) + "'";
        // The check query runs first, and because || short-circuits, the update runs only when a
        // row with the old password exists. A wrong old password returns false without an update.
        if (mydb.querySql(check).getRows() < 1 || !mydb.execSql(sql)) {
            return false;
        }
        myLogMaintain.recordLogContent(mySecurityLogPO);
        return true;
    }

    /**
     * 转义SQL字符串字面量中的单引号
     * @param value String
     * @return String
     */
    private static String quote(String value) {
        // Doubles each single quote so the value stays inside its '...' literal, for example
        // O'Neil becomes O''Neil. A null stays null and is concatenated as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    public static void main(String args[]) {

    }
}
