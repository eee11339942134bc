package com.sx.support.rbac.common;

/**
 * Password digest; passwords are still stored and compared as plain text, so nothing is hashed.
 */
public class MD5
{
    /**
     * The class has no fields or methods besides this constructor.
     */
    public MD5()
    {
    }
}
