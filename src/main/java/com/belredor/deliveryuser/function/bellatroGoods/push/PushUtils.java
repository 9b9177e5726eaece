/*
 * Turns a push payload into an in-app reaction and a system notification. setPushData stores the
 * context and payload on the shared singleton and parses code, message and orderNum into its
 * fields. Codes from 2000 to 2017, except 2012, then reach getActivityName, which reads the top
 * activity of the running task. When one of this app's screens other than the login screen is on
 * top, setPushReceptionOperation opens a dialog activity or posts EventBus events;
 * setShowNotificationData then picks a target screen per code. All parsed state lives in singleton
 * fields and is replaced on each call.
 */
package com.belredor.deliveryuser.function.bellatroGoods.push;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.bellatro.frameworkxutil.util.LogUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventOrderDetail;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventPaySucceedChangedOrderDetailEven;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventPushFinish;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventStopUpdata;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventWeiXinPayChangeData;
import com.belredor.deliveryuser.function.bellatroGoods.order.AssignedOrderActivity;
import com.belredor.deliveryuser.function.bellatroGoods.order.ChangeAddressDialogActivity;
import com.belredor.deliveryuser.function.bellatroGoods.order.MapDetailActivity;
import com.belredor.deliveryuser.function.bellatroGoods.order.OrderDetailActivity;
import com.belredor.deliveryuser.function.bellatroGoods.order.WeiXinPayDetailsActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushUtils {

    /**
     * These constants are compared to topActivity.getClassName(), so each must be the exact fully
     * qualified class name.
     */
    private static final String ORDER_DETAIL_CLASSNAME = "com.belredor.deliveryuser.function.bellatroGoods.order.OrderDetailActivity";
    private static final String MAP_DETAIL_CLASSNAME = "com.belredor.deliveryuser.function.bellatroGoods.order.MapDetailActivity";
    private static final String WEIXIN_PAY_CLASSNAME = "com.belredor.deliveryuser.function.bellatroGoods.order.WeiXinPayDetailsActivity";
    private static final String LOGIN_CLASSNAME = "com.belredor.deliveryuser.function.bellatroGoods.login.LoginActivity";
    private static final String PACKAGE_NAME = "com.belredor.deliveryuser";

    private static final String TAG = "HomeAPISingleton";

    private String payload;
    private Context context;
    private ComponentName topConponent;

    private int code;
    private String message;
    private String orderNum;
    private String soundMessage;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile PushUtils utils;

    private PushUtils() {
    }

    public static PushUtils getInstance() {
        if (utils == null) {
            synchronized (PushUtils.class) {
                // This second null check inside the lock stops two threads that both passed the
                // first check from creating two instances.
                if (utils == null) {
                    utils = new PushUtils();
                }
            }
        }
        return utils;
    }

    /**
     * The context is kept for later getSystemService and startActivity calls; both fields must be
     * set before sortPushMessage reads them.
     */
    public void setPushData(Context context, String payload){
        this.payload = payload;
        this.context = context;
        sortPushMessage();
    }

    // 解析推送内容，只处理已知的消息码
    private void sortPushMessage(){

        LogUtil.i("lina", "receiver payload : " + payload);
        try {
            JSONObject data = new JSONObject(payload);
            // A missing "code" throws and nothing further happens, while optString gives an empty
            // orderNum instead of failing.
            code = data.getInt("code");
            message = data.getString("message");
            orderNum = data.optString("orderNum");
            LogUtil.d(TAG, "code: "+code);
            // Any other code, e.g. 2012, ends here with neither a dialog nor a notification.
            switch (code){
                case 2000:
                case 2001:
                case 2002:
                case 2003:
                case 2004:
                case 2005:
                case 2006:
                case 2007:
                case 2008:
                case 2009:
                case 2010:
                case 2011:
                case 2013:
                case 2014:
                case 2015:
                case 2016:
                case 2017:
                    getActivityName();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure, fields not yet reassigned keep their values from the previous
            // push.
            LogUtil.d(TAG, "code1111 " + code +e.toString());

        }
    }

    private void getActivityName() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 获取正在运行的任务列表，参数1表示仅获取最上面的一个任务
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
        // With an empty task list, the in-app step is skipped and topConponent keeps its earlier
        // value, but the notification is still shown.
        if (runningTasks.size() > 0) {
            topConponent = runningTasks.get(0).topActivity;

            // The in-app reaction runs only when this package's non-login screen is on top and the
            // app is in the foreground. The notification below is shown either way.
            if (PACKAGE_NAME.equals(topConponent.getPackageName()) && isAppForeground(manager, PACKAGE_NAME)
                    && !LOGIN_CLASSNAME.equals(topConponent.getClassName()))
                setPushReceptionOperation();
        }
        setShowNotificationData(); // 显示通知
    }

    /** Whether the given package runs as the foreground process. */
    public static boolean isAppForeground(ActivityManager manager, String packageName) {
        // A null process list counts as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Matching processName exactly means only a process named the same as the package
            // counts, not ones with suffixed names.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    private void setPushReceptionOperation(){

        // Map updates are stopped first; if the map screen is on top, the dialog gets className
        // true so it refreshes that screen through an event instead of opening another one.
        if(code == 2000){
            EventBus.getDefault().post(new EventStopUpdata());// 停止更新地图
            if(MAP_DETAIL_CLASSNAME.equals(topConponent.getClassName())){
                PushDialogActivity.actionActivity(context, payload, true);
            } else {
                PushDialogActivity.actionActivity(context, payload,false);
            }
        } else if(code == 2004 || code == 2003 || code == 2015 || code == 2016 || code == 2017 || code == 2014 || code == 2013) {
            // This group returns early, so unlike every other branch it skips the EventOrderDetail
            // post at the end.
            PushDialogActivity.actionActivity(context, payload, false);
            return;
        } else if (code == 2010){
            // The pay-details screen is told about the change only when it is on top; otherwise
            // 2010 only gets the final EventOrderDetail post.
            if(WEIXIN_PAY_CLASSNAME.equals(topConponent.getClassName())){
                EventBus.getDefault().post(new EventWeiXinPayChangeData(orderNum));
            }
        }else if (code == 2011){ // 修改目的地
            ChangeAddressDialogActivity.actionActivity(context, payload);
        }else if (code == 2002) {
            try {
                JSONObject object = new JSONObject(payload);
                Bundle bundle = new Bundle();
                bundle.putString("orderNum", orderNum );
                int payAmount = object.getInt("payAmount");
                // The dialog opens only for a positive amount, e.g. 0 opens nothing in-app; a
                // missing payAmount is caught here, so the final post still runs.
                if (payAmount > 0){

                    PushDialogActivity.actionActivity(context, payload, true);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else if (code == 2007){
            EventBus.getDefault().post(new EventPushFinish());
        }else if (code == 2009){
            EventBus.getDefault().post(new EventPushFinish());
            // Besides EventPushFinish, the detail refresh is posted only when OrderDetailActivity
            // is the top screen.
            if(ORDER_DETAIL_CLASSNAME.equals(topConponent.getClassName())){
                EventBus.getDefault().post(new EventPaySucceedChangedOrderDetailEven(orderNum)); // 更新详情
            }

        }


        // Reached by all codes outside the early-return group, even those with no branch above,
        // such as 2001 or 2005.
        EventBus.getDefault().post(new EventOrderDetail(orderNum));
    }

    /**
     * The code chooses the notification's target screen; 2010 and the dialog-only codes get no
     * notification, and unmatched codes open MapDetailActivity.
     */
    private void setShowNotificationData(){ // 根据code分别处理通知
        if(code == 2011){
            Bundle bundle = new Bundle();
            bundle.putString("orderNum", orderNum );
            showNotification(context, message, bundle, OrderDetailActivity.class);
        } else if(code == 2002) {
            try {
                JSONObject object = new JSONObject(payload);
                Bundle bundle = new Bundle();
                bundle.putString("orderNum", orderNum );

                int wxnotpay = object.getInt("wxnotpay");
                // wxnotpay 1 targets the pay-details screen and any other value the order detail;
                // a missing key throws and no notification is shown for 2002.
                if(wxnotpay ==1){
                    showNotification(context, message, bundle, WeiXinPayDetailsActivity.class);
                }else {
                    showNotification(context, message, bundle, OrderDetailActivity.class);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if(code == 2004){
            Bundle bundle = new Bundle();
            bundle.putString("orderNum", orderNum );
            showNotification(context, message,bundle,  AssignedOrderActivity.class);
        }else if( code == 2010){ // 微信扣款不显示通知
        } else if (code == 2009){
            try {
                JSONObject object = new JSONObject(payload);
                Bundle bundle = new Bundle();
                bundle.putString("orderNum", orderNum );
                int payer = object.getInt("payer");
                // payer 1 targets the map screen and any other value the order detail; a missing
                // payer means no notification for 2009.
                if(payer ==1){
                    showNotification(context, message, bundle, MapDetailActivity.class);
                }else {
                    showNotification(context, message, bundle, OrderDetailActivity.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if(code == 2013 || code == 2014){ // 系统取消订单
            Bundle bundle = new Bundle();
            bundle.putString("orderNum", orderNum );
            // The extra orderDetailTitle is passed only for the system-cancel codes.
            bundle.putString("orderDetailTitle", "已取消");
            showNotification(context, message, bundle, OrderDetailActivity.class);
        } else if(code == 2003 || code == 2015 || code == 2016 || code == 2017){
            // 这些消息只弹窗，不显示通知
        } else if(code == 0 ){
            showNotification(context, message);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("orderNum", orderNum);
            showNotification(context, message,bundle,  MapDetailActivity.class);
        }
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(Context context, String subject, Bundle bundle, Class cla) {

        Intent notificationIntent = new Intent(context, cla);
        if(bundle != null){
            notificationIntent.putExtras(bundle);
        }
        // 每次使用不同的requestCode，避免PendingIntent被复用

        int requestCode = (int) (System.currentTimeMillis() & 0xfffffff);
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder mBuilder =
                new Notification.Builder(context)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setTicker(subject)// 顶端显示的内容
                        .setContentText(subject)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .setStyle(new Notification.BigTextStyle()
                                .bigText(subject));
        // 设置振动 声音等
        if(code == 2000) {
            Uri uri = Uri.parse("android.resource://"
                    + context.getPackageName() + "/" + R.raw.dudian);
            mBuilder.setSound(uri);
        }else {
            //Notification.DEFAULT_ALL 所有的都默认
            mBuilder.setDefaults(Notification.DEFAULT_ALL);
        }
        // API 16起可用BigTextStyle设置样式
        Notification noti =
                new Notification.BigTextStyle(mBuilder)
                        .bigText(subject)
                        .build();

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A time-based id lets each notification stack instead of replacing the previous one,
        // unless two are posted in the same millisecond.
        notificationManager.notify((int) System.currentTimeMillis(), noti);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(Context context, String subject) {

        Notification.Builder mBuilder =
                new Notification.Builder(context)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentText(subject)
                        .setAutoCancel(true)
                        .setTicker(subject)// 顶端显示的内容
                        .setStyle(new Notification.BigTextStyle()
                                .bigText(subject))
                        //Notification.DEFAULT_ALL 所有的都默认
                        .setDefaults(Notification.DEFAULT_ALL);
        // API 16起可用BigTextStyle设置样式
        Notification noti =
                new Notification.BigTextStyle(mBuilder)
                        .bigText(subject)
                        .build();

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify((int) System.currentTimeMillis(), noti);
    }
}
