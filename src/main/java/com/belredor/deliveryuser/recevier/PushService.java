package com.belredor.deliveryuser.recevier;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送服务：PushManager.initialize 启动它，推送连接在此服务中运行；消息由 GetuiIntentService 接收。
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Kept running so the push connection stays up while the app is in the background.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
