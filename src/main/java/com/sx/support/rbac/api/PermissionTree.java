/*
 * Builds a role's permission tree for checkbox display: one branch per resource type linked to the
 * role, under it the resource objects by parent, and under each object a checkable leaf per
 * permission, ticked when the role holds it. getTreeByMemory walks the resource trees and role
 * permission lists cached in TreeServlet, while getTree queries the Object and permission tables
 * level by level. Every SQL string is built by concatenation, with quote escaping the embedded
 * ids.
 */
package com.sx.support.rbac.api;

import com.sx.db.DbCommon;
import com.sx.support.dba.DBERRCODE;
import com.sx.support.dba.dbSQLResult;
import com.sx.support.rbac.applet.ResNodeTree;
import com.sx.support.rbac.common.DBFactory;
import com.sx.support.rbac.po.RolePermission;
import com.sx.support.rbac.servlet.TreeServlet;
import com.sx.tag.treetag.bean.Branch;
import com.sx.tag.treetag.bean.Leaf;
import com.sx.tag.treetag.bean.TreeData;
import com.sx.tag.treetag.bean.TreeItem;

import java.util.LinkedList;
import java.util.List;

public class PermissionTree implements DBERRCODE
{

    /**
     * Database handle for the RBAC schema, shared by every query in this class.
     */
    private DbCommon mydb = DBFactory.getDBCommonInstance("RBAC",
            "SystemResMaintain", "1.1beta");

    public TreeData getTreeByMemory(String rid)
    {
        TreeData ret = new TreeData();
        // Joins DeptRole to DeptObjectBType to ObjectBType to list, without duplicates, the
        // resource types linked through DeptRole rows for rid.
        String sql = new StringBuffer(
                "select distinct OBT_id,OBT_name from ObjectBType,DeptRole,DeptObjectBType where DR_rid = '")
                .append(quote(rid))
                .append(
                        "' and DR_did = DOBT_did and DOBT_obbtid = OBT_id")
                .toString();
        dbSQLResult rs = mydb.querySql(sql);
        // A failed query makes the whole method return null rather than an empty tree.
        if (rs.getReturnCode() != 0)
        {
            return null;
        }
        //所有该角色的权限
        List pids = getRolePermission(rid);

        // Each row holds OBT_id at index 0 and OBT_name at index 1, in select order.
        for (int i = 0; i < rs.getRows(); i++)
        {
            Branch ti = new Branch(rs.getData()[i][0], rs.getData()[i][1], null);
            ti.setCheckId(false);

            // The type's node is taken from the TreeServlet.G_RNT map keyed by type id, and its
            // sons become the first level under the type branch.
            ResNodeTree rnt=(ResNodeTree)TreeServlet.G_RNT.get(rs.getData()[i][0]) ;
            this.getObjTree(rid, rnt.getSon(), pids, ti);
            ret.addItem(ti);
        }
        return ret;
    }

    public TreeData getTree(String rid)
    {
        TreeData ret = new TreeData();
        String sql = new StringBuffer(
                "select distinct OBT_id,OBT_name from ObjectBType,DeptRole,DeptObjectBType where DR_rid = '")
                .append(quote(rid))
                .append(
                        "' and DR_did = DOBT_did and DOBT_obbtid = OBT_id")
                .toString();
        dbSQLResult rs = mydb.querySql(sql);
        if (rs.getReturnCode() != 0)
        {
            return null;
        }
        for (int i = 0; i < rs.getRows(); i++)
        {
            Branch ti = new Branch(rs.getData()[i][0], rs.getData()[i][1], null);
            ti.setCheckId(false);
            // Starts the database walk from the objects whose parent id is "0".
            this.getObjTree(rid, rs.getData()[i][0], "0", ti);
            ret.addItem(ti);
        }
        return ret;
    }

    /**
     * 拼树
     * 
     * @param rid
     * @param resList
     * @param pids
     * @param ti
     * @return
     */
    private int getObjTree(String rid, List resList, List pids, TreeItem ti)
    {
        // Returns the number of nodes in resList, counted whether or not each one was attached; a
        // null list gives 0, which the caller reads as having no children.
        int ret = 0;
        if (resList != null)
        {
            for (int i = 0; i < resList.size(); i++)
            {
                ResNodeTree rnttemp = (ResNodeTree) resList.get(i);
                Branch branch = new Branch(rnttemp.getResId(), rnttemp
                        .getResName(), null);
                branch.setCheckId(false);
                // Recurses first so the child count decides the shape: a node with children is
                // always attached and gets its permission leaves after its sub-branches.
                if (getObjTree(rid, rnttemp.getSon(), pids, branch) > 0)
                {
                    ((Branch) ti).addItem(branch);
                    for (int j = 0; j < rnttemp.getpId().size(); j++)
                    {
                        // 写入权限
                        Leaf leaf = new Leaf((String) rnttemp.getpId().get(j),
                                (String) rnttemp.getpName().get(j), null);
                        leaf.setCheckId(true);
                        // 看这角色是否拥有此权限
                        boolean bExist = false;
                        // A null pids leaves every permission unchecked; getRolePermission returns
                        // an empty list for an unknown role.
                        if (pids != null)
                        {
                            for (int k = 0; k < pids.size(); k++)
                            {
                                String pid = (String) pids.get(k);
                                if (pid.equals(leaf.getId()))
                                {
                                    bExist = true;
                                    break;
                                }
                            }
                        }
                        if (bExist)
                        {
                            leaf.setChecked(true);
                        } else
                        {
                            leaf.setChecked(false);
                        }
                        branch.addItem(leaf);
                    }
                }
                // 叶子节点,有权限为空,无权限的赋权限
                else
                {
                    // A childless node is attached only when it carries at least one permission
                    // name; otherwise it is dropped from the tree.
                    if (rnttemp.getpId() != null && rnttemp.getpName().size() > 0)
                    {
                        ((Branch) ti).addItem(branch);
                        for (int j = 0; j < rnttemp.getpId().size(); j++)
                        {
                            // 写入权限
                            Leaf leaf = new Leaf((String) rnttemp.getpId()
                                    .get(j), (String) rnttemp.getpName().get(j),
                                    null);
                            leaf.setCheckId(true);
                            // 看这角色是否拥有此权限
                            boolean bExist = false;
                            if (pids != null)
                            {
                                for (int k = 0; k < pids.size(); k++)
                                {
                                    String pid = (String) pids.get(k);
                                    if (pid.equals(leaf.getId()))
                                    {
                                        bExist = true;
                                        break;
                                    }
                                }
                            }
                            if (bExist)
                            {
                                leaf.setChecked(true);
                            } else
                            {
                                leaf.setChecked(false);
                            }
                            branch.addItem(leaf);
                        }
                    }
                }
                ret++;

            }
        }
        return ret;
    }

