package com.sx.common;

/**
 * Makes session ids: 14 hexadecimal digits from the current millisecond and a counter, so that
 * ids stay unique across restarts.
 */
public class GenerateId
{
    private static long last = 0;

    public static synchronized String getGenerateId()
    {
        // Shifting the milliseconds left 12 bits leaves room for 4096 ids per millisecond, and
        // last + 1 keeps every id higher than the one before.
        last = Math.max(System.currentTimeMillis() << 12, last + 1);
        String id = Long.toHexString(last);
        return "00000000000000".substring(id.length()) + id;
    }
}
