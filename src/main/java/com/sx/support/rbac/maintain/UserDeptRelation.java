/*
 * Keeps user-to-department rows in UDbelong and the in-memory department tree under
 * TreeServlet.G_DNT in step. getInsertSql only produces insert statements for a new user.
 * updateUserDept rewrites the user's rows in one batch, then reloads the user and roles, removes
 * the user from every tree node and re-adds them under each new department, and finally writes the
 * supplied security log. In both, the first department given is stored as the default with
 * UD_isdefault '1' and the rest with '0'.
 */
package com.sx.support.rbac.maintain;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.RbacSave;
import com.sx.support.rbac.applet.DeptNodeTree;
import com.sx.support.rbac.applet.UserRole;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.log.LogMaintain;
import com.sx.support.rbac.po.SecurityLogPO;
import com.sx.support.rbac.po.UserInfoPO;
import com.sx.support.rbac.servlet.TreeServlet;
import com.sx.utility.DateTools;

import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletRequest;

/**
 * 人员部门对应规则
 */
public class UserDeptRelation extends RbacSave implements DBERRCODE {

    /**
     * Supplies the yyyyMMddHHmmss timestamp, a 14-digit string, written to US_deftime.
     */
    DateTools myjtool = new DateTools();

    private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC", "SystemResMaintain", "1.1beta");

    public String[] getInsertSql(ServletRequest sr) {
        String now = myjtool.getDate("yyyyMMddHHmmss");
        // One statement per U_did value, all sharing the same timestamp. For U_did = {D1, D2}, D1
        // is inserted with isdefault '1' and D2 with '0'. The user id comes from getPk, so it must
        // be set before this runs.
        String[] dept = sr.getParameterValues("U_did");
        int count = dept.length;
        String[] sql = new String[count];
        for (int i = 0; i < count; i++) {
            sql[i] = " insert into UDbelong(UD_uid,UD_did,UD_isdefault,US_deftime)";
            sql[i] += " values('" + getPk() + "',";
            sql[i] += "'" + quote(dept[i]) + "',";
            if (i == 0) {
                sql[i] += " '1','" + now + "')";
            } else {
                sql[i] += " '0','" + now + "')";
            }
        }
        return sql;
    }

    public String[] getUpdateSql(ServletRequest sr) {
        return null;
    }

