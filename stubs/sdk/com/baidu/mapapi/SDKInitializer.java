// Stand-in for Baidu Map SDK's SDKInitializer: records the application context the map SDK was started with.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer
{
    private static Context context;

    public static void initialize(Context appContext)
    {
        context = appContext.getApplicationContext();
    }

    public static Context getContext()
    {
        return context;
    }
}
