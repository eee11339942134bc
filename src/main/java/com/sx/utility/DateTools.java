package com.sx.utility;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The current time as text.
 */
public class DateTools
{
    public DateTools()
    {
    }

    /**
     * @return the current time as yyyyMMddHHmmss
     */
    public String getDate()
    {
        return getDate("yyyyMMddHHmmss");
    }

    public String getDate(String pattern)
    {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. It uses the
        // JVM default time zone, and a bad pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
