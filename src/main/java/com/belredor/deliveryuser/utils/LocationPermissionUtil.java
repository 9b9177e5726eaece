/*
 * Asks for location permission only when fine location is not yet granted. The answer comes back
 * to the activity's onRequestPermissionsResult under REQUEST_LOCATION.
 */
package com.belredor.deliveryuser.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 定位权限：未授权时向用户申请
 */
public class LocationPermissionUtil {
    public static final int REQUEST_LOCATION = 100;

    public static void chechLocationPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Coarse location is requested together with fine location in the same system prompt.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }
}
