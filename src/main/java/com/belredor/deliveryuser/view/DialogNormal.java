/*
 * Dialog in the CustomDialog style that shows a caller-supplied layout, with its window 80% of the
 * screen wide.
 */
package com.belredor.deliveryuser.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.utils.WidgetSizeUtil;

public class DialogNormal extends Dialog {

	private Context mContext;

	/**
	 * The context must be an Activity because initViews casts it to read the screen width.
	 */
	public DialogNormal(Context context, int layoutResID) {
		super(context, R.style.CustomDialog);
		this.mContext = context;
		initViews(layoutResID);
	}

	private void initViews(int layoutResID) {
		setContentView(layoutResID);
		android.view.WindowManager.LayoutParams params = this.getWindow()
				.getAttributes();
		// A 1080 px wide screen gives an 864 px dialog.
		params.width = (int) (WidgetSizeUtil.getScreenWidth((Activity) mContext) * 0.8);
		this.getWindow().setAttributes(params);
	}

}
