// Stand-in for Umeng's com.umeng.update.UmengUpdateAgent: an app-store update service that never offers a new version.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {

    private static UmengUpdateListener listener;

    private UmengUpdateAgent() {
    }

    /**
     * This setting and the next two are ignored in this stub, while Umeng's agent applies them to
     * later update checks.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateUIStyle(int style) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        answer();
    }

    public static void forceUpdate(Context context) {
        answer();
    }

    /**
     * This call and the next three do nothing or give null here, while Umeng's agent shows the
     * dialog and finds, downloads and installs the file.
     */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    public static File downloadedFile(Context context, UpdateResponse response) {
        return null;
    }

    public static void startDownload(Context context, UpdateResponse response) {
    }

    public static void startInstall(Context context, File file) {
    }

    // 1 = no newer version, posted like the service's answer.
    private static void answer() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUpdateReturned(1, null);
                }
            }
        });
    }
}
