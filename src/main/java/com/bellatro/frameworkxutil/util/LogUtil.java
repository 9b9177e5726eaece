/*
 * Debug and info logging that forwards each call unchanged to
 * com.example.frameworkxutil.util.LogUtil. The private constructor blocks instantiation.
 */
package com.bellatro.frameworkxutil.util;

/**
 * 日志，与旧版框架的 com.example.frameworkxutil.util.LogUtil 相同
 */
public final class LogUtil
{
    private LogUtil()
    {
    }

    public static void d(String tag, String msg)
    {
        com.example.frameworkxutil.util.LogUtil.d(tag, msg);
    }

    public static void i(String tag, String msg)
    {
        com.example.frameworkxutil.util.LogUtil.i(tag, msg);
    }
}
