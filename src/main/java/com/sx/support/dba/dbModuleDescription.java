package com.sx.support.dba;

/**
 * Names the module, user and version that ask for a database connection.
 */
public class dbModuleDescription
{
    private String module;

    private String user;

    private String version;

    /**
     * Plain holder: the values are stored as given, nulls included, and never changed.
     */
    public dbModuleDescription(String module, String user, String version)
    {
        this.module = module;
        this.user = user;
        this.version = version;
    }

    public String getModule()
    {
        return module;
    }

    public String getUser()
    {
        return user;
    }

    public String getVersion()
    {
        return version;
    }
}
