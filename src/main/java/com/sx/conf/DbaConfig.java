package com.sx.conf;

/**
 * The database settings as the settings file gives them when the application starts.
 */
public class DbaConfig
{
    /**
     * Read once when the class loads, so later edits to the settings file are not seen.
     */
    private static ReadXml rx = new ReadXml(SysConfig.getSX_APP_CONFIG_PATH());

    public static String getDBS()
    {
        return rx.read("rbac-app-config", "dbs");
    }

    public static String getCFGFILE()
    {
        return rx.read("rbac-app-config", "cfgFile");
    }

    public static String getDRIVER()
    {
        return rx.read("rbac-app-config", "driver");
    }
}
