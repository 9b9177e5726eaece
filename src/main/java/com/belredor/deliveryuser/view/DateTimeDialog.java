/*
 * Shows a date picker and a 24-hour time picker in a dialog 80% of the screen wide. The caller's
 * click listener serves both confirm and cancel buttons and tells them apart by view id.
 * setDateTime preloads the pickers and getDateTime reads them back, both through the shared
 * Calendar c.
 */
package com.belredor.deliveryuser.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.utils.WidgetSizeUtil;
import com.umeng.socialize.utils.Log;

import java.util.Calendar;
import java.util.Date;

public class DateTimeDialog extends Dialog {

	private View.OnClickListener onClickListener;
	private Context context;

	private DatePicker datePicker;
	private TimePicker timePicker;
	private Calendar c;

	/**
	 * The context must be an Activity, since initView casts it to measure the screen; another
	 * Context throws ClassCastException.
	 */
	public DateTimeDialog(Context context, View.OnClickListener onClickListener) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.onClickListener = onClickListener;
		// Runs in the constructor so the pickers and c exist before setDateTime or getDateTime is
		// called.
		initView();
	}

	private void initView() {
		setContentView(R.layout.dialog_date_time);
		datePicker = (DatePicker) findViewById(R.id.dp);
		timePicker = (TimePicker) findViewById(R.id.tp);
		timePicker.setIs24HourView(true);
		findViewById(R.id.bt_comfire).setOnClickListener(onClickListener);
		findViewById(R.id.bt_cancel).setOnClickListener(onClickListener);
		android.view.WindowManager.LayoutParams params = this.getWindow()
				.getAttributes();
		params.width = (int) (WidgetSizeUtil.getScreenWidth((Activity) context) * 0.8);
		this.getWindow().setAttributes(params);

		c = Calendar.getInstance();
	}

	/**
	 * Calendar months and DatePicker months are both zero-based, so the month passes through
	 * unchanged.
	 */
	public void setDateTime(Date date) {
		c.setTime(date);
		datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
	}

	public Date getDateTime() {
		// This set call leaves seconds and milliseconds untouched, so they keep the values from
		// creation or the last setDateTime.
		c.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());
		Log.i("tag", "timePicker.getCurrentMinute():"
				+ timePicker.getCurrentMinute());

		return c.getTime();
	}

	@Override
	public void show() {
		// Guarded so repeated show or dismiss calls do nothing instead of acting twice.
		if (!isShowing()) {
			super.show();
		}

	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}

	}
}
