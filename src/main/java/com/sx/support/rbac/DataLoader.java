/*
 * Refills six global Hashtables in TreeServlet. Users and departments come from the department
 * tree G_DNT, and roles come from G_ListRole. Operations and resources come from Operation and
 * Res. Each user's resource ids reachable through roles come from one SQL join. Each table is
 * reused or created, emptied, then refilled, so loadData must run after G_DNT and G_ListRole have
 * been loaded.
 */
package com.sx.support.rbac;

import com.sx.db.DbCommon;
import com.sx.log.Logx;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.applet.DeptNodeTree;
import com.sx.support.rbac.applet.UserRole;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.maintain.Operation;
import com.sx.support.rbac.maintain.Res;
import com.sx.support.rbac.po.ObjectPO;
import com.sx.support.rbac.po.OperationPO;
import com.sx.support.rbac.po.RolePermission;
import com.sx.support.rbac.po.UserInfoPO;
import com.sx.support.rbac.servlet.TreeServlet;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

/**
 * 把用户、单位、角色、操作、资源和用户可访问的资源加载到TreeServlet的全局变量中.
 * 单位和用户取自已加载的单位树G_DNT, 角色取自G_ListRole, 所以要在它们之后调用.
 */
public class DataLoader {

    /**
     * Database access from DBFactory; in this class it serves only the user-to-resource query.
     */
    private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC", "DataLoader", "1.1");

    public DataLoader() {
    }

    /**
     * 重新加载六个全局表
     *
     * @return 全部加载成功时为true
     */
    public boolean loadData() {
        // A missing source or a failed query sets ret to false, but loading goes on, so the other
        // tables are still filled.
        boolean ret = true;
        try {
            // Emptying first means no entry from an earlier load survives; clear keeps the same
            // Hashtable object, or makes one when the field is null.
            TreeServlet.G_AllUsers = clear(TreeServlet.G_AllUsers);
            TreeServlet.G_AllDepts = clear(TreeServlet.G_AllDepts);
            TreeServlet.G_AllRole = clear(TreeServlet.G_AllRole);
            TreeServlet.G_AllOperation = clear(TreeServlet.G_AllOperation);
            TreeServlet.G_AllObject = clear(TreeServlet.G_AllObject);
            TreeServlet.G_AllCheckUser = clear(TreeServlet.G_AllCheckUser);

            // 单位和用户(组织结构树, 用户挂在所属单位下)
            if (TreeServlet.G_DNT != null) {
                // Users hung directly on the root are added before any department's users, so they
                // win when the same user appears again lower down.
                addUsers(TreeServlet.G_DNT.getUsers());
                addDepts(TreeServlet.G_DNT.getSon());
            } else {
                // Without the tree, both the user and department tables stay empty.
                ret = false;
            }

            // 角色
            if (TreeServlet.G_ListRole != null) {
                for (int i = 0; i < TreeServlet.G_ListRole.size(); i++) {
                    RolePermission rp = (RolePermission) TreeServlet.G_ListRole.get(i);
                    // Roles with a null id are skipped because a Hashtable throws on a null key;
                    // the same reason applies to operations, resources and user ids below.
                    if (rp.getRole() != null && rp.getRole().getR_id() != null)
                        TreeServlet.G_AllRole.put(rp.getRole().getR_id(), rp.getRole());
                }
            } else {
                // Without the role list, G_AllRole stays empty.
                ret = false;
            }

            // 操作
            List ops = new Operation().getAllOperation();
            for (int i = 0; i < ops.size(); i++) {
                OperationPO op = (OperationPO) ops.get(i);
                if (op.getOP_id() != null) TreeServlet.G_AllOperation.put(op.getOP_id(), op);
            }

            // 资源
            List obs = new Res().getAllObject();
            for (int i = 0; i < obs.size(); i++) {
                ObjectPO ob = (ObjectPO) obs.get(i);
                if (ob.getOB_id() != null) TreeServlet.G_AllObject.put(ob.getOB_id(), ob);
            }

            // 用户经角色可访问的资源
            String sql = "select distinct UR_uid,POO_obid from URAssign,RPAssign,P_OP_OB ";
            // With distinct and this ordering, each user gets each resource once, in resource-id
            // order.
            sql += " where UR_rid = RP_rid and RP_pid = POO_pid order by UR_uid,POO_obid";
            dbSQLResult rs = mydb.querySql(sql);
            // A failed query yields a result with zero rows, so the loop below adds nothing.
            if (rs.getReturnCode() != 0) {
                Logx.error("DataLoader", "loadData", new StringBuffer("查询失败：").append(sql).toString());
                ret = false;
            }
            for (int i = 0; i < rs.getRows(); i++) {
                String uid = rs.getData()[i][0];
                if (uid == null || rs.getData()[i][1] == null) continue;
                List obList = (List) TreeServlet.G_AllCheckUser.get(uid);
                // The first row for a user creates its list; for example, rows (u1,o1), (u1,o2),
                // (u2,o1) give u1 → [o1, o2] and u2 → [o1].
                if (obList == null) {
                    obList = new LinkedList();
                    TreeServlet.G_AllCheckUser.put(uid, obList);
                }
                obList.add(rs.getData()[i][1]);
            }
        } catch (Exception e) {
            // A runtime error stops the reload partway, so tables not yet refilled stay empty.
            Logx.exception("DataLoader", "loadData", e.toString());
            ret = false;
        }
        return ret;
    }

    private static Hashtable clear(Hashtable ht) {
        if (ht == null) return new Hashtable();
        ht.clear();
        return ht;
    }

    // 递归加入单位及其用户
    private void addDepts(List deptList) {
        // Depth-first: each department is stored, then its users, then its sub-departments.
        if (deptList == null) return;
        for (int i = 0; i < deptList.size(); i++) {
            DeptNodeTree dnt = (DeptNodeTree) deptList.get(i);
            if (dnt == null) continue;
            if (dnt.getDpo() != null && dnt.getDpo().getD_id() != null) {
                TreeServlet.G_AllDepts.put(dnt.getDpo().getD_id(), dnt.getDpo());
            }
            addUsers(dnt.getUsers());
            addDepts(dnt.getSon());
        }
    }

    // 用户属于多个单位时保留先遇到的一个
    private void addUsers(List users) {
        if (users == null) return;
        for (int i = 0; i < users.size(); i++) {
            UserInfoPO u = ((UserRole) users.get(i)).getUser();
            // The containsKey check makes a later copy of a user leave the stored one unchanged.
            if (u != null && u.getU_id() != null && !TreeServlet.G_AllUsers.containsKey(u.getU_id())) {
                TreeServlet.G_AllUsers.put(u.getU_id(), u);
            }
        }
    }
}
