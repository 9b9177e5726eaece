/*
 * Drives the voice verification code button. While counting down, it disables clicks and shows the
 * remaining seconds; on finish, it restores the plain label and clickability. The one-argument
 * constructor counts 60000 ms in 1000 ms ticks.
 */
package com.belredor.deliveryuser.utils;

import android.os.CountDownTimer;
import android.text.Html;
import android.widget.TextView;

public class DownTimerCode extends CountDownTimer {
    private static int countDownInterval = 1000;

    private static int count = 60000;
	private TextView mGetCode;
	
	

	public DownTimerCode(long millisInFuture, long countDownInterval,TextView mGetCode) {
		super(millisInFuture, countDownInterval);
		this.mGetCode=mGetCode;
	}
	public DownTimerCode(TextView mGetCode){
	    super(count, countDownInterval);
	    this.mGetCode=mGetCode;
	}
	

	@Override
	public void onTick(long millisUntilFinished) {
		mGetCode.setClickable(false);
		 // Integer division floors, so 59400 ms remaining shows as 59 seconds.
		 mGetCode.setText(Html.fromHtml("语音验证码<font color=#333333>（"+String.valueOf(millisUntilFinished / 1000)+"秒）</font>"));
	}
	@Override
	public void onFinish() {
		mGetCode.setClickable(true);
		mGetCode.setText("语音验证码");
	}

}
