/*
 * Shows a dialog for one push message, whose JSON payload arrives in the "pushData" extra.
 * onCreate parses code, message and orderNum, then sets the title, texts and button visibility for
 * that code. It also starts a 10-second timer whose finish runs the order-detail flow for most
 * codes, the same flow the confirm button runs for codes it has no own branch for. Each button
 * click picks a follow-up per code: logging in again, password reset, payment, recharge, logout or
 * an order screen. The className flag, which comes from the intent or is set later by an
 * EventUpdataMapDetail event, decides whether updataOrderDetail only posts a refresh event or
 * opens MapDetailActivity.
 */
package com.belredor.deliveryuser.function.bellatroGoods.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.LoginApi;
import com.belredor.deliveryuser.api.bellatroBus.AuthAPI;
import com.belredor.deliveryuser.bean.Login;
import com.belredor.deliveryuser.function.MainActivity;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventCancelOrder;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventExitEvent;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventOrderDetail;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventUpdataMapDetail;
import com.belredor.deliveryuser.function.bellatroGoods.entities.LoginInfo;
import com.belredor.deliveryuser.function.bellatroGoods.login.GetPswBackActivity;
import com.belredor.deliveryuser.function.bellatroGoods.mine.RechargeListActivity;
import com.belredor.deliveryuser.function.bellatroGoods.order.AssignedOrderActivity;
import com.belredor.deliveryuser.function.bellatroGoods.order.MapDetailActivity;
import com.belredor.deliveryuser.function.bellatroGoods.order.WeiXinPayDetailsActivity;
import com.belredor.deliveryuser.utils.CountDownTimerUtil;
import com.belredor.deliveryuser.utils.BellatroUtil;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PushDialogActivity extends Activity implements View.OnClickListener{
    private static final String TAG = "PushDialogActivity";

    private TextView mTitle;
    private TextView mContent;
    private TextView mCancel;
    private TextView mDefine;
    private ImageView ivCancel;
    /**
     * Raw payload string; when the extra is absent, no parsing happens, so code stays 0 and
     * message stays null.
     */
    private String data;

    /**
     * When true, updataOrderDetail posts EventOrderDetail instead of opening MapDetailActivity; it
     * starts from the intent extra and can only be flipped to true afterwards.
     */
    private boolean className;

    /**
     * Stays 0 when there is no payload or "code" cannot be read; 0 matches no branch in setUpView,
     * so the layout's default texts remain.
     */
    private int code;
    private String message;
    private String orderNum;
    /**
     * Read only for code 2002, where it is formatted into the PUSH_BALANCE_CONTENT text.
     */
    private double payAmount;
    private SPHelperUtils spHelperUtils;
    private String soundMessage;
    /**
     * Started at the end of onCreate and cancelled in onDestroy; onTick does nothing, so only the
     * finish matters.
     */
    CountDownTimerUtil downTimer = new CountDownTimerUtil(10000 ,1000) { //倒计时10秒,间隔1秒

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Seven codes wait for a button press; any other code, e.g. 2000, 2011 or 2013,
            // reaches updataOrderDetail after 10 s, which finishes the dialog without a click.
            if(code != 2003 && code != 2004 &&code != 2002
                    &&code != 2015 && code != 2016
                    && code != 2017 && code != 2014){
                Log.i("lina", "receiver payload :1111111111111" + code);
                updataOrderDetail();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, with unregistering in onDestroy, lets onEvenUpdataClassName receive
        // events for as long as the dialog exists.
        EventBus.getDefault().register(this);
        // Together with onKeyDown swallowing the back key, this keeps the dialog open until a
        // button or the timer closes it.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.dialog_base);
        spHelperUtils = SPHelperUtils.make(this);
        // Must run before setUpView, which reads code, message and payAmount to choose the texts.
        setUpData();
        setUpView();
        downTimer.start(); // 启动10秒倒计时，结束后更新订单详情
    }
    @Subscribe
    public void onEvenUpdataClassName(EventUpdataMapDetail even){
        className =true;
    }
    //销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        downTimer.cancel();
        EventBus.getDefault().unregister(this);
    }
    /**
     * getInt and getString throw on a missing key, so parsing stops at the first missing field and
     * keeps only what was read before it; e.g. {"code":2002,"message":"m"} sets code and message,
     * then fails on orderNum, leaving orderNum null and payAmount 0.
     */
    private void setUpData() {
        // 获取推送透传过来的指令和内容
        data = getIntent().getStringExtra("pushData");
        className = getIntent().getBooleanExtra("className", false);
        if (data != null) {
            try {
                JSONObject object = new JSONObject(data);
                code = object.getInt("code");
                message = object.getString("message");
                orderNum = object.getString("orderNum");
                if(code == 2002){
                    payAmount = object.getDouble("payAmount");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setUpView(){

        mTitle = (TextView) findViewById(R.id.mTitle);
        mContent = (TextView) findViewById(R.id.mContent);
        mCancel = (TextView) findViewById(R.id.mCancel);
        mDefine = (TextView) findViewById(R.id.mDefine);
        ivCancel = (ImageView) findViewById(R.id.ivCancel);

        mCancel.setOnClickListener(this);
        mDefine.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        mContent.setText(message);
        // The close icon, which logs the user out, appears only for code 2003.
        ivCancel.setVisibility(code == 2003?View.VISIBLE:View.GONE);
        if(code == 2000){
            mCancel.setVisibility(View.GONE);
        } else if(code == 2003){ // 下线通知
            mCancel.setText("重新登录");
            mDefine.setText("马上修改");
            mTitle.setText("下线通知");
        } else if (code == 2004){ // 取消订单
            mCancel.setVisibility(View.GONE);
        } else if (code == 2011){
            mTitle.setText("修改目的地");
            mDefine.setText("联系司机");
            mCancel.setText("我知道了");
        } else if (code == 2002 || code == 2017){ // 支付提示
            mTitle.setText("支付提示");
            mDefine.setText("立即支付");
            mCancel.setText("稍后支付");
            if(code == 2002){
                // Replaces the plain message set above with HTML built from the template and
                // payAmount.
                mContent.setText(Html.fromHtml(getString(R.string.PUSH_BALANCE_CONTENT, payAmount)));
            }
        } else if (code == 2016){ //支付成功
            mTitle.setText("支付成功");
            mDefine.setText("我知道了");
            mCancel.setVisibility(View.GONE);
            mContent.setText(message);
        } else if(code == 2015){ // 支付失败，提示充值
            mTitle.setText("支付失败");
            mDefine.setText("立即充值");
            mCancel.setText("稍后充值");
            mContent.setText("      "+message+"     ");
        } else if(code == 2013 || code == 2014){ // 系统取消订单
            mTitle.setText("系统取消订单");
            mDefine.setText("我知道了");
            mCancel.setVisibility(View.GONE);
            mContent.setText(message);
        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mCancel:
                // For 2003 the cancel button logs in again with the stored credentials instead of
                // closing; the dialog is finished later in the login callbacks.
                if(code == 2003){
                    getLogin();
                }else {
                    finish();
                }
                break;
            case R.id.mDefine:
                if(code == 2003) {
                    // Clears the stored login flag, token and sessionId before opening
                    // GetPswBackActivity with intent_pwd 3 in a new task.
                    spHelperUtils.setBooleanData("login", false);
                    spHelperUtils.setStringData("token", "");
                    Preference.getInstance().putString("sessionId" ,"");
                    Intent intent = new Intent(this, GetPswBackActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("intent_pwd", 3);
                    startActivity(intent);
                    finish();
                } else if(code == 2004){ // 司机取消订单
                    Log.d(TAG, "DRIVER_CANCEL_ORDER");
                    Intent intent = new Intent(this, AssignedOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderNum", orderNum);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }else if(code == 2002 || code == 2017){ // 立即支付
                    WeiXinPayDetailsActivity.actionActivity(this, orderNum);
                    finish();
                }else if(code == 2015){// 立即充值
                    Intent intent = new Intent(this, RechargeListActivity.class);
                    intent.putExtra("orderNum", orderNum);
                    startActivity(intent);
                    finish();
                }else if(code == 2016 || code == 2014 || code == 2013){ //支付成功或系统取消订单
                    // Only the system-cancel codes post EventCancelOrder(2, 1) and open
                    // HomeActivity; 2016 simply closes.
                    if(code == 2014 || code == 2013){
                        EventBus.getDefault().post(new EventCancelOrder(2, 1));
                        startActivity(new Intent(this, HomeActivity.class));
                    }
                    finish();
                }
                else {
                    // Codes without their own branch here, such as 2000 or 2011, follow the same
                    // path the timer uses.
                    updataOrderDetail();
                }
                break;
            case R.id.ivCancel:
                // Logout: EventExitEvent is posted first, then the login state is cleared along
                // with the isGoosHome and isBusHome flags, and MainActivity opens in a new task.
                EventBus.getDefault().post(new EventExitEvent("ExitEvent btn clicked"));
                spHelperUtils.setBooleanData("login", false);
                spHelperUtils.setStringData("token", "");
                Preference.getInstance().putString("sessionId" ,"");
                Preference.getInstance().putBoolean("isGoosHome", false);
                Preference.getInstance().putBoolean("isBusHome", false);
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    public static void actionActivity(Context context, String data, boolean className){
        Intent intent = new Intent(context, PushDialogActivity.class);
        intent.putExtra("pushData", data);
        intent.putExtra("className", className);
        // NEW_TASK is needed because callers such as PushUtils start this from a Context that may
        // not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    // 更新订单详情，必要时打开地图订单详情
    private void updataOrderDetail(){
        // className true, or one of the listed codes, means posting EventOrderDetail and closing;
        // otherwise MapDetailActivity opens. E.g. code 2000 with className false opens the map,
        // while 2013 only posts the event.
        if(className || code == 2015 || code == 2014 || code == 2013 || code == 2016 || code == 2017){
            EventBus.getDefault().post(new EventOrderDetail(orderNum));
            finish();
        }else {
            Intent intent = new Intent(PushDialogActivity.this, MapDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("orderNum", orderNum);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }
    /**
     * Uses the account, password and clientid saved in preferences; on success it stores token,
     * login flag and authorization, registers clientid if one is stored, then calls login. On
     * failure it shows a toast and opens MainActivity.
     */
    private void getLogin() {
        final String clientid = spHelperUtils.getStringData("clientid", "");
        final String phone = spHelperUtils.getStringData("account", "");
        final String password = spHelperUtils.getStringData("password", "");

        LoginApi.getInstance().getLogin(phone, password,"","",
                new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);

                        if (loginInfo != null) {
                            spHelperUtils.setStringData("token", loginInfo.getToken());
                            spHelperUtils.setBooleanData("login", true);
                            Preference.getInstance().putString("authorization" ,loginInfo.getAuthorization());
                        }
                        if(!StringUtil.isEmpty(clientid)){
                            getSingLesigon(clientid, phone);
                        }
                        // Runs even when the response carried no LoginInfo, so the second login
                        // attempt still decides how the dialog closes.
                        login(phone, password);
                    }

                    @Override
                    public void onReqFailed(String status, String errorMsg) {
                        Toast.makeText(PushDialogActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                        startActivity(new Intent(PushDialogActivity.this, MainActivity.class));
                        finish();
                    }
                });
    }


    private void login(String mobile, String customerPwd) {

        AuthAPI.getInstance().login(mobile, customerPwd ,1,"",new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse response) {
                Login info = response.getData(Login.class);
                if (info != null && info.getCustomerInfo() != null) {
                    int customerInfo = info.getCustomerInfo().getCustomerRoleId();
                    // Only role ids from 300 up to 399 are handed to BellatroUtil: 350 is, 400 is not.
                    // The dialog finishes in both cases.
                    if(customerInfo >= 300 && customerInfo < 400){
                        BellatroUtil.getInstance(PushDialogActivity.this).login(info.getCustomerInfo());
                    }
                }
                finish();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                Toast.makeText(PushDialogActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                startActivity(new Intent(PushDialogActivity.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * A success is ignored and a failure only shows a toast; closing the dialog is left to the
     * login callbacks that run alongside this request.
     */
    private void getSingLesigon(String clientid, final String phone) {
        LoginApi.getInstance().getSingLesigon(clientid, phone,
                new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {

                    }

                    @Override
                    public void onReqFailed(String status, String errorMsg) {
                        Toast.makeText(PushDialogActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means the dialog cannot be dismissed without a button or the
        // timer.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
