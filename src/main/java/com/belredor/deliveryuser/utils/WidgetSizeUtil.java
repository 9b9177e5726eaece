/*
 * Caches the status bar height and the screen width and height in static fields, measured from the
 * first Activity passed in. Zero means "not yet measured", so a measurement of 0 is retried on the
 * next call. Once a value is non-zero it is never replaced, so later rotations keep the first
 * values.
 */
package com.belredor.deliveryuser.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;

public class WidgetSizeUtil {
	private static int nStatusBarHigh = 0;
	private static int nScreenWidth = 0;
	private static int nScreenHigh = 0;
	
	public static int getStatusBarHigh(Activity activity){
		if(nStatusBarHigh == 0){
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// The top of the visible display frame equals the status bar height. Before the window
			// is laid out it can still be 0, which leaves the cache empty.
			nStatusBarHigh = frame.top;
		}
		return nStatusBarHigh;
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
    public static int getScreenHigh(Activity activity){
		if(nScreenHigh == 0){
			// API 13 and later use Display.getSize; older versions fall back to the deprecated
			// getHeight and getWidth.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR2){
				Point size = new Point();
				activity.getWindowManager().getDefaultDisplay().getSize(size);
				nScreenHigh = size.y;
			}else{
				nScreenHigh = activity.getWindowManager().getDefaultDisplay().getHeight();
			}
		}
		return nScreenHigh;
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
    public static int getScreenWidth(Activity activity){
		if(nScreenWidth == 0){
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR2){
				Point size = new Point();
				activity.getWindowManager().getDefaultDisplay().getSize(size);
				nScreenWidth = size.x;
			}else{
				nScreenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
			}
		}
		return nScreenWidth;
	}
}
