/*
 * Turns a server-issued payment order into a payment SDK trade and starts it. next copies each
 * field of model.data onto an MPOrder and has MPSdkOrderCreator build an order string from it. It
 * then passes that string to getMacauPay, which creates the SDK trade object with a status
 * listener and starts the trade. model and model.data must be non-null, because every field is
 * read without a check.
 */
package com.belredor.deliveryuser.ui.mine.wallet;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.PayModel;
import com.td.macaupay.sdk.bean.MPOrder;
import com.td.macaupay.sdk.bean.MPSdkOrderCreator;
import com.td.macaupay.sdk.interf.MPTradeStatusListener;
import com.td.macaupay.sdk.macaupay.InitMacauPay;

public class BusinessPay {
	public static void next(Context contex, JsonResult<PayModel> model) {
		Log.i("payflow", "--------kkkkkk------");
		// Each PayModel field maps one to one onto an MPOrder setter. SIGNATURE and SIGNTYPE pass
		// through exactly as the server sent them, so the order is not signed on the device.
		MPOrder miOrder = new MPOrder();
		miOrder.setPrdOrdNo(model.data.ORDERID);
		miOrder.setOrdAmt(model.data.ORDERAMOUNT);
		miOrder.setOrderDate(model.data.ORDERDATE);
		miOrder.setMerchantId(model.data.MERCHANTID);
		miOrder.setProdCode(model.data.PRODCODE);
		miOrder.setRETURL(model.data.RETURL);
		miOrder.setRETURNURL(model.data.RETURNURL);
		miOrder.setPRDDESC(model.data.PRDDESC);
		miOrder.setPRDNAME(model.data.PRDNAME);
		miOrder.setPrdOrdType(model.data.PRDORDTYPE);
		miOrder.setSIGNATURE(model.data.SIGNATURE);
		miOrder.setSIGNTYPE(model.data.SIGNTYPE);
		Log.i("payflow","----MERCHANTID----"+model.data.MERCHANTID+"-----PRODCODE---"+model.data.PRODCODE+"----ORDERID----"+model.data.ORDERID+"----ORDERAMOUNT---"+model.data.ORDERAMOUNT+"----ORDERDATE----"+model.data.ORDERDATE+"----PRDORDTYPE----"+model.data.PRDORDTYPE+"----RETURL---"+model.data.RETURL+"---RETURNURL----"+model.data.RETURNURL+"----PRDNAME---"+model.data.PRDNAME+"----PRDDESC---"+model.data.PRDDESC+"----SIGNTYPE----"+model.data.SIGNTYPE+"---SIGNATURE---"+model.data.SIGNATURE);
		MPSdkOrderCreator sdkOrder = new MPSdkOrderCreator();
		// This string, not the MPOrder object, is what the SDK trade receives below.
		String ordStr = sdkOrder.createOrderJson(miOrder);

		String JStr = new String(Base64.decode(ordStr.getBytes(), Base64.DEFAULT));
		Gson gson = new Gson();
		MPSdkOrderCreator mp = gson.fromJson(JStr, MPSdkOrderCreator.class);
		getMacauPay(contex, ordStr);
	}

	private static void getMacauPay(final Context context, String json) {
		// context is final so the anonymous listener can use it to show toasts after the trade
		// reports back.
		InitMacauPay  macauPay = new InitMacauPay(context, json,
				new MPTradeStatusListener() {
					@Override
					public void onUnionPayFinish(String message) {
						// Both callbacks only show the SDK's message, and nothing is reported back
						// to the caller.
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailed(int errorCode, String message) {
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}

				});
		macauPay.startTrade(true);

	}

}
