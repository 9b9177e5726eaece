/*
 * Same as DialogNormal, but it also sets the height to 80% of the cached screen height; for
 * example, a 1080×1920 screen gives 864×1536. The context must be an Activity because of the
 * casts.
 */
package com.belredor.deliveryuser.widgets.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.utils.WidgetSizeUtil;

public class DialogNormalFullScreen extends Dialog {
	private Context mContext;
	
	public DialogNormalFullScreen(Context context,int layoutid){
		super(context, R.style.CustomDialog);
		mContext = context;
		initViews(layoutid);
	}
	
	private void initViews(int layoutid){
		setContentView(layoutid);
		
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = (int)(WidgetSizeUtil.getScreenWidth((Activity)mContext) * 0.8);
		p.height = (int)(WidgetSizeUtil.getScreenHigh((Activity)mContext) * 0.8);
		getWindow().setAttributes(p);
	}
}
