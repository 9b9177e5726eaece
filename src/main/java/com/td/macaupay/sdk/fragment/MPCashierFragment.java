/*
 * Cashier screen that shows an order's details and pays it in two server steps. When the view is
 * created it posts the order to 810001.tran, and on that call's success code it immediately posts
 * a payment request to 810002.tran, which the pay button can also trigger. A successful payment
 * response carries a URL that is opened in AliaPayWebView for a result. The returned result code,
 * like a confirmed exit from the back button, becomes a message on the handler given to the
 * constructor. Order and user come in through the constructor and are read throughout, and each
 * request shows the base loading dialog while it runs.
 */
package com.td.macaupay.sdk.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.td.macaupay.sdk.bean.MPOrder;
import com.td.macaupay.sdk.macaupay.AliaPayWebView;
import com.td.macaupay.sdk.macaupay.InitMacauPay;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.tools.MPUser;
import com.td.macaupay.sdk.tools.MyHttpClient;
import com.td.macaupay.sdk.tools.PL;
import com.td.macaupay.sdk.util.AmountUtils;
import com.td.macaupay.sdk.view.MyAlert;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MPCashierFragment extends MPBasicFragment implements OnClickListener {

    public static final String ACTION_DONT_CREATE = "ACTION_DONT_CREATE";
    public static final String PAYWAY_ACCOUNT = "00";
    public static final String PAYWAY_KUAIJIECARD = "03";

    MyAlert alert;

    private CheckBox rb_account;
    private CheckBox rb_yfkbal;
    private TextView tv_merchant, tv_account, tv_amount, tv_fee;
    private TextView tv_balance;
    private TextView tv_avabal;
    private TextView tv_name, tv_no;
    private TextView cardTip;
    private LinearLayout btn_back;
    private String accountAmount;
    private EditText etPwd;

    private String alipayAmt, orderAmt;

    private int hasSelected = 0;

    private String tag = "收银台";

    private Button btn_next;

    private LinearLayout panel_fee;
    private RelativeLayout panel_onion;
    private String currentPayway = null;
    private CheckBox rb_macau, rb_ali;
    Dialog dialog;
    private TextView title;
    private String payOrderNo;
    private View view;
    private Context ctx;
    private MPOrder order;
    private MPUser user;
    private Handler mHandler;


    /**
     * Private, so code outside the class can build the fragment only with an order, user and
     * handler, which the view setup and both requests read without null checks.
     */
    private MPCashierFragment() {}

    /**
     * The handler receives -1 when the user confirms leaving, and 205 or 100 after the web payment
     * returns; order must be non-null before onCreateView runs.
     */
    public MPCashierFragment(MPOrder order, MPUser user, Handler handler){
        this.order = order;
        this.user = user;
        this.mHandler = handler;;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached because later callbacks resolve resources and post requests with this context.
        ctx = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params come from the container; every view below
        // is found by resource name through findId.
        view = inflater.inflate(M.findIdByName(ctx, "mpsdk_fm_cashier_layout", "layout"), null);
        etPwd = (EditText) view.findViewById(findId("mpsdk_chashier_paypwd"));
        panel_onion = (RelativeLayout) view.findViewById(findId("mpsdk_panel_mppay"));
        tv_merchant = (TextView) view.findViewById(findId("tv_order_merchant"));

        tv_account = (TextView) view.findViewById(findId("tv_order_account"));
        tv_balance = (TextView) view.findViewById(findId("tv_account_balance"));
        tv_name = (TextView) view.findViewById(findId("tv_order_name"));
        tv_no = (TextView) view.findViewById(findId("tv_order_no"));
        tv_amount = (TextView) view.findViewById(findId("tv_order_amount"));
        rb_macau = (CheckBox) view.findViewById(findId("cb_macau_pay"));
        rb_account = (CheckBox) view.findViewById(findId("cb_account"));
        title = (TextView) view.findViewById(findId("common_title_name"));
        title.setText(getResources().getString(M.findIdByName(ctx, "mpsdk_str_app_name", "string")));
        btn_back = (LinearLayout) view.findViewById(findId("common_title_back"));
        btn_back.setOnClickListener(new OnClickListener(){
        @Override
        public void onClick(View v) {
            goback();
        }
        });

        // Fills the order fields before createOrder runs; the account field shows the order number
        // too.
        tv_merchant.setText(order.getMerno());
        tv_name.setText(order.getPRDNAME());
        // The order amount goes through AmountUtils.changeFen2Yuan for display only; the raw
        // getOrdAmt string is what both requests post.
        tv_amount.setText(AmountUtils.changeFen2Yuan(order.getOrdAmt()));
        tv_no.setText(order.getPrdOrdNo());
        tv_account.setText(order.getPrdOrdNo());
        tv_avabal = (TextView) view.findViewById(findId("mpsdk_tv_avabal"));

        btn_next = (Button) view.findViewById(findId("mp_sdk_btn_cashier_pay"));
        btn_next.setOnClickListener(this);
        // Starting the create request here means it is sent each time the view is created, not
        // once per fragment instance.
        createOrder();
        return view;
    }

    public void onClick(View v) {
        // Compares against the pay button's id resolved by name, so only that button starts a
        // payment.
        if (v.getId() == M.findIdByName(ctx, "mp_sdk_btn_cashier_pay", "id")) {
            payOrder();
        }
    }

    /**
     * Asks for confirmation first; only the confirm button notifies the host, with message -1,
     * while cancel just closes the alert.
     */
    private void goback() {
        alert = new MyAlert(getActivity(), 2,
                getResources().getString(M.findIdByName(ctx, "mpsdk_str_exit_tip", "string")));
        alert.setCanceledOnTouchOutside(false);
        alert.setConfirmBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                mHandler.sendEmptyMessage(-1);
            }
        });
        alert.setCancleBtnListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        alert.show();
    }

    private void getAccountPayPassword(final String type) {
        payOrder();
    }

    private void createOrder() {
        // Every order field is forwarded under the server's upper-case key names, including the
        // signature and its type, taken as given from the order.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("MERCHANTID", order.getMerchantId());
        params.put("PRODCODE", order.getProdCode());
        params.put("ORDERID", order.getPrdOrdNo());
        params.put("ORDERAMOUNT", order.getOrdAmt());
        params.put("ORDERDATE", order.getOrderDate());
        params.put("BIZTYPE", order.getBizType());
        params.put("RETURL", order.getRETURL());
        params.put("RETURNURL", order.getRETURNURL());
        params.put("PRDNAME", order.getPRDNAME());
        params.put("PRDDESC", order.getPRDDESC());
        params.put("SIGNATURE", order.getSIGNATURE());
        params.put("SIGNTYPE", order.getSIGNTYPE());
        params.put("PRDORDTYPE", order.getPrdOrdType());
        // onStart shows the loading dialog and onFinish hides it, so the dialog covers the whole
        // request whatever its outcome.
        MyHttpClient.post(getActivity(),"810001.tran", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if(responseBody != null){
                    Logger.json("[创建订单]",responseBody);
                    try{
                        JSONObject json = new JSONObject(new String(responseBody));
                        // Success here is the five-character code 00000, and it sends the payment
                        // request straight away, chaining the two steps without user input.
                        if(json.optString("RSPCOD").equals("00000")){
                            Logger.d("", "------------[订单创建成功]----------");
                            payOrder();
                        }else{
                            dismissLoadingDialog();
                            // Code 002016 is treated as an already existing order. The screen
                            // stays open showing the user's default amount and merchant name, so
                            // the pay button can still be used.
                            if(json.optString("RSPCOD").equals("002016")){
                                PL.d(tag, "[訂單已存在，忽略錯誤，繼續交易]");
                                tv_amount.setText(user.getDefaultAmt() + "");
                                tv_merchant.setText(user.getMerchantName() + "");
                            }else{
                                // Any other code ends the flow: the server message is toasted,
                                // pending requests are cancelled, the trade-status listener gets
                                // -3 and the host activity closes.
                                showLongToast(json.optString("RSPMSG"));
                                MyHttpClient.cancleAllRequest();
                                InitMacauPay.getTradeStatusEvent().onFailed(-3, "訂單創建失敗");
                                getActivity().finish();
                            }
                        }
                    }catch(JSONException e){
                        // An unparsable body is only logged; onFinish still closes the loading
                        // dialog.
                        e.printStackTrace();
                        PL.d(tag, "[订单创建失败]" + new String(responseBody), e);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only a toast is shown, so the user stays on the screen; the dialog is also
                // closed again by onFinish.
                networkError(statusCode, error);
                dismissLoadingDialog();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }
        });
    }

    private void payOrder() {

        HashMap<String, String> params = new HashMap<String, String>();
        // Pays the full order amount: ORDERAMT and PAYAMT both carry getOrdAmt, with fixed codes
        // 01 for PAYTYPE and MULTYPE.
        params.put("PRDORDTYPE", order.getPrdOrdType());
        params.put("ORDERNUM", order.getPrdOrdNo());
        params.put("ORDERAMT", order.getOrdAmt());
        params.put("PAYAMT", order.getOrdAmt());
        params.put("PAYTYPE","01");
        params.put("MULTYPE","01");

        MyHttpClient.post(ctx,"810002.tran", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.json("[订单支付]",responseBody);
                try{
                    JSONObject json = new JSONObject(new String(responseBody));
                    // Unlike the create step, success here is the six-character code 000000.
                    if(json.optString("RSPCOD").equals("000000")){
                        Logger.d("[支付成功]" + currentPayway);
                        String payurl = json.optString("UPOPWAPPAYURL");
                        // Uses request code 100, but onActivityResult does not check it, so the
                        // web view's result code alone decides the outcome.
                        startActivityForResult(new Intent(getActivity(), AliaPayWebView.class).putExtra("url", payurl), 100);
                    }else{
                        // Any other code shows the server message in a blocking alert, and the
                        // user can press pay again after closing it.
                        payErrorAlert(json.optString("RSPMSG"));
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                    PL.d(tag, "[支付订单创建失败]" + new String(responseBody), e);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A network failure only shows a toast, and the user can retry with the pay
                // button.
                networkError(statusCode, error);
            }
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 sends 205 to the handler. Anything else sends 100, including a web view
        // closed with back, which returns RESULT_CANCELED (0).
        if (resultCode == 200) {
            mHandler.sendEmptyMessage(205);
        } else {
            mHandler.sendEmptyMessage(100);
        }
    }

    private void networkErrorAlert() {
        alert = new MyAlert(getActivity(), 1, "支付超時，請返回商戶查看支付結果.");
        alert.setConfirmBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        alert.setCancelable(false);
        alert.show();
    }

    private void payErrorAlert(String message) {
        // Set as not cancelable, so the back key cannot close it; only the confirm button
        // dismisses it.
        alert = new MyAlert(getActivity(), 1, message);
        alert.setConfirmBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alert.isShowing()) alert.dismiss();
            }
        });
        alert.setCancelable(false);
        alert.show();
    }

    private String toS(Object obj) {
        // Maps null to an empty string and anything else to its toString().
        return obj == null ? "" : obj.toString();
    }
}
