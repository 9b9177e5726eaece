/*
 * Reads the app's version name from its own package info.
 */
package com.belredor.deliveryuser.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前应用版本
 */
public class VersionUtil {

    public static String getCurrentVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure yields an empty string instead of an exception.
            return "";
        }
    }
}
