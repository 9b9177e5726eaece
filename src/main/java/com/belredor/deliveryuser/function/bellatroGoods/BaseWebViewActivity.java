/*
 * Shows a web page in a WebView, using the URL and title passed as intent extras, and lets the
 * page drive the app through a JavaScript bridge. The bridge can start a share through ShareUtils,
 * close the screen, or run a login. A login runs the account login, then the bus-side login, and
 * then opens BusMainActivity or HomeActivity depending on the URL's isBanChe value. In red-packet
 * mode the toolbar is hidden and a share log is sent after sharing, which may open
 * GetPcketActivity. The WebViewClient handles dial and payment links and ties the loading dialog
 * to page loads.
 */
package com.belredor.deliveryuser.function.bellatroGoods;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.LoginApi;
import com.belredor.deliveryuser.api.bellatroBus.AuthAPI;
import com.belredor.deliveryuser.api.bellatroGoods.OrderAPISingleton;
import com.belredor.deliveryuser.bean.Login;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.LoginInfo;
import com.belredor.deliveryuser.function.bellatroGoods.entities.RedPacketGo;
import com.belredor.deliveryuser.function.bellatroGoods.order.GetPcketActivity;
import com.belredor.deliveryuser.utils.ApiParamsHelper;
import com.belredor.deliveryuser.utils.BellatroUtil;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ShareUtils;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.belredor.deliveryuser.utils.WebValue;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseWebViewActivity extends BaseUserActivity {

    /**
     * Set from the HAS_SHARE extra; together with a non-empty title and URL it adds the share
     * menu.
     */
    private boolean hasShare = false;
    /**
     * Red-packet mode, set from HAS_SHARE_GET_RED_PACKET: hides the toolbar, silences the share
     * error and cancel toasts, and sends a share log after sharing.
     */
    private boolean hasShareRedPacket = false;
    String title;
    String url;
    private WebView webView;
    private ShareUtils shareUtils;
    /**
     * Result of the last share started from the page; onResume reads it to send one share log on
     * return and then clears it.
     */
    private boolean hasClickShare;
    /**
     * Guards addShareLog so only one request is in flight; the callbacks reset it only while the
     * activity is not finishing.
     */
    private boolean isLoading;
    /**
     * Value of the isBanChe query parameter of the URL; "1" sends the user to BusMainActivity
     * after login, and any other value sends them to HomeActivity.
     */
    private String isBanChen = "0";

    /**
     * Private "account" preferences file, into which a successful login writes the account name.
     */
    private SharedPreferences spAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so the RedPacketGo and
        // exit subscribers fire only while the activity exists.
        EventBus.getDefault().register(this);
        spAccount = getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_base_web_view);
    }

    @Override
    protected void setUpView() {
        webView = (WebView) findViewById(R.id.web_view);
    }

    /**
     * Reads the extras, configures the WebView and the bridge, then loads the URL; the bridge is
     * added before loadUrl so the first page can already call it.
     */
    @Override
    protected void setUpData(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("WebViewTitle");
        toolbar_title.setText(title);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Wide viewport is enabled only for the page whose title equals this one label; other
        // pages keep the default.
        if (toolbar_title.getText().toString().equals("关于我们")){
            webView.getSettings().setUseWideViewPort(true);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(webViewClient);
        // The bridge is exposed under both "Android" and "android", so scripts using either name
        // reach it; each registration gets its own instance.
        webView.addJavascriptInterface(new AndroidtoJs(), "Android");// AndroidtoJs对象映射到js的Android对象
        webView.addJavascriptInterface(new AndroidtoJs(), "android");// AndroidtoJs对象映射到js的android对象
        url = getIntent().getStringExtra("URL");
        isBanChen = WebValue.getValueByName(url, "isBanChe");
        // A null URL or a file: URL is not loaded, which leaves the WebView empty.
        if (url != null && !url.startsWith("file:")) {
            webView.loadUrl(url);
        }
        hasShare = getIntent().getBooleanExtra("HAS_SHARE", false);
        hasShareRedPacket = getIntent().getBooleanExtra("HAS_SHARE_GET_RED_PACKET", false);
        LogUtil.i("showShareButtonIfNeed", "" + hasShare);
        if (hasShareRedPacket) {
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }

        showShareButtonIfNeed();
        shareUtils = new ShareUtils(this);
        // Mixed-content mode exists only from API 21; compatibility mode lets an HTTPS page load
        // some HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        shareUtils.setUmShareListener(umShareListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the share log only when a red-packet page started a share before this resume; the
        // flag is then cleared so later resumes don't send it again.
        if (hasShareRedPacket && hasClickShare) {
            addShareLog();
        }
        hasClickShare = false;
    }

    private void addShareLog() {
        // Example: if a share-success callback and onResume both call this during one request,
        // only the first sends; the second is dropped while isLoading is true.
        if (!isLoading) {
            isLoading = true;
            OrderAPISingleton.getInstance().addShareLog(new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    if (!isFinishing()) {
                        // A response code equal to Code.DYCG opens the packet screen; any other
                        // code shows the server message as a toast.
                        if (jsonResponse.code.equals(Code.DYCG)) {
                            GetPcketActivity.startShareGetPacketActivity(BaseWebViewActivity.this);
                        } else {
                            ToastUtils.showToastShort(BaseWebViewActivity.this, "" + jsonResponse.msg);
                        }
                        isLoading = false;
                    }
                }

                @Override
                public void onReqFailed(String status, String errorMsg) {
                    if (!isFinishing()) {
                        if (StringUtil.isEmpty(errorMsg)) {
                            errorMsg = "网络有误";
                        }
                        ToastUtils.showToastShort(BaseWebViewActivity.this, errorMsg);
                        isLoading = false;
                    }
                }
            });
        }
    }

    private void showShareButtonIfNeed() {
        // All three must hold (sharing enabled, a non-empty title and a non-empty URL), because
        // the share action passes both the title and the URL to ShareActivity.
        if (hasShare && !StringUtil.isEmpty(title) && !StringUtil.isEmpty(url)) {
            setUpMenu(R.menu.menu_share);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_share:
                // The title is passed as both the main title and the subtitle of the share.
                ShareActivity.startShareActivity(this, title, title, url);
                result = true;
                break;
            default:
                result = super.onMenuItemClick(item);
                break;
        }
        return result;
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result;
            // This page path closes the activity, yet the URL still goes through the checks below
            // and the default handling.
            if (url.contains("shipper_merge/class/banche/main/main.html")){
                finish();
            }
            // Matches "tel:" anywhere in the URL and hands it to the dialer instead of loading it;
            // returning true stops the WebView from navigating.
            if (!StringUtil.isEmpty(url) && url.contains("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                result = true;
            } else if (url != null && url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToastShort(BaseWebViewActivity.this, "未检测到可完成支付的应用");
                }
                result = true;
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The isFinishing checks avoid showing or dismissing the dialog on an activity that is
            // closing.
            if (!isFinishing()) {
                showLoading();
            }
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            if (!isFinishing()) {
                dismissLoading();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stops the activity's WebView field rather than the view argument; they are the same
            // view because this client is set only on it.
            webView.stopLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Delegating to the default implementation cancels the load on any SSL error.
            super.onReceivedSslError(view, handler, error);
        }
    };

    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // In red-packet mode a success both shows the toast and sends the share log; the error
            // and cancel toasts are shown only outside that mode.
            Toast.makeText(BaseWebViewActivity.this, platform + "分享成功啦", Toast.LENGTH_SHORT).show();
            if (hasShareRedPacket) {
                addShareLog();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (!hasShareRedPacket) {
                Toast.makeText(BaseWebViewActivity.this, platform + "分享失败啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (!hasShareRedPacket) {
                Toast.makeText(BaseWebViewActivity.this, platform + "分享取消了", Toast.LENGTH_SHORT).show();
            }
        }
    };

    public static void actionActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("WebViewTitle", title);
        context.startActivity(intent);
    }

    public static void actionActivityWithShare(Context context, String title, String url) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("WebViewTitle", title);
        intent.putExtra("HAS_SHARE", true);
        context.startActivity(intent);
    }

    /**
     * isTitle sets red-packet mode; it does not affect the title.
     */
    public static void actionActivity(Context context, String title, String url, boolean isTitle) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("WebViewTitle", title);
        intent.putExtra("HAS_SHARE_GET_RED_PACKET", isTitle);
        context.startActivity(intent);
    }

    public static void actionActivityShareGetRedPacket(Context context, String title, SPHelperUtils spHelper) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        // The stored account is appended as a query value, then the auth and user-type parameters
        // are added, auth first.
        String url = "https://h5.delivery.example/h5/Packet/index.html?platform=app&account=" + spHelper.getStringData("account", "");
        url = ApiParamsHelper.addUserType(ApiParamsHelper.addAuth(url));
        intent.putExtra("URL", url);
        intent.putExtra("WebViewTitle", title);
        intent.putExtra("HAS_SHARE_GET_RED_PACKET", true);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share SDK can finish share flows that return through an activity
        // result.
        shareUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEventRedPacketGo(RedPacketGo event) {
        finish();
    }

    /**
     * The WebView calls bridge methods on a background thread, not the UI thread, so each method
     * posts its UI work through runOnUiThread.
     */
    public class AndroidtoJs {
        @JavascriptInterface
        public void JSToAppShareWithSomething(final String tagStr, final String shareUrl, final String shareMainTitle, final String shareSubTitle) {
            try {
                // A non-numeric tag throws here and is caught, so nothing is shared; the Runnable
                // runs later, outside this try.
                final int tag = Integer.parseInt(tagStr);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareUtils.setShareData(shareMainTitle, shareSubTitle, shareUrl);
                        // Page tags 0, 1 and 2 map to share types 1, 2 and 3; for example, tag "1"
                        // calls share(2). Other tags still set the share data but start no share.
                        switch (tag) {
                            case 0:
                                hasClickShare = shareUtils.share(1);
                                break;
                            case 1:
                                hasClickShare = shareUtils.share(2);
                                break;
                            case 2:
                                hasClickShare = shareUtils.share(3);
                                break;
                            default:
                                break;
                        }
                    }
                });
            } catch (Exception e) {
            }

        }

        @JavascriptInterface
        public void backToApp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        /**
         * 登录接口
         */
        @JavascriptInterface
        public void commonLoginView(String account, String passWord, String authorization, int type) {
            Log.i("H5 Account: ", account + "   Type: " + type);
            // Type 1 logs in with the account and password and an empty authorization; any other
            // type logs in with the authorization and an empty password.
            if (type == 1) {
                login(account, passWord, "");
            } else {
                login(account, "", authorization);
            }
        }
    }

    /**
     * 登录
     */
    public void login(final String name, final String pwd, final String authorization) {
        // The given authorization is stored before the request and cleared again if the request
        // fails.
        Preference.getInstance().putString("authorization", authorization);
        LoginApi.getInstance().getLogin(name,
                pwd, "", authorization, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        final LoginInfo loginInfo = jsonResponse.getData(LoginInfo.class);
                        final LoginInfo.UseInfo userInfo = loginInfo != null ? loginInfo.getUserInfo() : null;
                        // Only a non-null LoginInfo is stored; in either case the flow goes on to
                        // the single-sign-on step and BusLogin.
                        if (loginInfo != null) {
                            // The session id is cleared and the credentials go into Preference,
                            // while the profile fields go into spHelper's preferences.
                            Preference.getInstance().putString("sessionId", "");
                            Preference.getInstance().putString("account", name);
                            Preference.getInstance().putString("password", pwd);
                            Preference.getInstance().putString("authorization", loginInfo.getAuthorization());
                            //  token
                            spHelper.setStringData("token", loginInfo.getToken());
                            // 我的余额
                            spHelper.setFloatData("amount", userInfo.getAmount());
                            //  平均评分
                            spHelper.setFloatData("avgPoint", userInfo.getAvgPoint());
                            spHelper.setIntData("cancelNum", userInfo.getCancelNum());
                            spHelper.setIntData("finishNum", userInfo.getFinishNum());
                            spHelper.setIntData("getNum", userInfo.getGetNum());
                            spHelper.setIntData("id", userInfo.getId());
                            spHelper.setFloatData("integral", userInfo.getIntegral());
                            spHelper.setIntData("sendNum", userInfo.getSendNum());
                            spHelper.setStringData("account", userInfo.getAccount());
                            spHelper.setStringData("createDate", userInfo.getCreateDate());
                            spHelper.setStringData("gender", userInfo.getGender());
                            spHelper.setStringData("level", userInfo.getLevel());
                            spHelper.setStringData("shareCode", userInfo.getShareCode());
                            spHelper.setStringData("idCardUrl", userInfo.getIdCardUrl());
                            spHelper.setStringData("businessCardUrl", userInfo.getBusinessCardUrl());
                            spHelper.setStringData("businessLicenseUrl", userInfo.getBusinessLicenseUrl());
                            spHelper.setStringData("storeFrontUrl", userInfo.getStoreFrontUrl());
                            spHelper.setStringData("idCardReverse", userInfo.getIdCardReverse());
                            spHelper.setStringData("status", userInfo.getStatus());
                            spHelper.setStringData("tel", userInfo.getTel());
                            spHelper.setStringData("type", userInfo.getType());
                            spHelper.setStringData("useStatus", userInfo.getUseStatus());
                            spHelper.setStringData("faceUrl", userInfo.getFaceUrl());
                            // True only for the exact value "Y"; null or any other value stores
                            // false.
                            spHelper.setBooleanData("isCompany", "Y".equals(userInfo.getIsCompany()));
                            spHelper.setStringData("password", pwd);
                            spHelper.setBooleanData("login", true);
                            // commit writes synchronously, so the account is on disk before the
                            // bus login starts.
                            spAccount.edit().putString("account", name).commit();
                        }
                        // Single-sign-on registration is sent only when a push client id has
                        // already been stored.
                        if (!StringUtil.isEmpty(spHelper.getStringData("clientid", ""))) {
                            getSingLesigon(name);
                        }
                        BusLogin(name, pwd);
                    }

                    @Override
                    public void onReqFailed(String status, String errorMsg) {
                        // A failed login stops here with a toast; no bus login or navigation
                        // follows.
                        Preference.getInstance().putString("authorization", "");
                        if (StringUtil.isEmpty(errorMsg)) {
                            errorMsg = "网络有误";
                        }
                        ToastUtils.showToastShort(BaseWebViewActivity.this, errorMsg);
                    }
                });
    }

    /**
     * 班车端登录
     */
    private void BusLogin(String mobile, String customerPwd) {
        // Every outcome of this request ends by opening the next screen and finishing this
        // activity, so even a failed bus login leaves the web view.
        showLoading();
        AuthAPI.getInstance().login(mobile, customerPwd, 1, "", new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                dismissLoading();

                Login info = jsonResponse.getData(Login.class);
                if (info != null && info.getCustomerInfo() != null) {
                    int customerRoleId = info.getCustomerInfo().getCustomerRoleId();
                    // Only role ids 300 to 399 store the bus customer and overwrite the saved
                    // credentials; for example, 350 is stored and 400 is not.
                    if (customerRoleId >= 300 && customerRoleId < 400) {
                        BellatroUtil.getInstance(BaseWebViewActivity.this).login(info.getCustomerInfo());
                        Preference.getInstance().putString("account", mobile);
                        Preference.getInstance().putString("password", customerPwd);
                    }
                }
                if ("1".equals(isBanChen)) {
                    startActivity(new Intent(BaseWebViewActivity.this, BusMainActivity.class));
                } else {
                    startActivity(new Intent(BaseWebViewActivity.this, HomeActivity.class));
                }
                finish();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                dismissLoading();
                // Failure clears the session id but navigates the same way as success.
                Preference.getInstance().putString("sessionId", "");
                if ("1".equals(isBanChen)) {
                    startActivity(new Intent(BaseWebViewActivity.this, BusMainActivity.class));
                } else {
                    startActivity(new Intent(BaseWebViewActivity.this, HomeActivity.class));
                }
                finish();
            }
        });
    }
    /**
     * Registers the stored client id with the account; success is ignored and failure only shows
     * the server message.
     */
    private void getSingLesigon(String name) {
        LoginApi.getInstance().getSingLesigon(spHelper.getStringData("clientid", ""), name, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {

            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(BaseWebViewActivity.this, errorMsg);
            }
        });
    }
}
