/*
 * Checks on a background thread whether the saved account is frozen and, if so, opens
 * AccountStateDialogActivity. onCreate builds the SPHelperUtils instance that getAccountState
 * later reads, so it must run before any start command. Each onStartCommand spawns one thread that
 * sends one request through HomeAPISingleton. The dialog opens only when the success callback's
 * code equals Code.DYCG and its data reports a freeze; request failures are ignored.
 */
package com.belredor.deliveryuser.function.bellatroGoods.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.belredor.deliveryuser.api.bellatroGoods.HomeAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.AccountStateMode;
import com.belredor.deliveryuser.function.bellatroGoods.home.AccountStateDialogActivity;
import com.belredor.deliveryuser.utils.SPHelperUtils;

public class AccountStateService extends Service {

    private static final String TAG = "AccountStateService";

    private SPHelperUtils spHelper;

    @Nullable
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

        // A fresh thread is started for each start command, so starting the service three times
        // sends three queries and can open the dialog more than once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAccountState();
            }
        }).start();

        // The request runs on its own thread, so this returns at once with Service's default start
        // mode.
        return super.onStartCommand(intent, flags, startId);
    }

    private void getAccountState() {
        // The account comes from shared preferences under the key "account"; when none is stored,
        // the empty string is sent.
        String account = spHelper.getStringData("account", "");
        HomeAPISingleton.getInstance().getPreventrefreshorder(account, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtil.d(TAG, "帐号查询service" + jsonResponse.toString());
                AccountStateMode accountStateMode = jsonResponse.getData(AccountStateMode.class);
                if (jsonResponse != null && jsonResponse.getCode().equals(Code.DYCG)) {
                    if (accountStateMode.getIsFreeze()) {
                        Intent intent = new Intent(AccountStateService.this, AccountStateDialogActivity.class);
                        // A Service is not an Activity context, so Android requires this flag to
                        // start an activity from it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {

            }
        });
    }
}
