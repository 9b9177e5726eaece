/*
 * Wraps one private preferences file named "sp_helper" with typed getters and setters. make()
 * builds a new wrapper each time, but every wrapper reads and writes the same file through the
 * application context.
 */
package com.belredor.deliveryuser.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences of the city goods side (token, account, user info ...).
 */
public class SPHelperUtils {
    private static final String NAME = "sp_helper";
    private SharedPreferences sp;

    private SPHelperUtils(Context context) {
        // Using the application context means that passing an activity here does not keep that
        // activity alive.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SPHelperUtils make(Context context) {
        return new SPHelperUtils(context);
    }

    public String getStringData(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setStringData(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following get
        // already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public int getIntData(String key, int defValue) {
        // Reading a key that was stored as another type throws ClassCastException.
        return sp.getInt(key, defValue);
    }

    public void setIntData(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public float getFloatData(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public void setFloatData(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public boolean getBooleanData(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setBooleanData(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void clear() {
        // Removes every key in the file, not just one.
        sp.edit().clear().apply();
    }
}
