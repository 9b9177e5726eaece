/*
 * Receives WeChat SDK callbacks for a payment. onCreate and onNewIntent pass the launching intent
 * to an IWXAPI, which calls back onReq or onResp on this handler. For a pay response, onResp turns
 * errCode into a result message, broadcasts it under the action com.belredor.deliveryuser.pay, and
 * finishes the activity. On success, unless the stored WXFlag is 1, it also asks the order API for
 * the payment status of the saved prepayid. A confirmed status posts three EventBus events. WXFlag
 * is shared with other code through the spHelper store and is reset to 0 here after it is used.
 */
package com.belredor.deliveryuser.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.belredor.deliveryuser.api.bellatroGoods.OrderAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventPaySuccessReturnWallet;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventPushFinish;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventWeiXinPaySuccessOrders;
import com.belredor.deliveryuser.function.bellatroGoods.entities.WeixinPayStatusMode;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private static final String TAG = "WXPayEntryActivity";
    /**
     * Key-value store that holds WXFlag and prepayid. onCreate creates it before handleIntent so
     * that onResp can already read it.
     */
    protected SPHelperUtils spHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spHelper = SPHelperUtils.make(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent. api is already set here because
        // onCreate always runs before onNewIntent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Incoming requests are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.d(TAG, "onPayFinish,errCode = " + baseResp.errCode);
        String result;
        // WXFlag defaults to 0. A value of 1 skips both the server check and the error toast
        // below, and is cleared after one pay response.
        int status = spHelper.getIntData("WXFlag", 0);
        // 5 is the WeChat pay response type
        if (baseResp.getType() == 5) {
            // errCode 0 means success and -2 means the user cancelled. Any other code, for example
            // -1, gives the failure message.
            if (baseResp.errCode == 0) {
                result = "支付成功";
                // The server check is asynchronous, so the broadcast and finish below run without
                // waiting for its answer.
                if (status != 1) {
                    getServerWXpayResult();
                }
            } else if (baseResp.errCode == -2) {
                result = "已取消支付";
            } else {
                result = "支付失败";
            }
            Intent intent = new Intent();
            intent.setAction("com.belredor.deliveryuser.pay");
            intent.putExtra("payResult", "微信支付结果：" + result);
            this.sendBroadcast(intent);
            // With WXFlag at 1 the flag is reset so the next payment takes the normal path.
            // Otherwise only cancel and failure results show a toast here, because the success
            // toast comes from the server check.
            if (status == 1) {
                spHelper.setIntData("WXFlag", 0);
            } else {
                if (baseResp.errCode != 0) {
                    ToastUtils.showToastShort(WXPayEntryActivity.this, result);
                }
            }
            finish();
        }
    }

    /**
     * Looks up the payment status for the stored prepayid, which is an empty string if none was
     * saved. Only a response code of 2000000 triggers the success toast and the events. Any other
     * code does nothing visible.
     */
    private void getServerWXpayResult() {
        String prepayid = spHelper.getStringData("prepayid", "");
        OrderAPISingleton.getInstance().getWXPayStatus(prepayid, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtil.d(TAG, "校验充值: 成功 " + jsonResponse.toString());
                if (jsonResponse != null && jsonResponse.code.equals("2000000")) {
                    WeixinPayStatusMode data = jsonResponse.getData(WeixinPayStatusMode.class);
                    Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    // Each event type is posted once, with a new instance, for whichever
                    // subscribers are registered at that moment.
                    EventBus.getDefault().post(new EventPushFinish());
                    EventBus.getDefault().post(new EventPaySuccessReturnWallet());
                    EventBus.getDefault().post(new EventWeiXinPaySuccessOrders());
                }
            }

            @Override
            public void onReqFailed(String errorNo, String strMsg) {
                ToastUtils.showToastShort(WXPayEntryActivity.this, strMsg);
                LogUtil.d(TAG, "校验充值:失败 " + strMsg);
            }
        });
    }
}
