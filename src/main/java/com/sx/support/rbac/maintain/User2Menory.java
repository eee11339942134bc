/*
 * Mirrors a saved user into the in-memory department tree rooted at TreeServlet.G_DNT, without
 * writing to the database itself. insertWork builds a UserInfoPO from request parameters, loads
 * the user's role ids from URAssign, and attaches one UserRole to every department node named in
 * U_did. updateWork swaps the UserInfoPO held by each matching UserRole in place and keeps its
 * roles. Both walk the tree recursively through private helpers, which start from the root's
 * children when given a null list. Callers pass an Object[] holding the ServletRequest and then
 * the user's primary key.
 */
package com.sx.support.rbac.maintain;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.applet.DeptNodeTree;
import com.sx.support.rbac.applet.UserRole;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.po.UserInfoPO;
import com.sx.support.rbac.servlet.TreeServlet;
import com.sx.support.rbac.util.Worker;

import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletRequest;

/**
 * 同步内存中的用户数据
 */
public class User2Menory extends Worker implements DBERRCODE{

    /**
     * Shared connection handle; only insertWork queries through it, to read role ids.
     */
    private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC", "SystemResMaintain", "1.1beta");

    public Object insertWork(Object o) {
        // Expects oo[0] to be the request and oo[1] the user's key as a String; any other shape
        // fails the casts.
        Object[] oo = (Object[]) o;
        ServletRequest sr = (ServletRequest) oo[0];
        String pk = (String) oo[1];
        UserInfoPO temp = new UserInfoPO();
        temp.setU_id(pk);
        temp.setU_name(sr.getParameter("U_name"));
        temp.setU_sex(sr.getParameter("U_sex"));
        temp.setU_deftime(sr.getParameter("U_deftime"));
        temp.setU_pwd(sr.getParameter("U_pwd"));
        temp.setU_key(sr.getParameter("U_key"));
        temp.setU_caid(sr.getParameter("U_caid"));
        temp.setU_cardid(sr.getParameter("U_cardid"));
        temp.setU_duty(sr.getParameter("U_duty"));
        temp.setU_host(sr.getParameter("U_host"));
        temp.setU_ip(sr.getParameter("U_ip"));
        temp.setU_email(sr.getParameter("U_email"));
        temp.setU_mp(sr.getParameter("U_mp"));
        temp.setU_mmask(sr.getParameter("U_mmask"));
        temp.setU_nickname(sr.getParameter("U_nickname"));
        temp.setU_phone(sr.getParameter("U_phone"));
        temp.setU_address(sr.getParameter("U_adddress"));
        temp.setU_zip(sr.getParameter("U_zip"));
        temp.setU_souttime(sr.getParameter("U_souttime"));
        temp.setU_said(sr.getParameter("U_said"));
        temp.setU_order(sr.getParameter("U_order"));
        
        // Roles come from the database, not the request, so only roles already stored in URAssign
        // for pk are attached. quote keeps a key such as O'Neil inside the literal.
        String sql = new StringBuffer("select R_id from Role,URAssign where UR_rid = R_id and UR_uid = '").append(quote(pk))
                .append("'").toString();
        dbSQLResult rs2 = mydb.querySql(sql);
        List roleList = new LinkedList();
        for (int j = 0; j < rs2.getRows(); j++) {
            roleList.add(rs2.getData()[j][0]);
        }
        UserRole ur = new UserRole();
        ur.setUser(temp);
        ur.setRoles(roleList);
        // Every selected department id; the same UserRole object is added under each of them.
        String[] deptid = sr.getParameterValues("U_did");
        // A null list makes setUser begin at the root's children.
        setUser(ur,deptid,null);
        return null;
    }

