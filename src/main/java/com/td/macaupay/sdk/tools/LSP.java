/*
 * Gives access to the private SharedPreferences file "mpsdk".
 */
package com.td.macaupay.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

/**
 * SDK 的本地设置（SharedPreferences "mpsdk"）。
 */
public class LSP {

    private final SharedPreferences preferences;

    private LSP(Context context) {
        preferences = context.getSharedPreferences("mpsdk", Context.MODE_PRIVATE);
    }

    public static LSP getInstance(FragmentActivity activity) {
        // Each call creates a new wrapper around the application context, so the wrapper does not
        // hold the activity.
        return new LSP(activity.getApplicationContext());
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
