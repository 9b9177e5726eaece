/*
 * Runs a phone-and-password login screen. It fills the form from saved preferences, checks the
 * input and calls AuthAPI.login. On success it stores the account and session data, asks for
 * single sign-on when a client id is stored, then runs a second login through LoginApi. That
 * second login fills helperUtils with the user profile and opens BusMainActivity whether it
 * succeeds or fails. The screen also links to code login, password reset, registration, phone
 * support and a help page. A separate path (showRole, getAppDownload, getDownloadApp) offers a
 * role-specific app and starts UpdateService to download it.
 */
package com.belredor.deliveryuser.function.bellatroBus.auth.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.FenguoUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.widgets.dialog.TipsDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.LoginApi;
import com.belredor.deliveryuser.api.bellatroBus.AuthAPI;
import com.belredor.deliveryuser.bean.AppDownload;
import com.belredor.deliveryuser.bean.Login;
import com.belredor.deliveryuser.function.MainActivity;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
import com.belredor.deliveryuser.function.bellatroBus.common.service.UpdateService;
import com.belredor.deliveryuser.function.bellatroGoods.entities.LoginInfo;

import java.util.List;

/**
 * desc : 登录界面
 */
public class BusLoginActivity extends FrameActivity implements View.OnClickListener {
    /**
     * These views are bound in initComponent and used without null checks in initListener and the
     * watchers, so initComponent must run before initListener.
     */
    Toolbar mToolbar;
    ImageView ivDelPhone, ivDelPassword;
    TextView tv_verification;
    EditText mPhoneEt;
    EditText mPasswordEt;
    RelativeLayout rlTel, rlQuestion;
    Button mLoginBtn;
    ImageView mAvatarIv;
    TextView mForgetPwdTv;
    TextView mRegisterTv;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_bus_login);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mAvatarIv = (ImageView) findViewById(R.id.avatar);
        mPhoneEt = (EditText) findViewById(R.id.phone);
        mPasswordEt = (EditText) findViewById(R.id.password);
        mLoginBtn = (Button) findViewById(R.id.ok);
        mForgetPwdTv = (TextView) findViewById(R.id.forget_pwd);
        mRegisterTv = (TextView) findViewById(R.id.register);
        tv_verification = (TextView) findViewById(R.id.verification);
        rlTel = (RelativeLayout) findViewById(R.id.login_rlTel);
        rlQuestion = (RelativeLayout) findViewById(R.id.login_rlQuestion);
        ivDelPhone = (ImageView) findViewById(R.id.ivDelPhone);
        ivDelPassword = (ImageView) findViewById(R.id.ivDelPassword);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.login_OK));
    }

    @Override
    protected void initListener() {
        mForgetPwdTv.setOnClickListener(this);
        mRegisterTv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mPhoneEt.setOnClickListener(this);
        rlTel.setOnClickListener(this);
        rlQuestion.setOnClickListener(this);
        ivDelPhone.setOnClickListener(this);
        ivDelPassword.setOnClickListener(this);
        tv_verification.setOnClickListener(this);

        // Fills the form from the "account" and "password" preference values that a successful
        // login writes, so a returning user only has to tap the login button.
        if (!StringUtil.isEmpty(preference.getString("account")))
            mPhoneEt.setText(preference.getString("account"));
        if (!StringUtil.isEmpty(preference.getString("password")))
            mPasswordEt.setText(preference.getString("password"));

        // The watchers are attached only after the fields are filled, so filling them does not run
        // the watchers.
        textChanged();
    }

    private void textChanged() {
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            // Every edit to the phone field empties the password field, so a remembered password
            // is never submitted with a different account.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //用以清除密码
                mPasswordEt.setText(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon for the phone field shows only while the field has text and is
                // hidden again once it is empty.
                String phone = s.toString();

                //监听手机号变化
                if (!StringUtil.isEmpty(phone))
                    ivDelPhone.setVisibility(View.VISIBLE);
                else
                    ivDelPhone.setVisibility(View.GONE);
            }
        });
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The local is named phone but holds the password text; it controls the password
                // clear icon the same way the phone watcher does.
                String phone = s.toString();
                if (!StringUtil.isEmpty(phone))
                    ivDelPassword.setVisibility(View.VISIBLE);
                else
                    ivDelPassword.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each view registered in initListener is handled by its id here; unknown ids fall through
        // to default and do nothing.
        switch (v.getId()) {
            case R.id.verification:
                //验证码登录
                Bundle bundle = new Bundle();
                // Passes the trimmed phone number as "mobile" so the code-login screen can reuse
                // what was typed; this screen stays open underneath.
                bundle.putString("mobile", mPhoneEt.getText().toString().trim());
                openActivityNotClose(VerificationLoginActivity.class, bundle);
                break;
            case R.id.phone:
                // Tapping the phone field makes its cursor visible again.
                mPhoneEt.setCursorVisible(true);
                break;
            case R.id.ivDelPhone://清除输入电话号码
                mPhoneEt.setText("");
                break;
            case R.id.ivDelPassword://清除输入密码
                mPasswordEt.setText("");
                break;
            case R.id.ok:
                // The login button only validates here; the network call starts from checkRequire
                // once every check passes.
                checkRequire();
                break;
            case R.id.forget_pwd:
                Bundle bundleTwo = new Bundle();
                bundleTwo.putString("mobile", mPhoneEt.getText().toString().trim());
                openActivityNotClose(ForgetPwdActivity.class, bundleTwo);
                break;
            case R.id.register:
                openActivityNotClose(BusRegisterActivity.class, null);
                break;
            case R.id.login_rlTel:
                // The support number comes from a string resource, so changing it needs no code
                // change.
                telPhone(getString(R.string.customer_service_phone));
                break;
            case R.id.login_rlQuestion:
                // Opens the help list in an in-app web view through FenguoUtil.
                FenguoUtil.openWebViewActivity(this, "查看帮助", "https://help.example/front/help/helpList.android?device=2" +
                        "&category=1&userType=0", "");
                break;
            default:
                break;
        }
    }

    /**
     * Runs its checks in order and stops at the first one that fails: empty account, empty
     * password, then password length below the password_min integer resource. For example, if
     * password_min is 6, the password "abc12" has length 5 and shows the minimum-length tip. The
     * phone text is not trimmed here, unlike in the navigation cases.
     */
    private void checkRequire() {

        String phone = mPhoneEt.getText().toString();
        String password = mPasswordEt.getText().toString();

        if (StringUtil.isEmpty(phone)) {
            showToast(R.string.account_is_null);
        } else if (StringUtil.isEmpty(password)) {
            showToast(R.string.password_is_null);
        } else if (password.length() < getResources().getInteger(R.integer.password_min)) {
            showToast(getString(R.string.password_min_tip));
        } else {
            login(phone, password);
        }
    }

    /**
     * Sends a first login through AuthAPI with the fixed arguments 1 and "". On success it hands
     * the customer info to bellatroUtil and saves the credentials, then chains to goodsLogin,
     * which decides the next screen. On failure the user stays on this screen.
     */
    private void login(final String mobile, final String customerPwd) {
        //调用登录接口
        showLoadingDialog();
        AuthAPI.getInstance().login(mobile, customerPwd, 1, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse response) {
                Login info = response.getData(Login.class);
                // Resets the token before goodsLogin runs; goodsLogin writes a new token on
                // success, and on failure the token stays empty.
                helperUtils.setStringData("token", "");
                bellatroUtil.login(info.getCustomerInfo());
                // Writes to preference, the store read back when the form is filled; helperUtils
                // gets its own copy on the next lines.
                preference.putString("account", mobile);
                preference.putString("password", customerPwd);
                //保存账号和密码
                helperUtils.setStringData("account", mobile);
                helperUtils.setStringData("password", customerPwd);
                // Single sign-on is requested only when a non-empty clientid is already stored.
                if (!StringUtil.isEmpty(helperUtils.getStringData("clientid", ""))) {
                    getSingLesigon(mobile);//单点登录
                }

                // The second login reuses the same typed credentials with empty strings for its
                // other two arguments.
                goodsLogin(mobile, customerPwd, "");

                hideLoadingDialog();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // On failure the dialog is hidden and the status and message are shown as a toast;
                // nothing is stored.
                hideLoadingDialog();
                showRequestToast(status, errorMsg);
            }
        });
    }

    /**
     * 货物登录接口
     */
    private void goodsLogin(String name, String pwd, String authorization) {
        // Handles the second login. On success it copies each profile field into helperUtils; on
        // failure it clears the token. Both outcomes end by opening BusMainActivity.
        showLoadingDialog();
        LoginApi.getInstance().getLogin(name,pwd,"",authorization, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                //登录
                LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);
                // userInfo is null only when loginInfo is null, and the block below runs only when
                // loginInfo is not null.
                LoginInfo.UseInfo userInfo = loginInfo != null ? loginInfo.getUserInfo() : null;
                if (loginInfo != null) {
                    // 保存登录信息
                    helperUtils.setStringData("token", loginInfo.getToken());//用户令牌
                    helperUtils.setFloatData("amount", userInfo.getAmount());//账户余额
                    helperUtils.setFloatData("avgPoint", userInfo.getAvgPoint());//平均积分
                    helperUtils.setIntData("cancelNum", userInfo.getCancelNum());//取消单数量
                    helperUtils.setIntData("finishNum", userInfo.getFinishNum());//完成单数量
                    helperUtils.setIntData("getNum", userInfo.getGetNum());//抢单数量
                    helperUtils.setIntData("id", userInfo.getId());//用户id
                    helperUtils.setFloatData("integral", userInfo.getIntegral());//用户积分
                    helperUtils.setIntData("sendNum", userInfo.getSendNum());//发单数量
                    // Here "account" is overwritten with the server's account value instead of the
                    // typed mobile that login stored.
                    helperUtils.setStringData("account", userInfo.getAccount());//用户账户
                    helperUtils.setStringData("createDate", userInfo.getCreateDate());//注册时间
                    helperUtils.setStringData("gender", userInfo.getGender());//用户性别
                    helperUtils.setStringData("level", userInfo.getLevel());//用户等级
                    helperUtils.setStringData("shareCode", userInfo.getShareCode());//推荐码
                    helperUtils.setStringData("idCardUrl", userInfo.getIdCardUrl());//身份证正面
                    helperUtils.setStringData("businessCardUrl", userInfo.getBusinessCardUrl());//名片地址
                    helperUtils.setStringData("businessLicenseUrl", userInfo.getBusinessLicenseUrl());//营业执照地址
                    helperUtils.setStringData("storeFrontUrl", userInfo.getStoreFrontUrl());//网点位置
                    helperUtils.setStringData("idCardReverse", userInfo.getIdCardReverse());//身份证反面
                    helperUtils.setStringData("status", userInfo.getStatus());//认证状态
                    helperUtils.setStringData("tel", userInfo.getTel());//用户电话
                    helperUtils.setStringData("type", userInfo.getType());//用户类型
                    helperUtils.setStringData("useStatus", userInfo.getUseStatus());//账户状态
                    helperUtils.setStringData("faceUrl", userInfo.getFaceUrl());//头像
                    // isCompany is true only when the server value equals "Y" exactly; null or any
                    // other value gives false, and calling equals on the literal avoids a null
                    // dereference.
                    helperUtils.setBooleanData("isCompany", "Y".equals(userInfo.getIsCompany()));//是否为商务用户
                    helperUtils.setStringData("password", pwd);//用户密码
                    // Marks the session as logged in; this flag is set only on this success path.
                    helperUtils.setBooleanData("login", true);
                }

                // The main screen opens even when the response has no data, in which case no
                // profile fields were written.
                openActivity(BusMainActivity.class, null);
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                // On failure the main screen still opens, with the token emptied.
                helperUtils.setStringData("token", "");
                openActivity(BusMainActivity.class, null);
            }
        });
    }

    /**
     * Sends the stored clientid and the account; both callbacks are empty, so the result has no
     * effect on the login flow.
     */
    private void getSingLesigon(String name) {
        LoginApi.getInstance().getSingLesigon(helperUtils.getStringData("clientid", ""), name
                , new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                    }

                    @Override
                    public void onReqFailed(String status, String errorMsg) {
                    }
                });
    }

    /**
     * Picks the dialog text from the role code: 100 to 199 gives the driver text, 200 to 299 gives
     * the broker text. For example, 150 gives the driver text. A code outside both ranges leaves
     * content and contentHint null. The download starts from onCancelClick; onOkClick does
     * nothing.
     */
    private void showRole(int customerInfo) {

        String content = null;
        String contentHint = null;
        if (customerInfo >= 100 && customerInfo < 200) {
            contentHint = "下载司机版";
            content = "您登陆的是司机账号，请下载司机版！\n全国物流总机：400-0000-000";
        } else if (customerInfo >= 200 && customerInfo < 300) {
            contentHint = "下载经纪人";
            content = "您登陆的是经纪人账号，请下载经纪人版！\n全国物流总机：400-0000-000";
        }
        TipsDialog tipsDialog = TipsDialog.makeDialog(
                this, "提示", content, "取消", contentHint, new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {

                    }

                    @Override
                    public void onCancelClick() {
                        getAppDownload(customerInfo);
                    }

                });
        tipsDialog.show();

    }

    /**
     * Fetches the download list and starts the download for the first entry that matches the role
     * code. Codes 100 to 199 take apptype 2, and codes 200 to 299 take apptype 4. For example,
     * code 210 skips entries until it reaches one with apptype 4. If no entry matches, nothing
     * happens after the dialog closes.
     */
    private void getAppDownload(int customerInfo) {
        showLoadingDialog();
        AuthAPI.getInstance().getAppDownload(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                AppDownload appUrlInfo = jsonResponse.getData(AppDownload.class);
                List<AppDownload.AppUrlInfo> list = appUrlInfo.getAppurlinfo();
                for (int i = 0; i < list.size(); i++) {
                    if (customerInfo >= 100 && customerInfo < 200 && list.get(i).getApptype() == 2) {
                        String downUrl = list.get(i).getAppurl();
                        getDownloadApp(downUrl, customerInfo);
                        break;
                    } else if (customerInfo >= 200 && customerInfo < 300 && list.get(i).getApptype() == 4) {
                        String downUrl = list.get(i).getAppurl();
                        getDownloadApp(downUrl, customerInfo);
                        break;
                    }
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                // If the lookup fails, a fixed web address opens in an external viewer through
                // ACTION_VIEW instead.
                Uri uri = Uri.parse("http://app.example/");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        });
    }

    /**
     * Hands the download to UpdateService, passing the URL and role code as the "url" and
     * "customerInfo" extras; the service reads these keys.
     */
    private void getDownloadApp(String downUrl, int customerInfo) {
        Intent downloadIntent = new Intent(context, UpdateService.class);
        downloadIntent.putExtra("url", downUrl);//app链接
        downloadIntent.putExtra("customerInfo", customerInfo);
        context.startService(downloadIntent);
    }

    /**
     * The toolbar home button opens MainActivity instead of the default up behaviour and returns
     * true to consume the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                openActivity(MainActivity.class, null);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Reacts only to the first key-down with no repeats, so holding the back key opens
                // MainActivity once. The event still goes to super, so the default back handling
                // also runs.
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    openActivity(MainActivity.class, null);
                }
                break;
        }

        return super.dispatchKeyEvent(event);
    }
}
