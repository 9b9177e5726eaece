/*
 * Key-value store over a private SharedPreferences file named "Hawk". init opens the file and then
 * posts onSuccess to the main looper, so the callback runs on the main thread after init has
 * returned. put and get use the preferences field that init sets, so init must run before them.
 * contains checks that field and returns false before init.
 */
package com.td.macaupay.sdk.tools.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.td.macaupay.sdk.tools.LogLevel;

/**
 * SDK 的键值存储（SharedPreferences "Hawk"，值以字符串保存）。init 完成后在主线程回调。
 */
public final class Hawk {

    public interface Callback {
        void onSuccess();

        void onFail(Exception e);
    }

    private static SharedPreferences preferences;

    private Hawk() {
    }

    public static void init(Context context, String password, LogLevel logLevel, final Callback callback) {
        preferences = context.getApplicationContext().getSharedPreferences("Hawk", Context.MODE_PRIVATE);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static <T> boolean put(String key, T value) {
        // Every value is saved as String.valueOf(value), so null is stored as the text "null".
        // commit writes synchronously and returns whether the write succeeded.
        return preferences.edit().putString(key, String.valueOf(value)).commit();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        // The stored value is always a String or null, so asking for any other T fails with
        // ClassCastException where the caller uses the result.
        return (T) preferences.getString(key, null);
    }

    public static boolean contains(String key) {
        return preferences != null && preferences.contains(key);
    }
}
