/*
 * Checked exception used by the RBAC code, with or without a message.
 */
package com.sx.support.rbac.exception;

/**
 * RBAC 应用的异常
 */
public class RbacException extends Exception
{
    public RbacException()
    {
        super();
    }

    public RbacException(String msg)
    {
        super(msg);
    }
}
