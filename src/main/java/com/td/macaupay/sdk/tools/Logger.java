/*
 * Static logging helpers that share one tag set by init. Debug, info and JSON output are written
 * only when PL.DBG is true, while e always logs.
 */
package com.td.macaupay.sdk.tools;

import android.util.Log;

/**
 * SDK 日志，仅在调试模式（PL.DBG）下输出。
 */
public final class Logger {

    private static String tag = "MPSDK";

    private Logger() {
    }

    public static Settings init(String tagName) {
        tag = tagName;
        // The returned Settings only allow chained calls; none of its methods change anything.
        return new Settings();
    }

    public static void d(String message) {
        d(tag, message);
    }

    public static void d(String tagName, String message) {
        if (PL.DBG) {
            Log.d(tagName, message);
        }
    }

    public static void i(String message) {
        if (PL.DBG) {
            Log.i(tag, message);
        }
    }

    public static void e(String tagName, String message) {
        Log.e(tagName, message);
    }

    public static void json(byte[] json) {
        json(tag, json);
    }

    public static void json(String tagName, byte[] json) {
        // Bytes are decoded with the platform default charset, and null logs the text "null".
        d(tagName, json == null ? "null" : new String(json));
    }

    public static final class Settings {

        private Settings() {
        }

        public Settings setMethodCount(int methodCount) {
            return this;
        }

        public Settings hideThreadInfo() {
            return this;
        }
    }
}
