/*
 * A lazily created shared instance reads the result intent handed back to onActivityResult. Only a
 * success result ends the calling screen; fail and cancel just show a toast and leave it open.
 */
package com.belredor.deliveryuser.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 充值支付结果处理：支付控件返回"pay_result"（success、fail、cancel），提示结果；
 * 成功时以PAYSUCCESS结束充值界面，钱包界面据此刷新
 */
public class OpenPayUtil {
    public static final int PAYREQUEST = 10;
    public static final int PAYSUCCESS = 11;
    private static OpenPayUtil instance;

    public static OpenPayUtil getInstance() {
        if (instance == null) {
            instance = new OpenPayUtil();
        }
        return instance;
    }

    public void promptResult(Intent data, Context context) {
        // A missing intent or extras bundle shows nothing.
        if (data == null || data.getExtras() == null) {
            return;
        }
        String result = data.getExtras().getString("pay_result");
        // Comparing from the literal keeps a null result safe and accepts any letter case, such as
        // "SUCCESS". An unknown value falls through every branch silently.
        if ("success".equalsIgnoreCase(result)) {
            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
            // With a non-Activity context only the toast appears, and nothing is finished.
            if (context instanceof Activity) {
                ((Activity) context).setResult(PAYSUCCESS);
                ((Activity) context).finish();
            }
        } else if ("fail".equalsIgnoreCase(result)) {
            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
        } else if ("cancel".equalsIgnoreCase(result)) {
            Toast.makeText(context, "您已取消支付", Toast.LENGTH_SHORT).show();
        }
    }
}
