package com.sx.conf;

/**
 * Where the application's settings are.
 */
public class SysConfig
{
    /**
     * @return the settings XML file, a class path resource
     */
    public static String getSX_APP_CONFIG_PATH()
    {
        // A relative name, so ReadXml looks on the class path before the working directory.
        return "rbac-config.xml";
    }
}
