/*
 * Each public method passes its level word to log, which prints one line to standard error; for
 * example, error("DataLoader", "loadData", "x") prints "ERROR DataLoader.loadData: x".
 */
package com.sx.log;

/**
 * Writes log lines to standard error: level, class, method and message.
 */
public class Logx
{
    public static void exception(String className, String method, String msg)
    {
        log("EXCEPTION", className, method, msg);
    }

    public static void error(String className, String method, String msg)
    {
        log("ERROR", className, method, msg);
    }

    public static void message(String className, String method, String msg)
    {
        log("MESSAGE", className, method, msg);
    }

    private static void log(String level, String className, String method, String msg)
    {
        System.err.println(level + " " + className + "." + method + ": " + msg);
    }
}
