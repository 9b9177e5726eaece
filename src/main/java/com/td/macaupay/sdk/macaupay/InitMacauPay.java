/*
 * Entry point of a payment SDK. A payment call decodes a Base64 order string, checks an MD5
 * signature over its inner data, and validates the required fields. It then initialises local
 * storage on a background thread and opens the payment screen. The payment listener is static, so
 * it stays reachable through getTradeStatusEvent after the payment screen starts. Other methods
 * build request maps from caller JSON and post them for order queries, refunds, withdrawals and
 * withdrawal queries, mapping a response code of "00000" to success and other outcomes to negative
 * codes.
 */
package com.td.macaupay.sdk.macaupay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.td.macaupay.sdk.bean.MPOrder;
import com.td.macaupay.sdk.bean.MPSdkOrderCreator;
import com.td.macaupay.sdk.interf.IMPQueryTradeListener;
import com.td.macaupay.sdk.interf.MPTradeOperateListener;
import com.td.macaupay.sdk.interf.MPTradeStatusListener;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tools.LogLevel;
import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.MyHttpClient;
import com.td.macaupay.sdk.tools.PL;
import com.td.macaupay.sdk.tools.storage.Hawk;
import com.td.macaupay.sdk.util.MD5Util;
import com.td.macaupay.sdk.view.MyDialog;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class InitMacauPay {
    /**
     * Loading dialog shown while local storage initialises; it is created in initMpPay and
     * dismissed by either Hawk callback.
     */
    MyDialog dialog;
    private Context ctx;

    /**
     * Sent to the payment screen as the "phone" extra; the current payment constructor sets it to
     * an empty string, the deprecated one to the caller's value.
     */
    private String phone;
    private String orderStr;
    /**
     * Static, so each payment constructor replaces it for every instance; all failures in
     * checkSource and initMpPay report to whichever listener was set last.
     */
    private static MPTradeStatusListener listener;//支付结果监听
    private MPOrder order;
    private MPSdkOrderCreator orderCreator;
    /**
     * Set by both query methods before their request is sent and read inside their response
     * handlers.
     */
    IMPQueryTradeListener queryListener;//查询结果接口回调
    private String deviceId ;
    /**
     * Leaves orderStr, phone and the instance order unset, so startTrade on an instance built this
     * way always throws because orderStr stays null; the query, refund and withdrawal calls work
     * from this form.
     */
    public InitMacauPay(Context ctx) {
        this.ctx = ctx;
    }


    /**
     * 调用支付
     * str BASE64编码后的订单参数
     * listener 结果监听回调接口
     */
    public InitMacauPay(Context ctx, String str, MPTradeStatusListener listener) {
        this.ctx = ctx;
        InitMacauPay.listener = listener;
        this.phone = "";
        // android.util.Base64 with DEFAULT flags; malformed Base64 makes decode throw
        // IllegalArgumentException out of the constructor. The decoded bytes become a String in
        // the platform default charset and are parsed later by checkSource.
        this.orderStr = new String(Base64.decode(str, Base64.DEFAULT));
    }

    /**
     * 废弃
     */
    @Deprecated
    public InitMacauPay(Context ctx, String str, String userPhone, MPTradeStatusListener listener) {
        this.ctx = ctx;
        InitMacauPay.listener = listener;
        // Same decoding as the other payment constructor, but the given phone is forwarded to the
        // payment screen instead of an empty string.
        this.phone = userPhone;
        this.orderStr = new String(Base64.decode(str, Base64.DEFAULT));
    }


    /**
     * 启动支付
     *
     * @param debugMode 是否显示log
     */
    public void startTrade(boolean debugMode) {
        // A missing value throws rather than calling the listener, which may itself be the null
        // value.
        if (orderStr == null || ctx == null || listener == null) {
            throw new NullPointerException("-傳入的參數為空-");
        }
        PL.DBG = debugMode;
        checkSource();

    }

    /**
     * Two-stage parse: the outer JSON holds a data string and a sign, and the MD5 of data must
     * equal sign before data is parsed again into the MPOrder. Each failure reports through the
     * listener and returns, so initMpPay runs only after both parses and the signature check pass.
     */
    private void checkSource() {
        try {
            Gson gson = new Gson();
            orderCreator = gson.fromJson(orderStr, MPSdkOrderCreator.class);
            if (orderCreator == null || orderCreator.data == null) {
                listener.onFailed(-2, "參數解析錯誤!");
                return;
            }
            String decData = orderCreator.data;
            String md5 = MD5Util.getMD5Str(decData);
            // String.equals is case-sensitive, so a sign in a different letter case from MD5Util's
            // output fails with -99 even when the digest value matches.
            if (!md5.equals(orderCreator.sign)) {
                listener.onFailed(-99, "簽名校驗失敗");
                return;
            }
            Gson gson2 = new Gson();
            // Gson returns null for an empty document, which the check below turns into the same
            // -2 parse error.
            order = gson2.fromJson(orderCreator.data, MPOrder.class);
            if (order == null) {
                listener.onFailed(-2, "參數解析錯誤!");
                return;
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            listener.onFailed(-2, "參數解析錯誤!");
            return;
        }
        initMpPay();

    }

    /**
     * 校验订单参数, 初始化本地存储后启动支付界面
     */
    private void initMpPay() {
        // On success the dialog is shown on the calling thread, storage initialises on a new
        // thread, and one of the two Hawk callbacks dismisses the dialog.
        if (checkParams()) {
            dialog = new MyDialog(ctx);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Hawk.init(ctx, "HAWK_PASSWORD_PLACEHOLDER", LogLevel.FULL, new Hawk.Callback() {
                        @Override
                        public void onSuccess() {
                            // Passes the verified order and the phone to MPSdkMainActivity as the
                            // "data" and "phone" extras, then closes the loading dialog.
                            ctx.startActivity(new Intent(ctx, MPSdkMainActivity.class).putExtra("data", order).putExtra("phone", phone));
                            dialog.dismiss();
                        }

                        @Override
                        public void onFail(Exception e) {
                            dialog.dismiss();
                            // Storage failure closes the dialog and reports -2, and the payment
                            // screen is not opened.
                            listener.onFailed(-2, "本地存儲初始化失敗");
                        }
                    });
                }
            }).start();

        } else {
            // Reached when any of amount, product order number, order date or product name is
            // empty; no dialog is shown on this path.
            listener.onFailed(-2, "訂單信息不完整,請檢查訂單參數");

            System.out.println("-請參考商戶接入文檔-");
        }
    }

    /**
     * 查询订单
     * order 查询订单参数
     * listener 查询结果回调
     */
    public void queryOrderDetails(String order, IMPQueryTradeListener listener) {
        // The request below is posted with this Context, so it is checked before any input.
        if (ctx == null) {
            throw new NullPointerException("Context 对象为空");
        }
        // An empty order string reports -2 when a listener exists and otherwise returns quietly; a
        // null listener with a non-empty order throws at the next check.
        if (TextUtils.isEmpty(order)) {
            if (listener != null) {
                listener.onQueryFailed(-2, "订单参数信息有误");
            }
            return;
        }
        if (listener == null) {
            throw new NullPointerException("请设置查询结果监听");
        }
        this.queryListener = listener;
        try {
            // Input keys are camelCase (orderId, merchantId, queryType, signType, signature) while
            // the request map uses upper-case names. optString yields an empty string for a
            // missing key, so for example {"orderId":"A1"} fails the check below with -2 because
            // merchantId is empty.
            JSONObject jsonObject = new JSONObject(order);
            String ORDERID = jsonObject.optString("orderId");
            String MERCHANTID = jsonObject.optString("merchantId");
            String QUERYTYPE = jsonObject.optString("queryType");
            String SIGNTYPE = jsonObject.optString("signType");
            String SIGNATURE = jsonObject.optString("signature");
            // signature is not required here; an absent one is sent as an empty string.
            if (isEmpty(ORDERID) || isEmpty(MERCHANTID) || isEmpty(QUERYTYPE) || isEmpty(SIGNTYPE)) {
                queryListener.onQueryFailed(-2, "订单参数信息有误");
                return;
            }
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("ORDERID", ORDERID);
            maps.put("MERCHANTID", MERCHANTID);
            maps.put("QUERYTYPE", QUERYTYPE);
            maps.put("SIGNTYPE", SIGNTYPE);
            maps.put("SIGNATURE", SIGNATURE);
            // The handler reports 200 with selected fields when RSPCOD is "00000", -200 with
            // RSPMSG for any other code, -200 for an unparsable body and -11 on transport failure.
            MyHttpClient.post(ctx, "810003.tran", maps, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // A null body returns without calling the listener.
                    if (responseBody == null) return;
                    Logger.json("[订单查询]", responseBody);
                    try {
                        JSONObject json = new JSONObject(new String(responseBody));
                        if (json.optString("RSPCOD").equals("00000")) {
                            // Only these order fields are copied out of the response; a field the
                            // response lacks is stored as an empty string.
                            HashMap<String, String> vals = new HashMap<>();
                            vals.put("PRDNAME", json.optString("PRDNAME"));
                            vals.put("ORDSTATUS", json.optString("ORDSTATUS"));
                            vals.put("ORDERDATE", json.optString("ORDERDATE"));
                            vals.put("ORDAMT", json.optString("ORDAMT"));
                            vals.put("NOWDATE", json.optString("NOWDATE"));
                            vals.put("NOWTIME", json.optString("NOWTIME"));
                            vals.put("PRDDESC", json.optString("PRDDESC"));
                            vals.put("PRDNAME", json.optString("PRDNAME"));
                            queryListener.onQuerySuccess(200, "查询成功", vals);
                        } else {
                            queryListener.onQueryFailed(-200, "查询失败" + json.optString("RSPMSG"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        queryListener.onQueryFailed(-200, "数据异常");
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    queryListener.onQueryFailed(-11, "网络错误-" + statusCode);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A non-JSON order string lands here and reports -2 through the listener stored above.
            queryListener.onQueryFailed(-2, "订单信息有误");
        }
    }


    /**
     * 商户订单退款
     * Api 810004
     *
     * @param data     退款参数
     * @param listener 返回状态监听
     * @throws JSONException
     */
    public void orderRefound(String data, MPTradeOperateListener listener) throws JSONException {
        // Unlike the query methods this one needs no Context and does not throw on a null
        // listener; it prints to stderr and returns.
        final MPTradeOperateListener tradeListener = listener;
        if (tradeListener == null) {
            System.err.println("请设置结果监听");
            return;
        }
        if (TextUtils.isEmpty(data)) {
            tradeListener.onFailed(-2, "参数不能为空");
            return;
        }

        // Malformed JSON throws JSONException to the caller, as declared, instead of reaching the
        // listener.
        JSONObject js = new JSONObject(data);
        final String MERCHANTID = js.optString("MERCHANTID");
        final String ORDERID = js.optString("ORDERID");
        final String RFAMT = js.optString("RFAMT");
        final String BANKPAYACNO = js.optString("BANKPAYACNO");
        final String BANKPAYUSERNM = js.optString("BANKPAYUSERNM");
        final String RFSAKE = js.optString("RFSAKE");
        final String NOTIFYURL = js.optString("NOTIFYURL");
        final String SIGNTYPE = js.optString("SIGNTYPE");
        final String SIGNATURE = js.optString("SIGNATURE");
        // MERCHANTID, ORDERID, RFAMT and NOTIFYURL are required; BANKPAYACNO, BANKPAYUSERNM,
        // RFSAKE, SIGNTYPE and SIGNATURE go out as empty strings when absent.
        if (isEmpty(MERCHANTID) || isEmpty(ORDERID) || isEmpty(RFAMT) || isEmpty(NOTIFYURL)) {
            tradeListener.onFailed(-2, "参数不完整-284");
            return;
        }
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("MERCHANTID", MERCHANTID);
        maps.put("ORDERID", ORDERID);
        maps.put("RFAMT", RFAMT);
        maps.put("BANKPAYACNO", BANKPAYACNO);
        maps.put("BANKPAYUSERNM", BANKPAYUSERNM);
        maps.put("RFSAKE", RFSAKE);
        maps.put("SIGNTYPE", SIGNTYPE);
        maps.put("SIGNATURE", SIGNATURE);
        maps.put("NOTIFYURL", NOTIFYURL);


        // Posted without a Context, unlike the two query methods, and this method sends no
        // onTradeStart or onTradeFinish to the listener.
        MyHttpClient.post("810004.tran", maps, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody == null) return;
                try {

                    JSONObject json = new JSONObject(new String(responseBody));
                    if (json.optString("RSPCOD").equals("00000")) {
                        tradeListener.onSuccess(200, "交易成功");
                    } else {
                        tradeListener.onFailed(-200, json.optString("RSPMSG") + "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    tradeListener.onFailed(-200, "数据异常");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Logs the status code and error message, then reports -11 with the status code
                // appended to the text.
                networkError(statusCode, error);
                tradeListener.onFailed(-11, "请求网络错误" + statusCode);
            }
        });

    }

    /**
     * 账户提现
     *
     * @param data     提现参数
     * @param listener 返回状态监听
     * @throws JSONException
     */
    public void accountWithdraw(String data, MPTradeOperateListener listener) throws JSONException {

        final MPTradeOperateListener tradeListener = listener;
        if (tradeListener == null) {
            return;
        }
        // onTradeStart fires before validation; the validation failures below call onTradeFinish
        // themselves, and a sent request gets it from the handler's onFinish.
        tradeListener.onTradeStart();
        if (TextUtils.isEmpty(data)) {
            tradeListener.onFailed(-2, "参数不能为空");
            tradeListener.onTradeFinish();
            return;
        }
        // Malformed JSON throws JSONException to the caller, as declared.
        JSONObject js = new JSONObject(data);
        final String MERCHANTID = js.optString("MERCHANTID");
        final String ORDERID = js.optString("ORDERID");
        final String ORDERAMOUNT = js.optString("ORDERAMOUNT");
        final String ORDERDATE = js.optString("ORDERDATE");
        final String BANKPAYUSERNM = js.optString("BANKPAYUSERNM");
        final String BANKPAYACNO = js.optString("BANKPAYACNO");
        final String SIGNTYPE = js.optString("SIGNTYPE");
        final String SIGNATURE = js.optString("SIGNATURE");
        // MERCHANTID, ORDERID, ORDERAMOUNT and BANKPAYACNO are required; ORDERDATE, BANKPAYUSERNM,
        // SIGNTYPE and SIGNATURE are sent as empty strings when absent.
        if (isEmpty(MERCHANTID) || isEmpty(ORDERID) || isEmpty(ORDERAMOUNT) || isEmpty(BANKPAYACNO)) {
            tradeListener.onFailed(-2, "参数不完整-284");
            tradeListener.onTradeFinish();
            return;
        }
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("MERCHANTID", MERCHANTID);
        maps.put("ORDERID", ORDERID);
        maps.put("ORDERAMOUNT", ORDERAMOUNT);
        maps.put("BANKPAYACNO", BANKPAYACNO);
        maps.put("BANKPAYUSERNM", BANKPAYUSERNM);
        maps.put("ORDERDATE", ORDERDATE);
        maps.put("SIGNTYPE", SIGNTYPE);
        maps.put("SIGNATURE", SIGNATURE);
        MyHttpClient.post("810005.tran", maps, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody == null) return;
                Logger.json("【账户体现】", responseBody);
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    // Same outcome mapping as the refund call, with "交易失败" placed before RSPMSG on
                    // a non-success code.
                    if (json.optString("RSPCOD").equals("00000")) {
                        tradeListener.onSuccess(200, "交易成功");
                    } else {
                        tradeListener.onFailed(-200, "交易失败" + json.optString("RSPMSG") + "");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    tradeListener.onFailed(-200, "数据异常-2");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                networkError(statusCode, error);
                tradeListener.onFailed(-11, "请求网络错误" + statusCode);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Pairs with the onTradeStart call made before validation, so a caller tracking
                // progress sees both ends for a sent request.
                tradeListener.onTradeFinish();

            }
        });
    }

    /**
     * 查询提现订单详细
     *
     * @param order    查询订单参数
     * @param listener 查询结果回调
     */
    public void queryWithdrawOrder(String order, IMPQueryTradeListener listener, boolean showDialog) {
        // Same Context and listener rules as queryOrderDetails: an empty order reports -2 if a
        // listener exists, and a null listener otherwise throws.
        if (ctx == null) {
            throw new NullPointerException("Context 对象为空");
        }
        if (TextUtils.isEmpty(order)) {
            if (listener != null) {
                listener.onQueryFailed(-2, "订单参数信息有误");
            }
            return;
        }
        if (listener == null) {
            throw new NullPointerException("请设置查询结果监听");
        }
        this.queryListener = listener;
        try {
            JSONObject jsonObject = new JSONObject(order);
            // Unlike queryOrderDetails, this method reads upper-case keys and sends no query type;
            // SIGNATURE may be absent and is then sent as an empty string.
            String ORDERID = jsonObject.optString("ORDERID");
            String MERCHANTID = jsonObject.optString("MERCHANTID");
            String SIGNTYPE = jsonObject.optString("SIGNTYPE");
            String SIGNATURE = jsonObject.optString("SIGNATURE");
            if (isEmpty(ORDERID) || isEmpty(MERCHANTID) || isEmpty(SIGNTYPE)) {
                queryListener.onQueryFailed(-2, "订单参数信息有误");
                return;
            }
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("ORDERID", ORDERID);
            maps.put("MERCHANTID", MERCHANTID);
            maps.put("SIGNTYPE", SIGNTYPE);
            maps.put("SIGNATURE", SIGNATURE);
            // Same outcome mapping as queryOrderDetails, but transport failures are also logged
            // through networkError before -11 is reported.
            MyHttpClient.post(ctx, "810006.tran", maps, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (responseBody == null) return;
                    Logger.json("[提现 查询]", responseBody);
                    try {
                        JSONObject json = new JSONObject(new String(responseBody));
                        if (json.optString("RSPCOD").equals("00000")) {
                            // Withdrawal fields copied out on success; any the response lacks
                            // become empty strings.
                            HashMap<String, String> vals = new HashMap<String, String>();
                            vals.put("ORDSTATUS", json.optString("ORDSTATUS"));
                            vals.put("ORDERDATE", json.optString("ORDERDATE"));
                            vals.put("AMOUNT", json.optString("AMOUNT"));
                            vals.put("BANKCODE", json.optString("BANKCODE"));
                            vals.put("BANKPAYACNO", json.optString("BANKPAYACNO"));
                            vals.put("BANKPAYUSERNM", json.optString("BANKPAYUSERNM"));
                            vals.put("ORDSTATUS", json.optString("ORDSTATUS"));

                            queryListener.onQuerySuccess(200, "查询成功", vals);
                        } else {
                            queryListener.onQueryFailed(-200, "查询失败" + json.optString("RSPMSG"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        queryListener.onQueryFailed(-200, "数据异常");
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    networkError(statusCode, error);
                    queryListener.onQueryFailed(-11, "网络错误-" + statusCode);
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            queryListener.onQueryFailed(-2, "订单信息有误");
        }
    }

    private void networkError(int code, Throwable e) {
        // Appending "" turns a null message into the text "null" rather than passing null to the
        // logger.
        Logger.e("[网络错误]" + code, e.getMessage() + "");
    }


    /**
     * 参数校验
     *
     * @return 订单必填参数是否齐全
     */
    private boolean checkParams() {
        // Reads the order parsed in checkSource, so it runs only after that parse succeeded; any
        // of the four fields being null or empty gives false.
        if (isEmpty(order.getOrdAmt()) || isEmpty(order.getPrdOrdNo()) || isEmpty(order.getOrderDate()) || isEmpty(order.getPRDNAME())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 判断字符串是否为空
     */
    private boolean isEmpty(String obj) {
        // True for null as well as for a zero-length string, which is how the empty result
        // optString gives for missing keys is caught.
        return TextUtils.isEmpty(obj);
    }

    /**
     * 返回交易监听
     */
    public static MPTradeStatusListener getTradeStatusEvent() {
        // Returns the listener set by the most recent payment constructor across all instances, or
        // null if none has run.
        return listener;
    }

    public static void setServerUrl(String url) {
        // A null or empty url throws RuntimeException and leaves MyHttpClient's address unchanged.
        if (!TextUtils.isEmpty(url)) {
            MyHttpClient.setUrl(url);
        } else {
            throw new RuntimeException("请配置正确的url地址");
        }
    }
}
