/*
 * Dialog in the CustomDialog style that shows a caller-supplied layout, sized to 80% of both
 * screen width and height.
 */
package com.belredor.deliveryuser.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.utils.WidgetSizeUtil;

public class DialogNormalFullScreen extends Dialog {

	private Context mContext;

	/**
	 * The context must be an Activity because initViews casts it to measure the screen.
	 */
	public DialogNormalFullScreen(Context context, int layoutResID) {
		super(context, R.style.CustomDialog);
		this.mContext = context;
		initViews(layoutResID);
	}

	private void initViews(int layoutResID) {
		setContentView(layoutResID);
		android.view.WindowManager.LayoutParams params = this.getWindow()
				.getAttributes();
		params.width = (int) (WidgetSizeUtil.getScreenWidth((Activity) mContext) * 0.8);
		// A 1080 × 1920 px screen gives an 864 × 1536 px dialog.
		params.height = (int) (WidgetSizeUtil.getScreenHigh((Activity) mContext) * 0.8);
		this.getWindow().setAttributes(params);
	}

}