    /**
     * depts is an '@'-separated list of department ids, default first; null returns false before
     * anything is touched.
     */
    public boolean updateUserDept(String userId, String depts, SecurityLogPO mySecurityLogPO) {
        int n = 0;
        int count = 0;
        String now = myjtool.getDate("yyyyMMddHHmmss");
        if (depts == null) {
            return false;
        }
        // An empty string leaves only the delete, clearing every department of the user. For
        // "D1@D2", n is 2 and count is 3: sql[0] deletes, sql[1] inserts D1 as default and sql[2]
        // inserts D2.
        if ("".equals(depts)) {
            n = 1;
            count = 1;
        } else {
            n = depts.split("@").length;
            count = n + 1;
        }
        String[] dept = depts.split("@");
        String[] sql = new String[count];
        sql[0] = new StringBuffer("delete from UDbelong where UD_uid='").append(quote(userId)).append("' ").toString();
        // i indexes statements from 1, after the delete, while j indexes dept, so j == 0 marks the
        // first listed department as default.
        for (int i = 1, j = 0; i < count; i++, j++) {
            sql[i] = "insert into UDbelong(UD_uid,UD_did,UD_isdefault,US_deftime)";
            sql[i] += " values('" + quote(userId) + "','" + quote(dept[j]) + "',";
            if (j == 0) {
                sql[i] += "'1','" + now + "')";
            } else {
                sql[i] += "'0','" + now + "')";
            }
        }
        // A failed batch changes nothing: memory and log are left alone and false is returned.
        if (!mydb.execSql(sql)) {
            return false;
        }
        //取得用户的所有信息，包括角色
        String Sql = "select distinct U_id,U_name,U_sex,U_did,U_pwd,U_key,";
        Sql += "U_caid,U_cardid,U_duty,U_host,U_ip,U_email,U_mp,";
        Sql += "U_mmask,U_nickname,U_phone,U_address,U_zip,U_comment1";
        Sql += " from UserInfo where U_id = '" + quote(userId) + "'";
        // From here on a false return means the UDbelong rows were already rewritten but memory
        // and log were not updated.
        dbSQLResult myrs = mydb.querySql(Sql); //以userId为依据取出的记录集
        if (myrs.getReturnCode() != 0) {
            return false;
        }
        UserInfoPO upo = null;
        // Only the first row is read; columns 0 to 17 map onto the setters in select order.
        if (myrs.getRows() > 0) {
            upo = new UserInfoPO();
            upo.setU_id(myrs.getData()[0][0]);
            upo.setU_name(myrs.getData()[0][1]);
            upo.setU_sex(myrs.getData()[0][2]);
            upo.setU_did(myrs.getData()[0][3]);
            upo.setU_pwd(myrs.getData()[0][4]);
            upo.setU_key(myrs.getData()[0][5]);
            upo.setU_caid(myrs.getData()[0][6]);
            upo.setU_cardid(myrs.getData()[0][7]);
            upo.setU_duty(myrs.getData()[0][8]);
            upo.setU_host(myrs.getData()[0][9]);
            upo.setU_ip(myrs.getData()[0][10]);
            upo.setU_email(myrs.getData()[0][11]);
            upo.setU_mp(myrs.getData()[0][12]);
            upo.setU_mmask(myrs.getData()[0][13]);
            upo.setU_nickname(myrs.getData()[0][14]);
            upo.setU_phone(myrs.getData()[0][15]);
            upo.setU_address(myrs.getData()[0][16]);
            upo.setU_zip(myrs.getData()[0][17]);
        }
        if (upo == null) {
            return false;
        }

        Sql = new StringBuffer("select R_id from Role,URAssign where UR_rid = R_id and UR_uid = '").append(
                quote(upo.getU_id())).append("'").toString();
        dbSQLResult rs2 = mydb.querySql(Sql);
        List roleList = new LinkedList();
        for (int j = 0; j < rs2.getRows(); j++) {
            roleList.add(rs2.getData()[j][0]);
        }
        UserRole ur = new UserRole();
        ur.setUser(upo);
        ur.setRoles(roleList);
        // 修改内存中的人员
        deleteUserFromMemory(upo.getU_id(), TreeServlet.G_DNT.getSon());
        for (int i = 0; i < dept.length; i++) {
            insertUser2Memory(ur, dept[i], TreeServlet.G_DNT.getSon());
        }
        // The log is written only after both the database batch and the memory update have gone
        // through.
        LogMaintain myLogMaintain = new LogMaintain();
        myLogMaintain.recordLogContent(mySecurityLogPO);

        return true;
    }

    public String[] getDeleteSql(ServletRequest sr) {
        String[] sql = new String[1];
        return sql;
    }

    // 转义SQL字符串中的单引号
    private static String quote(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Recursive walk over the whole tree. In each node it removes at most the first UserRole with
     * a matching id, and the break stops the loop from reading on through the shifted list.
     * deptList must not be null.
     */
    private void deleteUserFromMemory(String uid, List deptList) {
        for (int i = 0; i < deptList.size(); i++) {
            DeptNodeTree dnt = (DeptNodeTree) deptList.get(i);
            List users = dnt.getUsers();
            if (users != null) {
                for (int j = 0; j < users.size(); j++) {
                    UserRole urtemp = (UserRole) users.get(j);
                    if (urtemp.getUser().getU_id().equals(uid)) {
                        users.remove(j);
                        break;
                    }
                }
            }
            if (dnt.getSon() != null) {
                deleteUserFromMemory(uid, dnt.getSon());
            }
        }
    }

    /**
     * Depth-first search that stops at the first node whose d_id equals deptId, adds ur there and
     * returns true. False means no node in deptList or below it has that id, so an unknown id
     * changes nothing.
     */
    private boolean insertUser2Memory(UserRole ur, String deptId, List deptList) {
        boolean ret = false;
        for (int i = 0; i < deptList.size(); i++) {
            DeptNodeTree dnt = (DeptNodeTree) deptList.get(i);
            if (dnt.getDpo().getD_id().equals(deptId)) {
                if (dnt.getUsers() == null) {
                    dnt.newUsers();
                }
                dnt.getUsers().add(ur);
                ret = true;
                break;
            } else if (dnt.getSon() == null) {
                continue;
            } else {
                // A true from a subtree ends the search at this level too, so each call adds ur at
                // most once.
                if (insertUser2Memory(ur, deptId, dnt.getSon())) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
}
