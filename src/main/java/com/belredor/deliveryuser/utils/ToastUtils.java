/*
 * Shows centered toasts while keeping at most one short and one long toast on screen. Each call
 * first cancels the previous toast of the same length and then builds a new one, so rapid calls
 * replace each other instead of queueing. Messages are skipped when the context is null or a
 * finishing Activity, when a resource id is 0, or when text is null or empty.
 */
package com.belredor.deliveryuser.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Last short and last long toast, kept so the next call of the same length can cancel it.
     */
    private static Toast shortToast;
    private static Toast longToast;

    public static void showToastShort(Context context, int msgRes) {

        if (shortToast != null) {
            // The cancel happens before validation, so even a rejected message clears the previous
            // toast.
            shortToast.cancel();
        }
        if (!checkContext(context) || msgRes == 0)
            return;
        shortToast = Toast.makeText(context, msgRes, Toast.LENGTH_SHORT);
        // This is the only variant with no vertical offset. The other three use a y offset of 100.
        shortToast.setGravity(Gravity.CENTER, 0, 0);
        try {
            // Only the resource-id variants wrap show in a try block.
            shortToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToastShort(Context context, String msg) {
        if (shortToast != null) {
            shortToast.cancel();
        }
        if (!checkContext(context) || msg == null || "".equals(msg) || 0 == msg.length())
            return;
        if (msg == null)
            msg = "";
        shortToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        shortToast.setGravity(Gravity.CENTER, 0, 100);
        shortToast.show();

    }

    public static void showToastLong(Context context, int msgRes) {

        if (longToast != null) {
            longToast.cancel();
        }
        if (!checkContext(context) || msgRes == 0)
            return;
        longToast = Toast.makeText(context, msgRes, Toast.LENGTH_LONG);
        longToast.setGravity(Gravity.CENTER, 0, 100);
        try {
            longToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToastLong(Context context, String msg) {

        if (longToast != null) {
            longToast.cancel();
        }
        if (!checkContext(context) || msg == null || "".equals(msg) || 0 == msg.length())
            return;
        longToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        longToast.setGravity(Gravity.CENTER, 0, 100);
        longToast.show();
    }

    private static boolean checkContext(Context context) {

        // Returns false for null or for an Activity that is finishing. Any other non-null context
        // passes.
        if (context != null && context instanceof Activity) {
            if (((Activity) context).isFinishing())
                return false;
        }
        return context != null;
    }
}
