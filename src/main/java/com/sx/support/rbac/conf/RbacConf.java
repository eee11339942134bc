package com.sx.support.rbac.conf;

import com.sx.conf.DbaConfig;
import com.sx.conf.ReadXml;
import com.sx.conf.SxConfig;
import com.sx.conf.SysConfig;

/**
 * <p>
 * Title: Rbac
 * </p>
 * <p>
 * Description: This is RBAC Application.It will provides the base functions
 * that other middletier will uses. It contains Organization management,User Management, Security Admin Management
 * and User Log Management
 * </p>
 * 
 */
public class RbacConf implements SxConfig
{
    /**
     * Stay null until initSxConfig has run.
     */
    private static String IntervalTime;

    private static String SessionOuttime;

    /**
     * Database settings start from DbaConfig defaults and are overwritten when initSxConfig runs.
     */
    private static String dbs = DbaConfig.getDBS();
    private static String cfgFile = DbaConfig.getCFGFILE();
    private static String driver = DbaConfig.getDRIVER();

    private static String version = "V1.0";


    /**
     * Reads every key from the "rbac-app-config" section; a missing key replaces the default with
     * whatever ReadXml returns for it. Always reports success.
     */
    public boolean initSxConfig()
    {
	String confPath=SysConfig.getSX_APP_CONFIG_PATH();
        ReadXml rx = new ReadXml(confPath);

        IntervalTime = rx.read("rbac-app-config", "monitor-interval-time");

        SessionOuttime = rx.read("rbac-app-config", "monitor-session-outtime");

        driver = rx.read("rbac-app-config", "driver");

        dbs = rx.read("rbac-app-config", "dbs");

        cfgFile = rx.read("rbac-app-config", "cfgFile");

        version = rx.read("rbac-app-config", "version");

        return true;
    }

    public static String getCfgFile()
    {
        return cfgFile;
    }

    public static String getDbs()
    {
        return dbs;
    }

    public static String getDriver()
    {
        return driver;
    }

    public static String getVersion()
    {
        return version;
    }

    /**
     * get IntervalTime
     *
     * @return String
     */
    public static String getIntervalTime()
    {
        return IntervalTime;
    }

    /**
     * get SessionOuttime
     *
     * @return String
     */
    public static String getSessionOuttime()
    {
        return SessionOuttime;
    }

}
