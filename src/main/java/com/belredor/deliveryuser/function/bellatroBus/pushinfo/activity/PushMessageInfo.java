/*
 * Turns a push payload (a JSON object with code, message, id and other fields) into a system
 * notification, and also launches AlarmHandlerActivity when the lock screen is up. sortPushMessage
 * is the entry point: it maps the code to a target activity and its extras. Only while a non-empty
 * sessionId is stored in Preference does it pass them to one of two showNotification overloads and
 * then to openAlarmIfLocked. Both overloads read the isRing and isVibrate preferences to choose
 * between sound and vibration. One shared instance is obtained through getInstance.
 */
package com.belredor.deliveryuser.function.bellatroBus.pushinfo.activity;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.bellatro.frameworkxutil.activity.WebViewActivity;
import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.home.activity.GoodsQutationListActivity;
import com.belredor.deliveryuser.function.bellatroBus.order.activity.BusOrderDetailsActivity;

import org.json.JSONObject;

public class PushMessageInfo {
    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * constructed instance.
     */
    private static volatile PushMessageInfo pushMessage;
    private Preference preference = Preference.getInstance();

    /**
     * 返回PushMessageInfo单例
     */
    public static PushMessageInfo getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both passed the outer check from each creating an
        // instance.
        if (pushMessage == null) {
            synchronized (PushMessageInfo.class) {
                if (pushMessage == null) {
                    pushMessage = new PushMessageInfo();
                }
            }
        }
        return pushMessage;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(Context context, String msgContent, Bundle bundle, Class cla) {

        Intent notifyIntent = new Intent(context, cla);
        if (bundle != null) {
            notifyIntent.putExtras(bundle);
        }

        // Masking with 0xfffffff keeps the low 28 bits of the clock, so the code is a non-negative
        // int. A fresh request code per call keeps each PendingIntent separate; with a reused
        // code, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier matching intent.
        int requestCode = (int) (System.currentTimeMillis() & 0xfffffff); // PendingIntent的requestCode,这里使用时间的低7位 ,保证其唯一性
        PendingIntent pendingIntent
                = PendingIntent.getActivity(
                context,
                requestCode,
                notifyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        //普通notification构建
        Notification.Builder mBuilder = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(msgContent)
                .setContentText(msgContent)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        //增加样式的bigText(), 以适应不同长度的文字提示
        mBuilder.setStyle(new Notification.BigTextStyle().bigText(msgContent));
        // Sound is the default and plays when isRing is unset or "1". Any other isRing value
        // switches to vibration, but only if isVibrate is unset or "1". For example, isRing "0"
        // with isVibrate "0" sets no defaults, so the notification is silent. setDefaults replaces
        // rather than adds, so sound and vibration are never both set here.
        if (!StringUtil.isEmpty(
                preference.getString("isRing")) && !preference.getString(
                "isRing").equals("1")) {
            //震动
            if (StringUtil.isEmpty(
                    preference.getString("isVibrate")) || preference.getString(
                    "isVibrate").equals("1")) {
                mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            }
        } else {
            //声音提示
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        }

        //增加Big View Style支持
        Notification notification = new Notification.BigTextStyle(mBuilder)
                //内容会在下拉通知的时候，完整的显示
                .bigText(msgContent)
                .build();

        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is the clock cast to int, so notifications posted at different times get
        // different ids and appear side by side instead of replacing one another.
        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }

    /**
     * Follows the same sound, vibration and id rules as the overload above, but sets no content
     * intent; used for codes that map to no screen.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(Context context, String msgContent) {

        //普通notification构建
        Notification.Builder mBuilder = new Notification.Builder(context)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(msgContent)
                .setAutoCancel(true)
                .setTicker(msgContent);
        //增加样式的bigText(), 以适应不同长度的文字提示
        mBuilder.setStyle(new Notification.BigTextStyle().bigText(msgContent));
        if (!StringUtil.isEmpty(
                preference.getString("isRing")) && !preference.getString(
                "isRing").equals("1")) {
            //震动
            if (StringUtil.isEmpty(
                    preference.getString("isVibrate")) || preference.getString(
                    "isVibrate").equals("1")) {
                mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            }
        } else {
            //声音提示
            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        }

        //增加Big View Style支持
        Notification notification = new Notification.BigTextStyle(mBuilder)
                //内容会在下拉通知的时候，完整的显示
                .bigText(msgContent)
                .build();

        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify((int) System.currentTimeMillis(), notification);
    }

    /**
     * Codes 1000 to 1005 and 1007 get a target screen. Any other code leaves cla null and falls
     * through to the plain notification; so does a missing code, which optInt reads as 0. Only opt
     * getters are used, so missing string fields become empty strings and missing numbers become
     * 0.
     */
    public void sortPushMessage(JSONObject jsonObject, Context context) {

        String msgContent = "";
        Class cla = null;
        Bundle bundle = null;
        try {

            int keyId = jsonObject.optInt("code");
            msgContent = jsonObject.optString("message");
            switch (keyId) {
                case 1000:
                    cla = GoodsQutationListActivity.class;
                    bundle = new Bundle();
                    bundle.putInt("keyId",1000);
                    bundle.putString("content",msgContent);
                    bundle.putLong("goodsId",jsonObject.optLong("id"));
                    break;
                // Codes 1001 to 1004 all open BusOrderDetailsActivity with the same extras and
                // differ only in the keyId value. Here id is read as a string order number, while
                // 1000 reads the same field as a long goodsId.
                case 1001:
                    cla = BusOrderDetailsActivity.class;
                    bundle = new Bundle();
                    bundle.putInt("keyId",1001);
                    bundle.putString("orderNo", jsonObject.optString("id"));
                    bundle.putLong("goodsSourceId", jsonObject.optLong("goodsSourceId"));
                    break;
                case 1002:
                    cla = BusOrderDetailsActivity.class;
                    bundle = new Bundle();
                    bundle.putInt("keyId",1002);
                    bundle.putString("orderNo", jsonObject.optString("id"));
                    bundle.putLong("goodsSourceId", jsonObject.optLong("goodsSourceId"));
                    break;
                case 1003:
                    cla = BusOrderDetailsActivity.class;
                    bundle = new Bundle();
                    bundle.putInt("keyId",1003);
                    bundle.putString("orderNo", jsonObject.optString("id"));
                    bundle.putLong("goodsSourceId", jsonObject.optLong("goodsSourceId"));
                    break;
                case 1004:
                    cla = BusOrderDetailsActivity.class;
                    bundle = new Bundle();
                    bundle.putInt("keyId",1004);
                    bundle.putString("orderNo", jsonObject.optString("id"));
                    bundle.putLong("goodsSourceId", jsonObject.optLong("goodsSourceId"));
                    break;
                case 1005:
                    cla = WebViewActivity.class;
                    bundle = new Bundle();
                    bundle.putString("title", jsonObject.optString("title"));
                    bundle.putString("url", jsonObject.optString("url"));
                    break;
                // Unlike 1005, the page title is a fixed string, not the payload's title.
                case 1007:
                    cla = WebViewActivity.class;
                    bundle = new Bundle();
                    bundle.putString("title", "消息推送");
                    bundle.putString("url", jsonObject.optString("url"));

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because this runs in finally, the notification is still posted if parsing throws,
            // using whatever msgContent and cla were set so far. Nothing at all is shown while no
            // sessionId is stored.
            if (!StringUtil.isEmpty(preference.getString("sessionId"))) {
                if (cla != null) {
                    showNotification(context, msgContent, bundle, cla);
                } else {
                    showNotification(context, msgContent);
                }
                openAlarmIfLocked(context,jsonObject);
            }
        }
    }

    /**
     * Reads the raw payload again instead of the bundle built in sortPushMessage, so these extras
     * are filled even for codes that have no case.
     */
    private void openAlarmIfLocked(Context context,JSONObject jsonObject){

        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        // When the device is unlocked, only the notification is shown.
        boolean isLock = km.inKeyguardRestrictedInputMode();
        if (isLock){
            Intent i = new Intent(context, AlarmHandlerActivity.class);
            // Needed because context may be a service or receiver rather than an Activity, and
            // starting an activity from such a context requires a new task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("keyId",jsonObject.optInt("code"));
            i.putExtra("message",jsonObject.optString("message"));
            i.putExtra("title",jsonObject.optString("title"));
            i.putExtra("url",jsonObject.optString("url"));
            i.putExtra("orderNo",jsonObject.optString("id"));
            // Falls back to id when goodsSourceId is missing or not positive. For example,
            // {"code":1000,"id":55} has no goodsSourceId, so optLong gives 0 and 55 is passed
            // instead.
            i.putExtra("goodsSourceId",jsonObject.optLong("goodsSourceId")>0?jsonObject.optLong("goodsSourceId"):jsonObject.optLong("id"));
            context.startActivity(i);
        }
    }
}
