/*
 * Abstract base that passes the total duration and tick interval, both in milliseconds, to
 * CountDownTimer; subclasses supply onTick and onFinish.
 */
package com.belredor.deliveryuser.utils;

import android.os.CountDownTimer;

/**
 * 倒计时：子类实现onTick、onFinish；可在onFinish中再次start
 */
public abstract class CountDownTimerUtil extends CountDownTimer {

    public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
