/*
 * Shows the push popup layout as a system-alert overlay window instead of an activity. All state
 * is static, so one overlay is tracked app-wide. showPopupWindow builds the view in setUpView and
 * adds it through the WindowManager; hidePopupWindow removes it again. Each button handler and the
 * back key end in hidePopupWindow. The target class and index are captured by the click handlers,
 * and index -100 selects the re-login path as in ReceiverDialogActivity.
 */
package com.belredor.deliveryuser.reciver;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.AuthAPI;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.bellatro.frameworkxutil.util.StringUtil;

public class WindowUtils {
	private static final String LOG_TAG = "WindowUtils";
	/**
	 * The last view added and the manager it was added to; hidePopupWindow needs both from the
	 * earlier show call.
	 */
	private static View mView = null;
	private static WindowManager mWindowManager = null;
	private static Context mContext = null;
	/**
	 * Static, so one overlay exists app-wide. It is set once addView has succeeded and cleared only
	 * by hidePopupWindow, and a second show call is ignored while it is true.
	 */
	public static Boolean isShown = false;

	public static void showPopupWindow(final Context context, String title, String content, String LeftbtnName,
			boolean flag, final Class c, final int index) {
		if (isShown) {
			System.out.println("return cause already shown");
		} else {
			System.out.println("showPopupWindow");
			Log.i(LOG_TAG, "showPopupWindow");
			// 获取应用的Context
			mContext = context.getApplicationContext();
			// 获取WindowManager
			mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			// The view is inflated with the caller's context; the application context is used only
			// to get the WindowManager.
			mView = setUpView(context, title, content, LeftbtnName, flag, c, index);

			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			// 类型
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			// 设置flag
			int flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

			params.flags = flags;
			// 透明背景
			params.format = PixelFormat.TRANSLUCENT;
			// The full-screen translucent window covers the whole display, so touches outside the
			// dialog box still land on the overlay.
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;

			params.gravity = Gravity.CENTER;
			mWindowManager.addView(mView, params);
			// Set only after addView returns, so a failed addView leaves isShown false.
			isShown = true;
			Log.i(LOG_TAG, "add view");
		}

	}

	public static void hidePopupWindow() {
		System.out.println("hide " + isShown + ", " + mView);
		// A hide without a prior show, or a second hide, does nothing.
		if (isShown && null != mView) {
			System.out.print("hidePopupWindow");
			mWindowManager.removeView(mView);
			isShown = false;
		}
	}

	// 在manifest里申明权限
	// <uses-permission
	// android:name="android.permission.SYSTEM_ALERT_WINDOW" />
	private static View setUpView(final Context context, String title, String content, String LeftbtnName,
			boolean flag, final Class c, final int index) {
		System.out.println("setUp view");
		View view = LayoutInflater.from(context).inflate(R.layout.popupwindow, null);

		TextView newTitle = (TextView) view.findViewById(R.id.title);
		newTitle.setText(title);
		TextView newContent = (TextView) view.findViewById(R.id.content);
		newContent.setText(content);
		Button positiveBtn = (Button) view.findViewById(R.id.positiveBtn);
		// An empty name keeps the button's text from the layout.
		if (!StringUtil.isEmpty(LeftbtnName)) {
			positiveBtn.setText(LeftbtnName);
		}
		positiveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("ok on click");
				if (index == -100) {
					SPHelperUtils spHelper = SPHelperUtils.make(context);
					String cid = spHelper.getStringData("clientid", "");
					String phone = spHelper.getStringData("account", "");
					System.out.println("clientid--->" + cid + "---phone--->" + phone);
					// Same re-login as the dialog activity; the overlay is removed after the
					// request is issued.
					AuthAPI.getInstance().login(context, cid, phone, 2);
					WindowUtils.hidePopupWindow();
				} else {
					Intent intent2 = new Intent(context, c);
					Bundle bundle2 = new Bundle();
					bundle2.putInt("index", index);
					intent2.putExtras(bundle2);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent2);
					WindowUtils.hidePopupWindow();
				}
			}
		});
		Button negativeBtn = (Button) view.findViewById(R.id.negativeBtn);

		if (!flag)
			negativeBtn.setVisibility(View.GONE);
		negativeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("cancel on click");
				if (index == -100) {
					SPHelperUtils spHelper = SPHelperUtils.make(context);
					// Calls SPHelperUtils.clear here, whereas ReceiverDialogActivity only sets
					// "login" to false.
					spHelper.clear();
					Intent intent2 = new Intent(context, c);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent2);
					WindowUtils.hidePopupWindow();
				} else {
					WindowUtils.hidePopupWindow();
				}
			}
		});

		final View popupWindowView = view.findViewById(R.id.popup_window);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				System.out.println("onTouch");
				// The touch position is logged beside the dialog's on-screen rectangle; returning
				// false leaves the event to normal handling.
				int posX = (int) event.getX();
				int posY = (int) event.getY();
				Rect popupWindowRect = new Rect();
				popupWindowView.getGlobalVisibleRect(popupWindowRect);
				popupWindowRect.contains(posX, posY);
				System.out.println("onTouch : " + posX + ", " + posY + ", rect: " + popupWindowRect);
				return false;
			}
		});
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// onKey fires for both key down and key up; the first call removes the overlay and
				// the second is a no-op because isShown is already false. Other keys are not
				// consumed.
				boolean consumed = false;
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					WindowUtils.hidePopupWindow();
					consumed = true;
					break;
				default:
					break;
				}
				return consumed;
			}});
		return view;
	}
}
