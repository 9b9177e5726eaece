/*
 * Debug logging that passes messages to Log.d only while the static DBG flag is true; with the
 * flag off, both overloads do nothing.
 */
package com.td.macaupay.sdk.tools;

import android.util.Log;

/**
 * 调试日志开关，由 InitMacauPay.startTrade(debugMode) 设置。
 */
public final class PL {

    public static boolean DBG = false;

    private PL() {
    }

    public static void d(String tag, String msg) {
        if (DBG) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (DBG) {
            Log.d(tag, msg, tr);
        }
    }
}
