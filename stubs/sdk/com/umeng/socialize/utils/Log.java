// Stand-in for Umeng Share's com.umeng.socialize.utils.Log: logging to android.util.Log.
package com.umeng.socialize.utils;

public final class Log {

    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
