/*
 * Builds a user's resource objects, fetched from the remote user-info service, either into a tree
 * of branches and leaves or into a flat list of bottom-level objects. Both public methods first
 * get the resource types the user owns, then all of the user's objects, and for each type walk the
 * objects by parent id, starting from those whose parent id is "0". The private walkers rescan the
 * whole object array at every level and return how many children they found, which the caller uses
 * to choose between branch and leaf.
 */
package com.sx.support.rbac.api;

import com.sx.support.rbac.po.ObjectBTypePO;
import com.sx.support.rbac.po.ObjectPO;
import com.sx.tag.treetag.bean.Branch;
import com.sx.tag.treetag.bean.Leaf;
import com.sx.tag.treetag.bean.TreeData;
import com.sx.tag.treetag.bean.TreeItem;

import java.util.LinkedList;
import java.util.List;

public class ObjectTree
{
    /**
     * 提取用户资源对象树
     * 
     * @param userid
     * @return
     * @throws Exception
     */
    public  TreeData getTree(String userid) throws Exception
    {
        TreeData ret = new TreeData();
        // 拿到可用类型
        UserInfoDesc uid = new UserInfoFactory().getInstance("1");
        ObjectBTypePO[] otps = uid.queryUserOwningResTypeRemote(userid);
        // With no owned types the result stays empty, and the objects are fetched only when types
        // exist.
        if (otps != null)
        {
            // 取可用资源
            ObjectPO[] opos = uid.queryUserAllObjectRemote(userid);
            // 开始生成树
            for (int i = 0; i < otps.length; i++)
            {
                Branch ti = new Branch(otps[i].getOBT_id(), otps[i]
                        .getOBT_name(), null);
                getObjTree(otps[i], opos, null, ti);
                ret.addItem(ti);
            }
        }
        return ret;
    }

    /**
     * 提取用户资源对象数组
     * 
     * @param userid
     * @return
     * @throws Exception
     */
    public List getObjArray(String userid) throws Exception
    {
        List objs = new LinkedList();
        // 拿到可用类型
        UserInfoDesc uid = new UserInfoFactory().getInstance("1");
        ObjectBTypePO[] otps = uid.queryUserOwningResTypeRemote(userid);
        if (otps != null)
        {
            // 取可用资源
            ObjectPO[] opos = uid.queryUserAllObjectRemote(userid);
            // 开始生成数组
            for (int i = 0; i < otps.length; i++)
            {
                getObjs(otps[i], opos, null, objs);
            }
        }
        return objs;
    }

    /**
     * 内部方法,挑选资源类型下资源对象
     * 
     * @param otpo
     * @param opo
     * @param oid
     * @param ti
     * @return
     */
    private int getObjTree(ObjectBTypePO otpo, ObjectPO[] opo, String oid,
            TreeItem ti)
    {
        // Counts the direct children of oid within type otpo; a null oid selects objects whose
        // parent id is "0".
        int ret = 0;
        for (int i = 0; i < opo.length; i++)
        {
            if (otpo.getOBT_id().equals(opo[i].getOB_btid()))
            {
                if (oid == null && opo[i].getOB_obid().equals("0"))
                {
                    TreeItem titemp = new Branch(opo[i].getOB_id(), opo[i]
                            .getOB_name(), opo[i].getOB_desc());
                    // Each match is built as a Branch and recursed into first; if it gained at
                    // least one child it is added as that branch, otherwise a fresh Leaf with the
                    // same id, name and description is added in its place.
                    if (getObjTree(otpo, opo, opo[i].getOB_id(), titemp) >= 1)
                    {
                        ((Branch) ti).addItem(titemp);
                    } else
                    {
                        ((Branch) ti)
                                .addItem(new Leaf(opo[i].getOB_id(), opo[i]
                                        .getOB_name(), opo[i].getOB_desc()));
                    }

                    ret++;
                } else
                {
                    if (opo[i].getOB_obid().equals(oid))
                    {
                        TreeItem titemp = new Branch(opo[i].getOB_id(),
                                opo[i].getOB_name(), opo[i].getOB_desc());
                        if (getObjTree(otpo, opo, opo[i].getOB_id(), titemp) >= 1)
                        {
                            ((Branch) ti).addItem(titemp);
                        } else
                        {
                            ((Branch) ti)
                                    .addItem(new Leaf(opo[i].getOB_id(), opo[i]
                                            .getOB_name(), opo[i].getOB_desc()));
                        }
                        ret++;
                    }
                }
            }
        }
        return ret;
    }

    private int getObjs(ObjectBTypePO otpo, ObjectPO[] opo, String oid,
            List Objs)
    {
        // Adds only childless objects to Objs, in depth-first order. Example: with A (parent "0"),
        // B (parent A) and C (parent "0") in one type, A finds child B so A is skipped, and the
        // list becomes B then C.
        int ret = 0;
        for (int i = 0; i < opo.length; i++)
        {
            if (otpo.getOBT_id().equals(opo[i].getOB_btid()))
            {
                if (oid == null && opo[i].getOB_obid().equals("0"))
                {
                    if (getObjs(otpo, opo, opo[i].getOB_id(), Objs) < 1)
                    {
                        Objs.add(opo[i]);
                    }
                    ret++;
                }
                // With a non-null oid this second test picks the children; at the top level oid is
                // null, so equals never matches and the first test alone applies.
                if (opo[i].getOB_obid().equals(oid))
                {
                    if (getObjs(otpo, opo, opo[i].getOB_id(), Objs) < 1)
                    {
                        Objs.add(opo[i]);
                    }
                    ret++;
                }
            }
        }
        return ret;
    }
}
