/*
 * Screen for resetting or changing a password with a phone number, an SMS code and a new password,
 * whose behaviour is chosen by an int flag taken from the launching intent. The user requests a
 * code, which starts a 60-second countdown on the code button, then submits the form; after local
 * checks one set-password request is sent, guarded by isRequest. On success, flag 1 hands the
 * phone and password back as the activity result, flag 2 logs out and opens a web login page, and
 * flag 3 logs in again through two successive login calls.
 */
package com.belredor.deliveryuser.function.bellatroGoods.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.LoginApi;
import com.belredor.deliveryuser.api.bellatroBus.AuthAPI;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.bean.Login;
import com.belredor.deliveryuser.function.MainActivity;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventExitEvent;
import com.belredor.deliveryuser.function.bellatroGoods.entities.ExitApp;
import com.belredor.deliveryuser.function.bellatroGoods.entities.LoginInfo;
import com.belredor.deliveryuser.utils.BellatroUtil;
import com.belredor.deliveryuser.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class GetPswBackActivity extends BaseUserActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final String EXTRA_FROM = "FROM";
    private EditText etPhone, etPwd;
    private Button btCertain, btGetCode;
    /**
     * Result extra keys filled only when nType is 1, together with RESULT_PSW.
     */
    public static final String RESULT_PHONE = "PHONE";
    public static final String RESULT_PSW = "PSW";
    private CheckBox cbPsw;
    private EditText etVCode;
    private VerTimer verTimer;
    /**
     * Set just before the set-password request and cleared only when it fails, so after a success
     * further taps on the confirm button do nothing.
     */
    private boolean isRequest;
    private int nType = 1;//1忘记密码，2修改密码，3修改密码后重新登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpContentView() {
        // The flag defaults to 1 when the extra is absent; 1 uses the find-password title, 2 and 3
        // the modify-password title on the same layout.
        nType = getIntent().getIntExtra("intent_pwd", 1);
        if (nType == 1) {
            setContentView(R.layout.get_psw_back_activity, R.string.find_psw);
        } else if (nType == 2 || nType == 3) {
            setContentView(R.layout.get_psw_back_activity, R.string.modify_psw);
        }
    }

    @Override
    protected void setUpView() {
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPwd = (EditText) findViewById(R.id.et_new_psw);
        btCertain = (Button) findViewById(R.id.bt_certain);
        btCertain.setOnClickListener(this);
        cbPsw = (CheckBox) findViewById(R.id.cb_psw);
        etVCode = (EditText) findViewById(R.id.et_code);
        btGetCode = (Button) findViewById(R.id.bt_get_code);
        btGetCode.setOnClickListener(this);
        cbPsw.setOnCheckedChangeListener(this);
    }

    /**
     * Launches with startActivity and the given flag stored under the same extra key that
     * setUpContentView reads back into nType.
     */
    public static void actionActivity(Context context, int flag) {
        Intent intent = new Intent(context, GetPswBackActivity.class);
        intent.putExtra("intent_pwd", flag);
        context.startActivity(intent);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {

    }

    /**
     * Asks for an SMS code with the purpose string "setpwd"; the countdown and the disabled button
     * happen only on success, so a failed request leaves the button usable for a retry.
     */
    private void getCode(String phone) {
        showLoading();
        LoginApi.getInstance().getSmsCode(phone, "setpwd", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                dismissLoading();
                ToastUtils.showToastShort(GetPswBackActivity.this, "验证码已发送到手机，请查收");
                // One timer is created lazily and reused; start() restarts it on every later
                // successful request.
                if (null == verTimer) {
                    // 60000 ms total with a tick every 1000 ms, so the button counts down seconds
                    // for one minute before onFinish re-enables it.
                    verTimer = new VerTimer(60000L, 1000L);
                }
                verTimer.start();
                btGetCode.setEnabled(false);
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                dismissLoading();
                ToastUtils.showToastShort(GetPswBackActivity.this, errorMsg);
            }
        });
    }

    /**
     * 找回密码或者修改密码
     */
    private void getSetPwd(final String phone, final String pwd, String vcode) {
        showLoading();
        LoginApi.getInstance().getSetPwd(phone, pwd, vcode, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                dismissLoading();
                // The outcome depends on nType: 1 returns to the caller, 2 forces a logout, 3
                // signs in again with the new password.
                if (nType == 1) {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_PHONE, phone);
                    intent.putExtra(RESULT_PSW, pwd);
                    setResult(Activity.RESULT_OK, intent);
                    // Finishing here delivers RESULT_OK with phone and password to a caller that
                    // started this screen for a result.
                    finish();
                } else if (nType == 2) {
                    exitApp();
                } else if (nType == 3) {
                    // Passes an empty authorization to the first login call.
                    getLogin(phone, pwd, "");
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // Clearing the guard lets the user fix the input and submit again.
                isRequest = false;
                dismissLoading();
                ToastUtils.showToastShort(GetPswBackActivity.this, errorMsg);
            }
        });
    }

    private void exitApp() {
        // Account and token come from the saved preferences and are sent so the server can end
        // that session.
        String account = spHelper.getStringData("account", "");
        String token = spHelper.getStringData("token", "");
        showLoading("退出中...");
        MineAPISingleton.getInstance().getLogout(account, token, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                dismissLoading();
                ExitApp exit = jsonResponse.getData(ExitApp.class);
                // Logout counts as successful only when the response code equals Code.DYCG and the
                // parsed status is true; anything else just shows a failure toast.
                if (jsonResponse.code.equals(Code.DYCG) && exit.getStatus()) {
                    ToastUtils.showToastShort(GetPswBackActivity.this, "修改成功,请重新登录");
                    // All preferences are wiped, but the client id is read first and written back
                    // so it survives the logout.
                    String clientid = spHelper.getStringData("clientid", "");
                    spHelper.clear();
                    spHelper.setStringData("clientid", clientid);
                    // Tells any EventBus subscribers that the user has exited.
                    EventBus.getDefault().post(new EventExitEvent("ExitEvent btn clicked"));
                    //达到登录页面
                    String url = "https://delivery.example/h5/shipper_merge/class/banche/login/pwdLogin.html?loginType=2";
                    // Opens the web login page on top; this screen is not finished here.
                    BaseWebViewActivity.actionActivity(GetPswBackActivity.this, "登录", url, false);
                } else {
                    ToastUtils.showToastShort(GetPswBackActivity.this, "退出失败");
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                dismissLoading();
                ToastUtils.showToastShort(GetPswBackActivity.this, "网络错误");
            }
        });
    }

    /**
     * 获取用户信息，登录
     */
    private void getLogin(final String phone, final String password, String authorization) {
        // Read before the request so the callback can decide whether to upload the client id.
        String clientid = spHelper.getStringData("clientid", "");
        LoginApi.getInstance().getLogin(phone, password, "", authorization, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);
                // Token, login flag and authorization are stored only when the response data
                // parses into a LoginInfo.
                if (loginInfo != null) {
                    spHelper.setStringData("token", loginInfo.getToken());
                    spHelper.setBooleanData("login", true);
                    Preference.getInstance().putString("authorization", loginInfo.getAuthorization());
                }
                // The client id upload runs only when a non-empty client id was saved.
                if (!StringUtil.isEmpty(clientid)) {
                    getSingLesigon(clientid, phone);
                }
                // The second login through AuthAPI runs whether or not LoginInfo was parsed.
                login(phone, password);
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                Toast.makeText(GetPswBackActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                // On failure the user is sent to MainActivity and this screen closes.
                startActivity(new Intent(GetPswBackActivity.this, MainActivity.class));
                GetPswBackActivity.this.finish();
            }
        });
    }


    /**
     * 登录
     */
    private void login(String mobile, String customerPwd) {
        // Sends the new credentials with the int argument 1 and an empty string.
        AuthAPI.getInstance().login(mobile, customerPwd, 1, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                Login info = response.getData(Login.class);
                int customerInfo = info.getCustomerInfo().getCustomerRoleId();
                // Only role ids from 300 to 399 inclusive are handed to BellatroUtil.login. The
                // screen closes either way.
                if (customerInfo >= 300 && customerInfo < 400) {
                    BellatroUtil.getInstance(GetPswBackActivity.this).login(info.getCustomerInfo());
                }
                GetPswBackActivity.this.finish();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                Toast.makeText(GetPswBackActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                startActivity(new Intent(GetPswBackActivity.this, MainActivity.class));
                GetPswBackActivity.this.finish();
            }
        });
    }

    /**
     * 上传cid信息
     */
    private void getSingLesigon(String clientid, String phone) {
        // Success is ignored; a failure only shows a short toast and does not stop the login flow.
        LoginApi.getInstance().getSingLesigon(clientid, phone, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                Toast.makeText(GetPswBackActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_get_code:
                // The phone must be non-empty and exactly 11 characters after trimming, so a
                // 10-digit entry is rejected before any request.
                String strPhone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(strPhone)) {
                    ToastUtils.showToastShort(GetPswBackActivity.this, "请输入手机号码");
                    return;
                }
                if (!TextUtils.isEmpty(strPhone)) {
                    if (strPhone.length() != 11) {
                        ToastUtils.showToastShort(GetPswBackActivity.this, "请输入正确的手机号码");
                        return;
                    }
                }
                getCode(strPhone);
                break;
            case R.id.bt_certain:
                // Ignores taps while a set-password request is pending or has already succeeded.
                if (!isRequest) {
                    String phone = etPhone.getText().toString().trim();
                    String pwd = etPwd.getText().toString().trim();
                    String vcode = etVCode.getText().toString().trim();
                    if ("".equals(phone)) {
                        Toast.makeText(GetPswBackActivity.this, "电话不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if ("".equals(pwd)) {
                        Toast.makeText(GetPswBackActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Password length is checked after trimming, 6 to 18 inclusive: 5 characters
                    // are rejected and 18 are accepted.
                    if (pwd.length() >= 6 && pwd.length() <= 18) {

                    } else {
                        Toast.makeText(GetPswBackActivity.this, "密码长度为6-18位", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if ("".equals(vcode)) {
                        Toast.makeText(GetPswBackActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    isRequest = true;
                    getSetPwd(phone, pwd, vcode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from updating the button after the activity is destroyed.
        if (null != verTimer) {
            verTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Drives the countdown text on the code button and re-enables the button when time runs out.
     */
    private class VerTimer extends CountDownTimer {

        public VerTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left are shown with the seconds suffix; for example 45500 ms remaining
            // gives 45500 / 1000 = 45.
            btGetCode.setText(String.valueOf(((int) (millisUntilFinished / 1000) + "秒")));
        }

        @Override
        public void onFinish() {
            // Restores the original label and lets the user request a new code.
            btGetCode.setText("获取验证码");
            btGetCode.setEnabled(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text, unchecked masks it.
        if (isChecked) {
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the transformation change.
        etPwd.setSelection(etPwd.getText().toString().length());
    }

    @Override
    protected void onNavigationBtnClicked() {
        // With flag 3 the toolbar back button opens MainActivity instead of finishing this screen;
        // the base handler then runs in both cases.
        if (nType == 3) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            finish();
        }
        super.onNavigationBtnClicked();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled here and consumed; repeats fall through to the
        // default handling. With flag 3 it opens MainActivity without finishing this screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (nType == 3) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
