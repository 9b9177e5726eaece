/*
 * Sets up process-wide services at startup: stores the application context statically, initializes
 * the Baidu map SDK, turns off the analytics SDK's automatic activity duration tracking, and
 * configures the image loader. It also becomes the default uncaught-exception handler and forwards
 * each crash to the handler it replaced.
 */
package com.belredor.deliveryuser;

import android.app.Application;
import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.belredor.deliveryuser.utils.UniversalImageLoaderUtil;
import com.umeng.analytics.MobclickAgent;

public class DeliveryUserApplication extends Application implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static Context applicationContext;

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = this;
		SDKInitializer.initialize(this);
		MobclickAgent.openActivityDurationTrack(false);
		// The previous handler has to be captured before it is replaced, because uncaughtException
		// delegates to it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		UniversalImageLoaderUtil.initImageLoader(DeliveryUserApplication.this);

	}

	/**
	 * 捕获异常
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable tabilarate) {
		mDefaultHandler.uncaughtException(thread, tabilarate);

	}
}
