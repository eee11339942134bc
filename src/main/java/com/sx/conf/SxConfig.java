package com.sx.conf;

/**
 * A part of the application that reads its settings when the application starts.
 */
public interface SxConfig
{
    /**
     * Implementations read their settings here, and the boolean is their result.
     */
    boolean initSxConfig();
}
