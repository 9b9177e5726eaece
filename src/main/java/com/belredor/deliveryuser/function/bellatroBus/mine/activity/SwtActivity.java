package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belredor.deliveryuser.bean.LineNumber;
import com.td.macaupay.sdk.bean.MPOrder;
import com.td.macaupay.sdk.bean.MPSdkOrderCreator;
import com.td.macaupay.sdk.interf.MPTradeStatusListener;
import com.td.macaupay.sdk.macaupay.InitMacauPay;

/**
 * Plain static helper, not an Android screen, that starts a payment through the Macau Pay SDK.
 * next copies each field of a LineNumber onto an MPOrder and has MPSdkOrderCreator turn it into an
 * order string. It then hands that string to getMacauPay, which builds an InitMacauPay with a
 * status listener and starts the trade. Every result the listener receives is shown as a short
 * toast on the passed context.
 */
public class SwtActivity {
    private String value = "";

    /**
     * 组装订单并发起支付
     */
    public static void next(Context contex, LineNumber serialNumber) {

        // Fields are copied one-to-one from serialNumber, which must be non-null because its
        // getters are called right away.
        MPOrder order = new MPOrder();
        order.setPrdOrdNo(serialNumber.getORDERID());//订单号
        order.setBizType(serialNumber.getBIZTYPE());//交易类型
        order.setOrdAmt(serialNumber.getORDERAMOUNT());//订单金额
        order.setOrderDate(serialNumber.getORDERDATE());//订单日期
        order.setMerchantId(serialNumber.getMERCHANTID());//商户号
        order.setProdCode(serialNumber.getPRODCODE());//产品编码
        order.setRETURL(serialNumber.getRETURL());//服务器通知
        order.setRETURNURL(serialNumber.getRETURNURL());//页面通知
        order.setPRDDESC(serialNumber.getPRDDESC());//商品描述
        order.setPRDNAME(serialNumber.getPRDNAME());//商品名称
        order.setPrdOrdType(serialNumber.getPRDORDTYPE());//订单类型
        order.setSIGNATURE(serialNumber.getSIGNATURE());//签名
        order.setSIGNTYPE(serialNumber.getSIGNTYPE());//签名方式

        /**
         * 生成订单json字串
         */
        String ordStr = new MPSdkOrderCreator().createOrderJson(order);

        String str = new String(Base64.decode(ordStr.getBytes(), Base64.DEFAULT));
        MPSdkOrderCreator creator = new Gson().fromJson(str, MPSdkOrderCreator.class);

        // The SDK receives ordStr exactly as createOrderJson returned it.
        getMacauPay(contex, ordStr);


    }


    /**
     * @param context 上下文对象
     * @param ordStr  json字串
     */
    private static void getMacauPay(final Context context, String ordStr) {
        // context is final so that the anonymous listener can use it for toasts after this method
        // returns.
        InitMacauPay initMacauPay = new InitMacauPay(context, ordStr, new MPTradeStatusListener() {

            @Override
            @Deprecated
            public void onSuccess(int resultCode, String payMode) {
                // The toast shows the payMode string the SDK reports; resultCode is not shown.
                Toast.makeText(context, payMode, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUnionPayFinish(String s) {
                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onFailed(int resultCode, String resultStr) {
                // The listener's base handling runs first, then resultStr is shown to the user.
                super.onFailed(resultCode, resultStr);
                Toast.makeText(context, resultStr, Toast.LENGTH_SHORT).show();
            }

        });

        // The listener passed to the constructor is already attached before the trade is started
        // here.
        initMacauPay.startTrade(true);


    }


}
