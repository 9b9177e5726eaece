/*
 * Asks the server whether the saved account has an unpaid order and chooses between two
 * follow-ups: the unpaid-order reminder dialog, or an EventAdvertisementDialogShow event posted on
 * the default EventBus. The reminder takes precedence, and the advertisement step is signalled
 * only when nothing is unpaid. onCreate prepares the SPHelperUtils read by getNoPayRemind, and
 * each onStartCommand runs one request on a new thread. Replies with another code and request
 * failures both end in a toast.
 */
package com.belredor.deliveryuser.function.bellatroGoods.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.belredor.deliveryuser.api.bellatroGoods.HomeAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventAdvertisementDialogShow;
import com.belredor.deliveryuser.function.bellatroGoods.entities.NoPayRemindMode;
import com.belredor.deliveryuser.function.bellatroGoods.home.NoPayRemindDialogActivity;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class NoPayRemindService extends Service {

    private static final String TAG = "NoPayRemindService";

    private SPHelperUtils spHelper;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        spHelper = SPHelperUtils.make(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new thread is started for each start command, so every start sends its own query.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getNoPayRemind();
            }
        }).start();

        return super.onStartCommand(intent, flags, startId);
    }

    private void getNoPayRemind() {
        // The account comes from the shared preferences key "account", with "" sent when nothing
        // is stored.
        String account = spHelper.getStringData("account", "");

        HomeAPISingleton.getInstance().getIsHhasNoPayMentOrder(account, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                if (jsonResponse != null && jsonResponse.code.equals(Code.DYCG)) {
                    NoPayRemindMode mode = jsonResponse.getData(NoPayRemindMode.class);
                    boolean isHasNoPayMentOrder = mode.getIsHasNoPaymentOrder();
                    if (isHasNoPayMentOrder) {
                        NoPayRemindDialogActivity.actionActivity(NoPayRemindService.this);
                    } else {
                        // No dialog is opened here. Showing the advertisement is left to whichever
                        // subscriber is registered for this event, and if none is registered the
                        // post has no visible effect.
                        EventBus.getDefault().post(new EventAdvertisementDialogShow());
                    }
                } else {
                    // This covers replies whose code differs from Code.DYCG; string concatenation
                    // turns a null msg into the text "null".
                    ToastUtils.showToastShort(NoPayRemindService.this, jsonResponse.msg + "");
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(NoPayRemindService.this, "网络有误");
            }
        });
    }
}
