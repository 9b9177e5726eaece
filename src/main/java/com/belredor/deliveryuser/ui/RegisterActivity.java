/*
 * Registers a new account using a phone number, a password and an SMS verification code, then
 * hands the phone and password back to the calling activity. Tapping the get-code button posts the
 * phone to getSmsCode.action. On success the returned code is kept in strVcode, and a 60-second
 * VerTimer disables the button. A broadcast receiver fills in the code field when an incoming
 * message contains strVcode. Tapping register checks the inputs locally, posts them with the
 * device id to register.action, and on success sets RESULT_OK with the account and password before
 * finishing.
 */
package com.belredor.deliveryuser.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.Register;
import com.belredor.deliveryuser.model.VCode;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.SPHelper;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.view.DialogNormalFullScreen;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPhone, etPwd, etVCode;
    private TelephonyManager tm;
    /**
     * Code returned by the server on the last successful getCode call; it stays null until then,
     * and Receiver ignores every message while it is empty.
     */
    private String strVcode;
    private Button btGetCode;
    private CheckBox cbPsw, cbXY;
    private SPHelper sp;

    /**
     * Both endpoints are built by appending an action name to Config.namesPace.
     */
    private String URL_CODE = Config.namesPace + "getSmsCode.action";
    private String URL_REGISTER = Config.namesPace + "register.action";

    private Receiver receiver;
    private DialogNormalFullScreen dialogNormal;

    private VerTimer verTimer;
    /**
     * Extra keys under which the result intent carries the registered account and the password for
     * the activity that started this one.
     */
    public static final String RESULT_PHONE = "PHONE";
    public static final String RESULT_PSW = "PSW";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.register_activity);
        sp = SPHelper.make(getApplicationContext());

        // initViews must run after the layout is added because it looks views up by id; initData
        // then registers the receiver that onDestroy releases.
        initViews();
        initData();
    }

    private void initViews() {
        tvTitle.setText("注册");

        etPhone = (EditText) findViewById(R.id.et_phone);
        etPwd = (EditText) findViewById(R.id.et_new_psw);
        etVCode = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.bt_register).setOnClickListener(this);
        btGetCode = (Button) findViewById(R.id.bt_get_code);
        btGetCode.setOnClickListener(this);
        cbPsw = (CheckBox) findViewById(R.id.cb_psw);
        cbXY = (CheckBox) findViewById(R.id.cb);

        // Kept so that register can read the device id at submit time rather than at startup.
        tm = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        setListener();
    }

    private void setListener() {
        findViewById(R.id.tv_xy).setOnClickListener(this);

        cbPsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box shows the password as plain text; unchecking it restores the
                // masked dots.
                if (isChecked) {
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    private void initData() {
        // Receiver only gets broadcasts with this custom action, and it must be unregistered in
        // onDestroy to avoid leaking the activity.
        IntentFilter filter = new IntentFilter("com.belredor.deliveryuser.vcode");
        receiver = new Receiver();
        registerReceiver(receiver, filter);
    }

    /**
     * which is passed through to FinalHttp.fp.post and comes back in onFailure; the request
     * carries the phone and a fixed type value.
     */
    private void getCode(final int which, String phone) {
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        params.put("type", "regist");
        FinalHttp.fp.post(URL_CODE, params, new AjaxCallBack<HttpResult>() {
            @Override
            public void onSuccess(HttpResult t) {
                if (Config.DEBUG)
                    Log.i("DEBUG", t.baseJson);
                // Bodies that PatternUtil.isJson rejects are reported without parsing, so Gson
                // only ever sees JSON text.
                if (!PatternUtil.isJson(t.baseJson)) {
                    Toast.makeText(RegisterActivity.this, "解析有误", Toast.LENGTH_SHORT).show();
                    dismissLoading();
                } else {
                    try {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic VCode argument, so
                        // Gson builds result.data as a VCode instead of a map.
                        JsonResult<VCode> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<VCode>>() {
                        }.getType());
                        if (result != null && result.code == Config.DYCG) {
                            ToastUtil.showToastShort(activity, "验证码已发送到手机，请查收");

                            // The timer is created once and restarted on later successes. Starting
                            // it disables the button until onFinish enables it again 60 seconds
                            // later, so no second code can be requested in between.
                            if (verTimer == null)
                                verTimer = new VerTimer(60000, 1000);
                            verTimer.start();
                            btGetCode.setEnabled(false);

                            // Stored so that Receiver can recognise the SMS carrying this code and
                            // fill it in automatically.
                            strVcode = result.data.vcode;

                        } else {
                            ToastUtil.showToastShort(activity, result.msg + "");
                        }
                        // Loading is dismissed on both the success and the error branches; any
                        // exception thrown while parsing or handling is caught below and shown as
                        // a parse failure.
                        dismissLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoading();
                        ToastUtil.showToastShort(activity, "数据解析失败");
                    }
                }
            }

            @Override
            public void onFailure(int which, Throwable throwable) {
                dismissLoading();
                Toast.makeText(RegisterActivity.this, "网络有误", Toast.LENGTH_SHORT).show();
            }
        }, which);
    }

    private void register(final int which, String phone, final String psw, String vcode) {
        // The device id is read at submit time and sent as deviceCommCode along with the
        // registration fields.
        final String deviceCommCode = tm.getDeviceId();
        AjaxParams params = new AjaxParams();
        params.put("phone", phone);
        params.put("password", psw);
        params.put("vcode", vcode);
        params.put("type", "O");
        params.put("deviceCommCode", deviceCommCode);
        // This showLoading is matched by a dismissLoading on every path through both callbacks.
        showLoading();
        FinalHttp.fp.post(URL_REGISTER, params, new AjaxCallBack<HttpResult>() {
            @Override
            public void onSuccess(HttpResult t) {
                if (Config.DEBUG)
                    Log.i("DEBUG", t.baseJson);
                if (!PatternUtil.isJson(t.baseJson)) {
                    Toast.makeText(RegisterActivity.this, "解析有误", Toast.LENGTH_SHORT).show();
                    dismissLoading();
                } else {
                    try {
                        Gson gson = new Gson();
                        JsonResult<Register> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<Register>>() {

                        }.getType());
                        // On success the caller gets RESULT_OK with the server's account value
                        // under RESULT_PHONE and the trimmed password under RESULT_PSW, and then
                        // the activity finishes.
                        if (result != null && result.code == Config.DYCG) {
                            dismissLoading();

                            Intent intent = new Intent();
                            intent.putExtra(RESULT_PHONE, result.data.account);
                            intent.putExtra(RESULT_PSW, psw);
                            setResult(RESULT_OK, intent);
                            doFinish();
                        } else {
                            dismissLoading();
                            ToastUtil.showToastShort(activity, result.msg + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoading();
                        ToastUtil.showToastShort(activity, "数据解析失败");
                    }
                }
            }

            @Override
            public void onFailure(int which, Throwable throwable) {
                dismissLoading();
                Toast.makeText(RegisterActivity.this, "网络有误", Toast.LENGTH_SHORT).show();
            }
        }, which);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_register:
                // Fields are trimmed before they are checked, so input made only of spaces counts
                // as empty. The checks run in order, and the first one that fails shows its toast
                // and returns without sending a request.
                String phone = etPhone.getText().toString().trim();
                String psw = etPwd.getText().toString().trim();
                String vcode = etVCode.getText().toString().trim();
                if ("".equals(phone)) {
                    Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(psw)) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Password length must be 6 to 18 characters inclusive: 5 characters is rejected,
                // 6 and 18 pass, and 19 is rejected.
                if (psw.length() < 6 || psw.length() > 18) {
                    Toast.makeText(this, "密码长度为6-18位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("".equals(vcode)) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Registration is blocked until the agreement checkbox is ticked; its terms text
                // opens from tv_xy.
                if (!cbXY.isChecked()) {
                    Toast.makeText(this, "请仔细阅读注册用户协议，并同意", Toast.LENGTH_SHORT).show();
                    return;
                }
                register(0, phone, psw, vcode);
                break;
            case R.id.tv_xy:
                // Opens ProtocolActivity with the title and the terms text from string resource
                // zcxy passed as extras.
                Intent xy = new Intent(activity, ProtocolActivity.class);
                xy.putExtra("EXTRA_TITLE", "我要物流服务条款");
                xy.putExtra("EXTRA_CONTENT", getResources().getString(R.string.zcxy));
                startActivity(xy);
                break;
            case R.id.bt_get_code:
                String strPhone = etPhone.getText().toString().trim();
                // Only emptiness is checked here; the format of the number is left to the server.
                if (!TextUtils.isEmpty(strPhone)) {
                    getCode(0, strPhone);
                } else {
                    ToastUtil.showToastShort(activity, "请输入手机号码");
                }
                break;
        }
        // Every click, including ids not handled above, is then passed on to BaseActivity's
        // onClick.
        super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        // The receiver was registered in onCreate and the timer may still be running when the
        // activity ends; the null check covers a timer that was never created.
        if (receiver != null)
            unregisterReceiver(receiver);
        if (verTimer != null)
            verTimer.cancel();
        super.onDestroy();
    }


    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("msg");
            // Autofill only happens after a code has come back from the server and the message
            // text contains it. For example, strVcode 123456 matches any msg that contains that
            // substring.
            if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(strVcode) && msg.contains(strVcode)) {
                etVCode.setText(strVcode);
            }
        }
    }

    private class VerTimer extends CountDownTimer {

        public VerTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59500 ms left shows as 59 seconds.
            btGetCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // When the countdown ends the label is reset and the button is enabled, so another
            // code can be requested.
            btGetCode.setText("获取验证码");
            btGetCode.setEnabled(true);
        }
    }

}
