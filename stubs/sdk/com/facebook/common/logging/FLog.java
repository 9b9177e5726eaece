// Stand-in for Fresco's com.facebook.common.logging.FLog: error logging to android.util.Log.
package com.facebook.common.logging;

import android.util.Log;

public final class FLog {

    private FLog() {
    }

    public static void e(Class<?> cls, Throwable tr, String msg, Object... args) {
        Log.e(cls.getSimpleName(), String.format(msg, args), tr);
    }
}
