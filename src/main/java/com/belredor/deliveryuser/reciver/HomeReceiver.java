/*
 * Listens for the broadcast sent when system dialogs close, and logs whether its "reason" extra
 * says the home key was pressed or the recent-apps list was opened; nothing else changes. A
 * separate private helper looks at the top running task. If that task belongs to this package and
 * the stored "login" flag is set, it clears the app's notifications.
 */
package com.belredor.deliveryuser.reciver;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belredor.deliveryuser.utils.SPHelperUtils;

import java.util.List;

/**
 * 广播监听按下HOME键
 * 
 */
public class HomeReceiver extends BroadcastReceiver {

	/**
	 * The extra key of the close-system-dialogs broadcast and the two reason values that onReceive
	 * compares against it.
	 */
	String SYSTEM_REASON = "reason";
	String SYSTEM_HOME_KEY = "homekey";
	String SYSTEM_HOME_KEY_LONG = "recentapps";

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("--表示按了home键----");
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
			String reason = intent.getStringExtra(SYSTEM_REASON);
			// TextUtils.equals treats a missing reason as null, so it matches neither value and
			// nothing beyond the first log line runs.
			if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
				// 表示按了home键,程序到了后台
				System.out.println("--表示按了home键,程序到了后台 --");
			} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
				// 表示长按home键,显示最近使用的程序列表
				System.out.println("--表示长按home键,显示最近使用的程序列表   --");
				if (action.equals(Intent.FLAG_ACTIVITY_NEW_TASK)) {
					System.out.println("--点击了最近使用的程序列表   --");
				}
			}
		}
	}

	/***************判断当前的APP在前台还是后台*************************/
	private void ActivityManagerType(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		String receivername = "com.belredor.deliveryuser";
		// Asks for at most one task, the topmost; an empty list skips all work.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (taskInfo.size() > 0) {
			ComponentName ComponentInfo = taskInfo.get(0).topActivity;
			SPHelperUtils spHelper = SPHelperUtils.make(context);
			// The "login" default of true means a missing flag counts as logged in here.
			if (receivername.equals(ComponentInfo.getPackageName()) && spHelper.getBooleanData("login", true)) {
				System.out.println("------当前的APP在前台运行--HomeReceiver--- ");
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// cancelAll removes only notifications posted by this app.
				nm.cancelAll();
				System.out.println("------nm清理-HomeReceiver-- ");
			} else {
				System.out.println("------当前的APP在后台运行-HomeReceiver-- ");
			}
		}
	}

}
