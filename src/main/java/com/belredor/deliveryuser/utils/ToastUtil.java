/*
 * Shows centered toasts, keeping one static toast for the short duration and one for the long
 * duration. Each call first cancels the previous toast of its duration, so rapid calls replace
 * each other rather than queue. Nothing is shown for a null context or a finishing Activity, for
 * resource id 0, or for a null or empty message.
 */
package com.belredor.deliveryuser.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	private static Toast shortToast = null;
	private static Toast longToast = null;

	public static void showToastShort(Context context, int resId) {
		// Cancelling happens before validation, so even a rejected call hides the previous short
		// toast.
		if (shortToast != null) {
			shortToast.cancel();
		}
		if (checkContext(context) && resId != 0) {
			shortToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
			// This variant is centered exactly; the other three shift 100 px down.
			shortToast.setGravity(Gravity.CENTER, 0, 0);
			try {
				shortToast.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void showToastShort(Context context, String message) {
		if (shortToast != null) {
			shortToast.cancel();
		}
		if (checkContext(context)) {
			if (message != null && !"".equals(message)
					&& message.length() != 0) {
				shortToast = Toast
						.makeText(context, message == null ? "" : message,
								Toast.LENGTH_SHORT);
				shortToast.setGravity(Gravity.CENTER, 0, 100);
				shortToast.show();
			}
		}

	}

	public static void showToastLong(Context context, int resId) {
		if (longToast != null) {
			longToast.cancel();
		}
		if (checkContext(context) && resId != 0) {
			longToast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
			longToast.setGravity(Gravity.CENTER, 0, 100);
			try {
				longToast.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static void showToastLong(Context context, String message) {
		if (longToast != null) {
			longToast.cancel();
		}
		if (checkContext(context)) {
			if (message != null && !"".equals(message)
					&& message.length() != 0) {
				longToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
				longToast.setGravity(Gravity.CENTER, 0, 100);
				longToast.show();
			}
		}

	}

	/**
	 * Only null or a finishing Activity fails; any other Context passes.
	 */
	private static boolean checkContext(Context context) {
		if (context == null)
			return false;
		else if (context instanceof Activity) {
			Activity act = (Activity) context;
			if (act.isFinishing()) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

}
