/*
 * Drives the verification-code button through a 60-second countdown that ticks once a second. The
 * caller must call start() and may pass a row to reveal when the countdown ends.
 */
package com.belredor.deliveryuser.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 短信验证码按钮倒计时：60秒内按钮不可点并显示剩余秒数，结束后恢复，并显示“收不到验证码”一栏
 */
public class MyCountDownTimer extends CountDownTimer {
    private static final long COUNT = 60000;
    private static final long INTERVAL = 1000;
    private Button mGetCode;
    private LinearLayout mUnreceived;

    public MyCountDownTimer(Button mGetCode) {
        this(mGetCode, null);
    }

    public MyCountDownTimer(Button mGetCode, LinearLayout mUnreceived) {
        super(COUNT, INTERVAL);
        this.mGetCode = mGetCode;
        this.mUnreceived = mUnreceived;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mGetCode.setClickable(false);
        // Integer division truncates, so 59,400 ms left shows 59 seconds.
        mGetCode.setText("重新获取(" + millisUntilFinished / 1000 + "秒)");
    }

    @Override
    public void onFinish() {
        mGetCode.setClickable(true);
        mGetCode.setText("获取验证码");
        // The one-argument constructor leaves this null, and then only the button is restored.
        if (mUnreceived != null) {
            mUnreceived.setVisibility(View.VISIBLE);
        }
    }
}