    public Object updateWork(Object o) {
        Object[] oo = (Object[]) o;
        ServletRequest sr = (ServletRequest) oo[0];
        String pk = (String) oo[1];

        UserInfoPO temp = new UserInfoPO();
        temp.setU_id(pk);
        temp.setU_name(sr.getParameter("U_name"));
        temp.setU_sex(sr.getParameter("U_sex"));
        temp.setU_deftime(sr.getParameter("U_deftime"));
        temp.setU_pwd(sr.getParameter("U_pwd"));
        temp.setU_key(sr.getParameter("U_key"));
        temp.setU_caid(sr.getParameter("U_caid"));
        temp.setU_cardid(sr.getParameter("U_cardid"));
        temp.setU_duty(sr.getParameter("U_duty"));
        temp.setU_host(sr.getParameter("U_host"));
        temp.setU_ip(sr.getParameter("U_ip"));
        temp.setU_email(sr.getParameter("U_email"));
        temp.setU_mp(sr.getParameter("U_mp"));
        temp.setU_mmask(sr.getParameter("U_mmask"));
        temp.setU_nickname(sr.getParameter("U_nickname"));
        temp.setU_phone(sr.getParameter("U_phone"));
        temp.setU_address(sr.getParameter("U_adddress"));
        temp.setU_zip(sr.getParameter("U_zip"));
        temp.setU_souttime(sr.getParameter("U_souttime"));
        temp.setU_said(sr.getParameter("U_said"));
        temp.setU_order(sr.getParameter("U_order"));
        
        // Only the UserInfoPO is replaced; the role list and department membership held in memory
        // stay as they were.
        setUpdateUser(pk,temp,null);
        return null;
    }

    public Object deleteWork(Object o) {
        return null;
    }
    public Object work(Object o){
        return null;
    }
    // 转义SQL字符串中的单引号
    private static String quote(String value) {
        // For example O'Neil becomes O''Neil, so the value cannot close the surrounding literal
        // early; null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }
    /**
     * Depth-first walk that adds ur to every node whose d_id equals any entry of deptid, not just
     * the first match. For example, deptid {D1, D2} puts it under both D1 and D2 wherever they
     * sit, and an id listed twice adds it twice. deptid must not be null once any node is visited.
     */
    private void setUser(UserRole ur,String[] deptid,List deptList){
        if (deptList != null) {
            for (int i = 0; i < deptList.size(); i++) {
                DeptNodeTree dnttemp = (DeptNodeTree) deptList.get(i);
                //判断dnttemp的d_id是否和某一节点的d_id一致
                for(int j=0;j<deptid.length;j++){
                    if(dnttemp.getDpo().getD_id().equals(deptid[j])){
                        if(dnttemp.getUsers() == null){
                            // Nodes start with no user list, so one is created before the first
                            // add.
                            dnttemp.newUsers();
                        }
                        dnttemp.getUsers().add(ur);
                    }
                }
                //递归查找
                if (dnttemp.getSon() != null) {
                    setUser(ur,deptid,dnttemp.getSon());
                }
            }
        } else {
            setUser(ur,deptid,TreeServlet.G_DNT.getSon());
        }
    }
    //更新用户时同步内存数据
    private void setUpdateUser(String uid,UserInfoPO upo,List deptList){
        // Visits the whole tree without stopping early, since one user can sit in several
        // departments; each UserRole whose user id equals uid gets upo.
        if (deptList != null) {
            for (int i = 0; i < deptList.size(); i++) {
                DeptNodeTree dnttemp = (DeptNodeTree) deptList.get(i);
                //替换该部门下u_id一致的用户信息
                List dntusers = dnttemp.getUsers();
                if (dntusers != null) {
                    for(int j=0;j<dntusers.size();j++){
                        UserRole ur = (UserRole)dntusers.get(j);
                        if(ur.getUser().getU_id().equals(uid)){
                            ur.setUser(upo);
                        }
                    }
                }
                //递归查找
                if (dnttemp.getSon() != null) {
                    setUpdateUser(uid,upo,dnttemp.getSon());
                }
            }
        } else {
            setUpdateUser(uid,upo,TreeServlet.G_DNT.getSon());
        }
    }
}
