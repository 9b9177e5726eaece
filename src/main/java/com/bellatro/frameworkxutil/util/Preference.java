/*
 * Process-wide key-value storage in the private SharedPreferences file "preference", reached
 * through a lazily created singleton. The singleton holds no data of its own. Each call fetches
 * the file through DeliveryUserApplication.applicationContext, so that field must be set before
 * any access. Writes use apply, which updates memory at once and saves to disk asynchronously.
 * Getters return a fixed default when a key is absent.
 */
package com.bellatro.frameworkxutil.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belredor.deliveryuser.DeliveryUserApplication;

/**
 * SharedPreferences 封装，使用应用的 Context
 */
public class Preference
{
    private static final String NAME = "preference";
    private static Preference instance;

    /**
     * synchronized keeps two threads from creating separate instances on the first call.
     */
    public static synchronized Preference getInstance()
    {
        if (instance == null)
        {
            instance = new Preference();
        }
        return instance;
    }

    private SharedPreferences sp()
    {
        return DeliveryUserApplication.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Absent keys read as "", not null.
     */
    public String getString(String key)
    {
        return sp().getString(key, "");
    }

    public void putString(String key, String value)
    {
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key)
    {
        return sp().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value)
    {
        sp().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key)
    {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue)
    {
        return sp().getInt(key, defValue);
    }

    public void putInt(String key, int value)
    {
        sp().edit().putInt(key, value).apply();
    }

    public long getLong(String key)
    {
        return sp().getLong(key, 0);
    }

    public void putLong(String key, long value)
    {
        sp().edit().putLong(key, value).apply();
    }

    public void putFloat(String key, float value)
    {
        sp().edit().putFloat(key, value).apply();
    }

    public void clearData()
    {
        sp().edit().clear().apply();
    }
}
