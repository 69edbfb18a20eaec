/*
 * Groups static logging calls taking a tag and a message; the private constructor blocks
 * instances.
 */
package com.myproject.utils;

/**
 * Log utility
 */
public class XuLog
{
    private XuLog()
    {
    }

    public static void i(String TAG, String msg)
    {
    }

    public static void e(String TAG, String msg)
    {
    }

    public static void d(String TAG, String msg)
    {
    }
}