    private List getRolePermission(String rid)
    {
        // Linear search of the TreeServlet.G_ListRole cache for the role; the first match's
        // permission list is returned, or an empty list when no role id matches.
        List ret = new LinkedList();
        for (int i = 0; i < TreeServlet.G_ListRole.size(); i++)
        {
            RolePermission rp = (RolePermission) TreeServlet.G_ListRole.get(i);
            if (rp.getRole().getR_id().equals(rid))
            {
                ret = rp.getPermissions();
                break;
            }
        }
        return ret;
    }

    private int getObjTree(String rid, String otid, String supId, TreeItem ti)
    {
        int ret = 0;
        // Selects the objects of type otid directly under parent supId.
        String sql = new StringBuffer(
                "select OB_id,OB_name from Object where OB_btid = '").append(
                quote(otid)).append("' and OB_obid = '").append(quote(supId)).append("'")
                .toString();
        dbSQLResult rs = mydb.querySql(sql);
        if (rs.getReturnCode() != 0)
        {
            // A failed query counts as zero children, so the caller's node is handled as
            // childless.
            return 0;
        }
        for (int i = 0; i < rs.getRows(); i++)
        {
            Branch branch = new Branch(rs.getData()[i][0], rs.getData()[i][1],
                    null);
            branch.setCheckId(false);
            // Fetched before recursing, so the same rows serve whichever branch follows.
            String[][] ps = getObjPermission(rid, rs.getData()[i][0]);
            if (getObjTree(rid, otid, rs.getData()[i][0], branch) > 0)
            {
                ((Branch) ti).addItem(branch);
                // 对象权限
                if (ps != null)
                {
                    for (int j = 0; j < ps.length; j++)
                    {
                        // 写入权限
                        Leaf leaf = new Leaf(ps[j][0], ps[j][1], null);
                        leaf.setCheckId(true);
                        // RP_pid comes from the left join with RPAssign, so it is null exactly
                        // when the role lacks this permission; that decides the tick.
                        if (ps[j][2] == null)
                        {
                            leaf.setChecked(false);
                        } else
                        {
                            leaf.setChecked(true);
                        }
                        branch.addItem(leaf);
                    }
                }
            }
            // 叶子节点,有权限为空,无权限的赋权限
            else
            {
                // Childless object: with permissions it becomes a branch of permission leaves;
                // with none, or when the permission query failed, it becomes a plain leaf marked
                // checked but with setCheckId false.
                if (ps != null)
                {
                    if (ps.length > 0)
                    {
                        for (int j = 0; j < ps.length; j++)
                        {
                            // 写入权限
                            Leaf leaf = new Leaf(ps[j][0], ps[j][1], null);
                            leaf.setCheckId(true);
                            if (ps[j][2] == null)
                            {
                                leaf.setChecked(false);
                            } else
                            {
                                leaf.setChecked(true);
                            }
                            branch.addItem(leaf);
                        }
                        ((Branch) ti).addItem(branch);
                    } else
                    {
                        Leaf leaf = new Leaf(rs.getData()[i][0],
                                rs.getData()[i][1], null);
                        leaf.setCheckId(false);
                        leaf.setChecked(true);
                        ((Branch) ti).addItem(leaf);
                    }
                } else
                {// 无权限
                    Leaf leaf = new Leaf(rs.getData()[i][0], rs.getData()[i][1],
                            null);
                    leaf.setCheckId(false);
                    leaf.setChecked(true);
                    ((Branch) ti).addItem(leaf);
                }
            }
            ret++;
        }
        return ret;
    }

    private String[][] getObjPermission(String rid, String objId)
    {
        // Returns rows of permission id, permission name and the role's matching RP_pid (null when
        // unassigned) for object objId, or null when the query fails.
        String sql = new StringBuffer(
                "select POO_pid,POO_pname,RP_pid from P_OP_OB left join RPAssign on POO_pid =  RP_pid and RP_rid = '")
                .append(quote(rid)).append(
                        "' where POO_obid = '").append(quote(objId)).append("'")
                .toString();
        dbSQLResult rs = mydb.querySql(sql);
        if (rs.getReturnCode() != 0)
        {
            return null;
        }
        String[][] ret = rs.getData();
        return ret;
    }

    private static String quote(String value)
    {
        // Doubles single quotes so a value can sit inside a quoted SQL literal, e.g. ab'c becomes
        // ab''c; null stays null, and StringBuffer then appends the text null.
        return value == null ? null : value.replaceAll("'", "''");
    }

}
