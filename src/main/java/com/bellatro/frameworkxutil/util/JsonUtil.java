/*
 * Converts objects to and from JSON through one shared Gson instance, which Gson supports using
 * across threads.
 */
package com.bellatro.frameworkxutil.util;

import com.google.gson.Gson;

public class JsonUtil
{
    private static final Gson gson = new Gson();

    public static String toJson(Object obj)
    {
        return gson.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz)
    {
        return gson.fromJson(json, clazz);
    }
}
