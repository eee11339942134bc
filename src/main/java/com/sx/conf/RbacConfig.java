package com.sx.conf;

/**
 * Settings of the client API.
 */
public class RbacConfig
{
    /**
     * @return the root URL of the RBAC web application: the system property rbac-url, else the
     *         settings file's key rbac-url
     */
    public static String getRBACURL()
    {
        // The default is evaluated first, so the settings file is parsed on every call, even when
        // the property is set.
        return System.getProperty("rbac-url",
                new ReadXml(SysConfig.getSX_APP_CONFIG_PATH()).read("rbac-app-config", "rbac-url"));
    }
}
