/*
 * Fetches the home advertisement for the saved account on a background thread. When the reply
 * carries an image URL, it opens AdvertisementDialogActivity with the image URL, the link URL and
 * the title. SPHelperUtils is built in onCreate and read by getAdvertisement, and each
 * onStartCommand starts one thread and one request through HomeAPISingleton. A request failure
 * shows a short toast instead of the dialog.
 */
package com.belredor.deliveryuser.function.bellatroGoods.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.belredor.deliveryuser.api.bellatroGoods.HomeAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.AdvertisemenHttpMode;
import com.belredor.deliveryuser.function.bellatroGoods.home.AdvertisementDialogActivity;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtils;

public class AdvertisementService extends Service {

    private static final String TAG = "AdvertisementService";

    private SPHelperUtils spHelper;

    public AdvertisementService() {}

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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One thread and one request are made per start command, so repeated starts can open the
        // advertisement dialog repeatedly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAdvertisement();
            }
        }).start();

        return super.onStartCommand(intent, flags, startId);
    }

    private void getAdvertisement() {
        // The account is read from the shared preferences key "account", falling back to the empty
        // string.
        String account = spHelper.getStringData("account", "");

        HomeAPISingleton.getInstance().getHomead(account, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The reply must be non-null and its code must equal Code.DYCG; any other code is
                // dropped silently, unlike a request failure, which shows a toast.
                if (jsonResponse != null && jsonResponse.code.equals(Code.DYCG)) {
                    AdvertisemenHttpMode mode = jsonResponse.getData(AdvertisemenHttpMode.class);
                    // Only the image URL decides whether the dialog opens: webUrl and title are
                    // passed on even when null, so actionActivity receives them possibly missing.
                    if (mode != null && mode.getImgUrl() != null) {
                        String imageUrl = mode.getImgUrl();
                        String webUrl = mode.getUrl();
                        String title = mode.getTitle();

                        AdvertisementDialogActivity.actionActivity(AdvertisementService.this, imageUrl, webUrl, title);
                    }
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // This runs for failures reported by the request layer and shows a short
                // network-error toast.
                ToastUtils.showToastShort(AdvertisementService.this, "网络有误");
            }
        });
    }


}
