/*
 * Receives callbacks from the Getui push SDK: it stores the device client id in shared preferences
 * and routes incoming transparent-message payloads by their numeric code. onReceiveMessageData
 * turns the payload bytes into a string and hands it to sendMessage. sendMessage parses the string
 * as JSON and forwards it to PushMessageInfo or PushUtils. The remaining callbacks only log or do
 * nothing.
 */
package com.belredor.deliveryuser.recevier;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.belredor.deliveryuser.function.bellatroBus.pushinfo.activity.PushMessageInfo;
import com.belredor.deliveryuser.function.bellatroGoods.push.PushUtils;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GetuiIntentService extends GTIntentService {

    /**
     * Holds the code of the most recently parsed payload and is overwritten on each message.
     */
    private int code;
    private String message;

    protected SPHelperUtils spHelper;

    public GetuiIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int i) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> 接收clientid = " + clientid);
        spHelper = SPHelperUtils.make(this);
        // The id is saved under "clientid" so it can be read later; each new id replaces the
        // previous one.
        spHelper.setStringData("clientid", clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();


        if (payload == null) {
            Log.e("GTIntentService", "receiver payload = null");
        } else {
            // The bytes are decoded with the platform default charset, because no charset is
            // passed.
            String data = new String(payload);
            Log.d("GTIntentService", "receiver payload = " + data);
            sendMessage(data, context);
        }

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Log.e("GTIntentService", "onReceiveClientId -> gtCmdMessage = " + gtCmdMessage);
    }

    private void sendMessage(String data, Context context) {
        try {
            JSONObject json = new JSONObject(data);
            // Both "code" and "message" must be present; if either is missing, or code is not an
            // int, a JSONException skips the dispatch entirely.
            code = json.getInt("code");
            message = json.getString("message");
            LogUtil.d("GTIntentService", "code: " + code);
            // The ranges are half-open: code 1999 goes to PushMessageInfo with the parsed object,
            // 2000 goes to PushUtils with the raw string, and codes below 1000 or from 3000 up are
            // ignored.
            if (code >= 1000 && code < 2000) {
                PushMessageInfo.getInstance().sortPushMessage(json, context);
            } else if (code >= 2000 && code < 3000) {
                PushUtils.getInstance().setPushData(context, data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
