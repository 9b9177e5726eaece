/*
 * Handles broadcasts from the igexin push SDK. Action 10001 carries a message: it is acknowledged
 * to the SDK, and its payload bytes are decoded and parsed as JSON in sortPushMessage. Action
 * 10002 stores the client id in preferences under "clientid", where the dialog and overlay read it
 * later for re-login. sortPushMessage maps the JSON "code" to a PushEnum and fills the shared
 * fields title, c and bundle before it calls isBackground. isBackground then either opens
 * ReceiverDialogActivity over a foreground app, or wakes the screen and posts a notification built
 * from those fields.
 */
package com.belredor.deliveryuser.reciver;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.model.PushEnum;
import com.belredor.deliveryuser.function.bellatroGoods.login.LoginActivity;
import com.belredor.deliveryuser.function.bellatroGoods.push.PushUtils;
import com.belredor.deliveryuser.function.MainActivity;
import com.belredor.deliveryuser.ui.order.OrderListfgActivity;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PushReceiver extends BroadcastReceiver {

	/**
	 * Reset at the start of every onReceive, so sortPushMessage always reads preferences through
	 * the current context.
	 */
	protected SPHelperUtils spHelper;

	private String singleSignOn = Config.namesPace + "singleSignOn.action";

	/**
	 * Notification text: the PushEnum text, with "xxx" replaced by the payload's soundMessage.
	 */
	private String title = "";

	/**
	 * Target activity and extras for the notification path, written only by the handled cases of
	 * sortPushMessage; isBackground posts a notification only while c is non-null.
	 */
	private Class c = null;
	private Bundle bundle = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// This local shadows the bundle field, which sortPushMessage fills later.
		Bundle bundle = intent.getExtras();
		Log.e("bind", "getui" + bundle.getInt("action"));
		spHelper = SPHelperUtils.make(context);
		switch (bundle.getInt("action")) {
		case 10001:

			// 获取透传数据
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			Log.e("bind", "bundle-4->" + messageid);
			// Reports the message back to the SDK with the task and message ids before the payload
			// is processed.
			PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				// Decoded with the platform default charset (UTF-8 on Android).
				String data = new String(payload);
				sortPushMessage(data, context);
			}

			break;
		case 10002:

			String cid = bundle.getString("clientid"); // 获得cid
			System.out.println("cid----->" + cid);
			spHelper.setStringData("clientid", cid);
			break;

		default:
			break;
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showNotification(Context context, String content, Bundle bundle, Class cla) {
		Intent intent = new Intent(context, cla);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Masking with 0xfffffff keeps the low 28 bits, so the code is non-negative and changes
		// from call to call. A distinct request code gives each notification its own
		// PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite the extras of an earlier one.
		int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
		PendingIntent contentIntent = null;

		contentIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder mBuilder = new Notification.Builder(context)
				.setContentTitle(context.getString(R.string.app_name)).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(content).setContentText(content).setContentIntent(contentIntent).setAutoCancel(true)
				.setStyle(new Notification.BigTextStyle().bigText(content)).setDefaults(Notification.DEFAULT_ALL);
		// BigTextStyle wraps the builder, so long content expands instead of being cut to one
		// line.
		Notification noti = new Notification.BigTextStyle(mBuilder).bigText(content).build();

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is the current time truncated to int, so notifications posted in different
		// milliseconds stack instead of replacing each other.
		mNotificationManager.notify((int) (System.currentTimeMillis()), noti);
	}

	/**
	 * 收到服务器返回的推送信息之后，进行分类，分类传参
	 * 
	 * @param data
	 */
	private void sortPushMessage(String data, Context context) {
		Log.i("msg", "receiver payload : " + data);
		JSONObject outter;
		try {
			outter = new JSONObject(data);
			System.out.println("object--->" + outter);
			// A missing or non-integer "code" throws JSONException, which the catch below absorbs;
			// nothing is then shown.
			PushEnum pushEnum = PushEnum.valueOf(outter.getInt("code"));
			title = pushEnum.getText();
			switch (pushEnum) {
			case DRIVER_GET_ORDER: {
				// cc indexes ReceiverDialogActivity's class list: 0 opens the order list and 1
				// opens login. Here "login" defaults to false, so a user with no stored flag is
				// sent to login.
				int cc = 0;
				if (!spHelper.getBooleanData("login", false)) {
					c = LoginActivity.class;
					cc = 1;
				} else {
					c = OrderListfgActivity.class;
				}
				bundle = new Bundle();
				// The index extra goes to the target activity: 1 for get and scan orders, 2 for
				// confirmed orders.
				bundle.putInt("index", 1);
				String message = outter.getString("message");
				String soundMessage = outter.getString("soundMessage");
				title = title.replace("xxx", soundMessage);
				// flag true keeps the dialog's second button visible; scan and confirm pass false,
				// so only one button shows.
				isBackground(context, message, "查看订单", true, cc, 1);
			}
				break;
			case DRIVER_SCAN_ORDER: {
				int cc = 0;
				if (!spHelper.getBooleanData("login", false)) {
					c = LoginActivity.class;
					cc = 1;
				} else {
					c = OrderListfgActivity.class;
				}
				bundle = new Bundle();
				bundle.putInt("index", 1);
				String message = outter.getString("message");
				String soundMessage = outter.getString("soundMessage");
				title = title.replace("xxx", soundMessage);
				isBackground(context, message, "确定", false, cc, 1);
			}
				break;
			case DRIVER_CONFIRM_ORDER:
				int cc = 0;
				if (!spHelper.getBooleanData("login", false)) {
					c = LoginActivity.class;
					cc = 1;
				} else {
					c = OrderListfgActivity.class;
				}
				bundle = new Bundle();
				bundle.putInt("index", 2);
				String message = outter.getString("message");
				String soundMessage = outter.getString("soundMessage");
				title = title.replace("xxx", soundMessage);
				isBackground(context, message, "确定", false, cc, 2);
				break;
			case USER_LOGIN_SINGLE:
				// Index -100 marks the forced-offline case; the dialog, the overlay and
				// isBackground all branch on it, and cc 1 sends its second button to login.
				c = MainActivity.class;
				bundle = new Bundle();
				String message_login = outter.getString("message");
				bundle.putString("message", message_login);
				bundle.putString("leftBtnName", "重新登录");
				bundle.putBoolean("flag", true);
				bundle.putInt("class", 1);
				bundle.putInt("index", -100);
				isBackground(context, message_login, "重新登录", true, 1, -100);
				break;
			default:
				break;
			}

		} catch (JSONException e) {
			// Missing "message" or "soundMessage" keys also end here, before isBackground runs.
			e.printStackTrace();
		}
	}

	/***************判断当前的APP在前台还是后台*************************/
	@SuppressWarnings("deprecation")
	private void isBackground(Context context, String message, String LeftbtnName, boolean flag, int cc, int index) {
		// Decides between an in-app dialog and a system notification, using the title, c and
		// bundle fields set just before the call.
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String receivername = "com.belredor.deliveryuser";
		String loginActivity = LoginActivity.class.getName();
		List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(1);
		// If this package owns the top task and is in the foreground, a dialog is shown. Otherwise a
		// notification is shown.
		if (taskInfo.size() > 0) {
			ComponentName ComponentInfo = taskInfo.get(0).topActivity;
			SPHelperUtils spHelper = SPHelperUtils.make(context);
			// Both checks are needed: this package must own the top task and the app must also
			// count as foreground.
			if (receivername.equals(ComponentInfo.getPackageName()) && PushUtils.isAppForeground(manager, receivername)) {
				// When the login screen is already on top and the message is the offline notice,
				// nothing is shown.
				if (loginActivity.equals(ComponentInfo.getClassName()) && (index == -100)) {
				} else {
					Intent mintent = new Intent(context, ReceiverDialogActivity.class);
					mintent.putExtra("title", (index == -100) ? "下线通知" : "林安货的");
					mintent.putExtra("message", message);
					mintent.putExtra("leftBtnName", LeftbtnName);
					mintent.putExtra("flag", flag);
					mintent.putExtra("class", cc);
					mintent.putExtra("index", index);
					// Needed to start an activity from a receiver's context, which is not an
					// activity.
					mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(mintent);
				}
			} else if (c != null) {
				NotifcationPowerManager(context);
				showNotification(context, title, bundle, c);
			}
		} else if (c != null) {
			NotifcationPowerManager(context);
			showNotification(context, title, bundle, c);
		}
	}

	// 点亮屏幕，10秒后释放
	private void NotifcationPowerManager(Context context) {
		// ACQUIRE_CAUSES_WAKEUP with FULL_WAKE_LOCK turns the screen on, and ON_AFTER_RELEASE
		// keeps it lit briefly after release.
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		final PowerManager.WakeLock mPowerWakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, this.getClass()
				.getCanonicalName());
		mPowerWakeLock.acquire();
		// 定时器，延时释放
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mPowerWakeLock.release();
			}
		}, 10000);
	}

}
