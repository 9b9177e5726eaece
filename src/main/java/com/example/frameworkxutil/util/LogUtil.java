/*
 * Static wrappers over android.util.Log, one per level. Each replaces a null tag with "L" and a
 * null message with an empty string before logging. The private constructor throws, so the class
 * cannot be instantiated.
 */
package com.example.frameworkxutil.util;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("L cannot instantiated!");
    }

    private static final int LEVEL = 5;
    private static final String DEFAULT_TAG = "L";

    public static void v(String tag, String msg) {
        Log.v(tag == null ? DEFAULT_TAG : tag, msg == null ? "" : msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag == null ? DEFAULT_TAG : tag, msg == null ? "" : msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag == null ? DEFAULT_TAG : tag, msg == null ? "" : msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag == null ? DEFAULT_TAG : tag, msg == null ? "" : msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? DEFAULT_TAG : tag, msg == null ? "" : msg);
    }

}
