/*
 * Reads a user's record from UserInfo and their dept ids from UDbelong through a shared DbCommon.
 * getUserInfo copies the columns of the first matching row into a UserInfoPO, or returns null when
 * the query fails or finds nothing. getUserDept returns the dept ids as a list, with each id
 * escaped through quote before being spliced into SQL.
 */
package com.sx.support.rbac.maintain;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.po.UserInfoPO;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>Description:User </p>
 */
public class User implements DBERRCODE {
    private DbCommon mydb = DBFactory.
                            getDBCommonInstance("RBAC",
        "SystemResMaintain", "1.1beta");

    /**
     * 获取user信息
     * @param uid  UID
     * @return UserInfoPO
     */
    public UserInfoPO getUserInfo(String uid) {
        UserInfoPO ret = null;

        // The column order here fixes the indices 0 to 19 read back below, so adding or reordering
        // a column means renumbering every setter.
        String sql = "select distinct U_id,U_name,U_sex,U_did,U_pwd,U_key,";
        sql = sql +
            "U_caid,U_cardid,U_duty,U_host,U_ip,U_email,U_mp,";
        sql = sql +
            "U_mmask,U_nickname,U_phone,U_address,U_zip,U_comment1,U_deftime";
        sql = sql + " from UserInfo where U_id = '" + quote(uid) + "'";
        dbSQLResult rs = mydb.querySql(sql);
        // A database error returns null, the same result as when no user is found.
        if (rs.getReturnCode() != 0) {
            return ret;
        }

        // Only row 0 is read, so when several rows come back the rest are ignored.
        if (rs.getRows() > 0) {
            ret = new UserInfoPO();
            ret.setU_id(rs.getData()[0][0]);
            ret.setU_name(rs.getData()[0][1]);
            ret.setU_sex(rs.getData()[0][2]);
            ret.setU_did(rs.getData()[0][3]);
            ret.setU_pwd(rs.getData()[0][4]);
            ret.setU_key(rs.getData()[0][5]);
            ret.setU_caid(rs.getData()[0][6]);
            ret.setU_cardid(rs.getData()[0][7]);
            ret.setU_duty(rs.getData()[0][8]);
            ret.setU_host(rs.getData()[0][9]);
            ret.setU_ip(rs.getData()[0][10]);
            ret.setU_email(rs.getData()[0][11]);
            ret.setU_mp(rs.getData()[0][12]);
            ret.setU_mmask(rs.getData()[0][13]);
            ret.setU_nickname(rs.getData()[0][14]);
            ret.setU_phone(rs.getData()[0][15]);
            ret.setU_address(rs.getData()[0][16]);
            ret.setU_zip(rs.getData()[0][17]);
            ret.setU_comment1(rs.getData()[0][18]);
            ret.setU_deftime(rs.getData()[0][19]);
        }

        return ret;
    }

    /**
     * 获取user 隶属部门
     * @param userId UID
     * @return List
     */

    public List getUserDept(String userId) {
        List ret = new LinkedList();

        String sql = "select UD_did from UDbelong ";
        sql += "where UD_uid = '" + quote(userId) + "'";
        dbSQLResult rs = mydb.querySql(sql);
        // Returns an empty list when the user belongs to no dept. The return code is not checked
        // here, unlike in getUserInfo.
        for (int i = 0; i < rs.getRows(); i++) {
            ret.add(rs.getData()[i][0]);
        }
        return ret;

    }

    /**
     * 转义SQL字符串字面量中的单引号
     * @param value String
     * @return String
     */
    private static String quote(String value) {
        // Doubles single quotes, for example a'b becomes a''b. A null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    public static void main(String[] aa) {

    }
}
