/*
 * Trade operation callbacks: start and finish are optional logging hooks, while failure and
 * success must be overridden.
 */
package com.td.macaupay.sdk.interf;

import android.util.Log;

public abstract class MPTradeOperateListener {

    public void onTradeStart() {
        Log.d("", "");
    }

    public void onTradeFinish() {
        Log.d("", "");
    }

    public abstract void onFailed(int erroCode, String msg);

    public abstract void onSuccess(int errrCode, String msg);

}
