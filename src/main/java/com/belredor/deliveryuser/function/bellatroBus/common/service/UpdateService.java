/*
 * Downloads an APK from a URL passed in the start intent into the external cache directory, on a
 * worker thread. During the download it updates notification 0 and posts ProgressBarEvent through
 * EventBus each time the percentage changes. The worker reports a single result message to
 * updateHandler. On success, the handler changes the notification to tap-to-install, stores the
 * file name under "updateFileName", stops the service and opens the installer. customerInfo
 * chooses the display name, which is also the file name.
 */
package com.belredor.deliveryuser.function.bellatroBus.common.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.NotificationCompat;

import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.util.SdCardUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.bean.ProgressBarEvent;
import com.belredor.deliveryuser.function.MainActivity;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class UpdateService extends Service {
    private final int DOWNLOAD_COMPLETE = 0;
    private final int DOWNLOAD_FAIL = 1;
    private File updateFile = null;
    private NotificationManager updateNotificationManager = null;
    private NotificationCompat.Builder updateNotification = null;
    private Intent updateIntent = null;
    private PendingIntent updatePendingIntent = null;
    private String appName = "";
    /**
     * Used as the notification title during the download; getAppName sets it.
     */
    private String content;
    private String url = "";
    private String uploadName;

    private Preference preference;
    /**
     * 客户信息ID，用于区分应用名称
     */
    private int customerInfo;
    private SPHelperUtils sp;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        appName = getResources().getString(R.string.app_name);
        preference = Preference.getInstance();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system redelivers a null intent when it restarts the service, so this start is
        // stopped at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        sp = SPHelperUtils.make(this);

        url = intent.getStringExtra("url");
        customerInfo = intent.getIntExtra("customerInfo", 0);
        // Must run before the file name below is built, because it sets appName.
        getAppName();

        updateFile = new File(SdCardUtil.getExternalCacheDir(this), appName + ".apk");
        uploadName = appName + ".apk";
        // Cleared before the download starts; the handler sets it again only on success, so a
        // failed run leaves it empty.
        sp.setStringData("updateFileName", "");

        updateNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        updateIntent = new Intent(this, MainActivity.class);
        updateNotification = new NotificationCompat.Builder(this);
        updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent, 0);

        updateNotification.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("开始下载")
                .setContentTitle(appName).setContentText("下载进度0%").setContentIntent(updatePendingIntent);
        updateNotificationManager.notify(0, updateNotification.build());

        // The network download runs off the main thread, since Android forbids network I/O on the
        // main thread.
        new Thread(new updateRunnable()).start();

        return super.onStartCommand(intent, flags, startId);
    }

    class updateRunnable implements Runnable {
        /**
         * The message is obtained when the runnable is built and sent once. downloadUpdateFile
         * either returns 1 or throws, so each run sends exactly one result.
         */
        Message message = updateHandler.obtainMessage();

        public void run() {
            message.what = DOWNLOAD_COMPLETE;
            try {
                if (!updateFile.exists()) {
                    updateFile.createNewFile();
                }

                long downloadSize = downloadUpdateFile(url, updateFile);
                if (downloadSize > 0) {
                    // 下载成功
                    updateHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = DOWNLOAD_FAIL;
                // 下载失败
                updateHandler.sendMessage(message);
            }
        }
    }

    // 下载更新文件
    public long downloadUpdateFile(String down_url, File file) throws Exception {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        HttpURLConnection httpURLConnection = null;
        URL mURL;
        try {

            mURL = new URL(down_url);
            httpURLConnection = ((HttpURLConnection) mURL.openConnection());
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setDoOutput(false);
            httpURLConnection.setConnectTimeout(10 * 1000);
            httpURLConnection.setReadTimeout(10 * 1000);
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Charset", "UTF-8");
            // Asking for the identity encoding keeps the reported content length equal to the body
            // bytes, so the percentage is computed against the real size.
            httpURLConnection.setRequestProperty("Accept-Encoding", "identity");

            httpURLConnection.connect();

            // This is -1 when the server sends no length, and then no progress is reported.
            long bytetotal = httpURLConnection.getContentLength();
            long bytesum = 0;
            int byteread = 0;

            inputStream = httpURLConnection.getInputStream();
            outputStream = new FileOutputStream(updateFile);

            byte[] buffer = new byte[1024 * 10];
            int oldProgress = 0;
            while ((byteread = inputStream.read(buffer)) != -1) {
                bytesum += byteread;
                outputStream.write(buffer, 0, byteread);
                httpURLConnection.getContentLength();
                // 文件大小未知时不计算进度
                if (bytetotal > 0) {
                    // For example, 5,120,000 bytes read of 10,240,000 gives 512,000,000 /
                    // 10,240,000 = 50.
                    int progress = (int) (bytesum * 100L / bytetotal);
                    // 改变时才调用改方法
                    if (progress != oldProgress) {
                        updateProgress(progress);
                    }
                    oldProgress = progress;
                }
            }

            return 1L;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service context
     * rather than an Activity.
     */
    public void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Called on the download thread.
     */
    private void updateProgress(int progress) {
        EventBus.getDefault().post(new ProgressBarEvent(progress));
        updateNotification.setContentTitle(content).setContentText("下载进度" + progress + "%")
                .setContentIntent(updatePendingIntent);
        updateNotificationManager.notify(0, updateNotification.build());
    }

    /**
     * The Handler is built during field initialization with no Looper argument, so it binds to the
     * thread that creates the service and handles results there.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The completion notification's tap action is switched from MainActivity to the
                // installer for the downloaded file.
                case DOWNLOAD_COMPLETE:
                    // 下载完毕后,点击安装
                    Uri uri = Uri.fromFile(updateFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    updatePendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);
                    updateNotification.setContentTitle(appName).setContentText("下载完成,点击安装")
                            .setContentIntent(updatePendingIntent);
                    updateNotificationManager.notify(0, updateNotification.build());

                    sp.setStringData("updateFileName", uploadName);

                    stopSelf();
                    install();
                    break;
                case DOWNLOAD_FAIL:
                    // 下载失败
                    updateNotification.setContentTitle(appName).setContentText("下载失败。")
                            .setContentIntent(updatePendingIntent);
                    updateNotificationManager.notify(0, updateNotification.build());
                    stopSelf();
                    break;
                default:
                    stopSelf();
            }
        }
    };

    /**
     * For example, customerInfo 150 takes the first branch and 250 the second; 0, the intent
     * default, and any other value fall back to the app_name resource.
     */
    private void getAppName() {
        if (customerInfo >= 100 && customerInfo < 200) {
            appName = "56省际卡车";
            content = "正在下载56省际卡车";
        } else if (customerInfo >= 200 && customerInfo < 300) {
            appName = "我要56经纪人";
            content = "正在下载我要56经纪人";
        } else {
            appName = getResources().getString(R.string.app_name);
            content = "正在下载" + appName;
        }
    }
}
