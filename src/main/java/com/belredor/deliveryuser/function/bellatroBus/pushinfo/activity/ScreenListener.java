/*
 * Wraps a dynamically registered broadcast receiver that passes the system user-present broadcast,
 * sent when the user unlocks the device, to one ScreenStateListener. begin registers the receiver
 * and sets the listener, and unregisterListener releases both. The registered flag makes repeated
 * calls harmless, and the receiver is registered at most once at a time.
 */
package com.belredor.deliveryuser.function.bellatroBus.pushinfo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕解锁：用户解锁（ACTION_USER_PRESENT）时通知 ScreenStateListener
 */
public class ScreenListener {

	private Context context;
	private ScreenStateListener screenStateListener;
	private boolean registered;

	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && screenStateListener != null) {
				screenStateListener.onUserPresent();
			}
		}
	};

	public ScreenListener(Context context) {
		this.context = context;
	}

	public void begin(ScreenStateListener listener) {
		screenStateListener = listener;
		if (!registered) {
			context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
			registered = true;
		}
	}

	public void unregisterListener() {
		if (registered) {
			context.unregisterReceiver(screenReceiver);
			registered = false;
		}
		// Cleared even when nothing was registered, so this object stops holding the caller's
		// listener.
		screenStateListener = null;
	}

	public interface ScreenStateListener {
		void onUserPresent();
	}
}
