/*
 * Builds the RBAC database access objects. The module and version arguments are accepted but never
 * reach the connection, so only user is passed on, together with the driver, database list and
 * config file read from RbacConf.
 */
package com.sx.support.rbac.common;

import com.sx.db.DbCommon;
import com.sx.support.dba.dbAPI;
import com.sx.support.dba.dbModuleDescription;
import com.sx.support.rbac.conf.RbacConf;

/**
 * <p>
 * Title: Rbac
 * </p>
 * <p>
 * Description: 数据库访问对象工厂。所有模块名都指向 RbacConf 配置的同一个 RBAC 数据库。
 * </p>
 * 
 */
public class DBFactory
{
    public static DbCommon getDBCommonInstance(String module, String user, String version)
    {
        return new DbCommon(RbacConf.getDriver(), RbacConf.getDbs(), RbacConf.getCfgFile(), user);
    }

    public static DbCommon getDBCommonInstance(dbModuleDescription d)
    {
        // Unpacks the description, so its module and version are ignored here as well.
        return getDBCommonInstance(d.getModule(), d.getUser(), d.getVersion());
    }

    public static dbAPI getDBAInstance(String module, String user, String version)
    {
        return new dbAPI(RbacConf.getDriver(), RbacConf.getDbs(), RbacConf.getCfgFile(), user);
    }

    /**
     * Only wraps the three strings; no connection is made.
     */
    public static dbModuleDescription getDBMoudleInstance(String module, String user, String version)
    {
        return new dbModuleDescription(module, user, version);
    }
}
