/*
 * Shows a web page in a WebView, loading the address passed as the "url" extra, and lets that page
 * call back into the app through a JavaScript bridge named "android". Through the bridge the page
 * can close the screen, open the insurance or wallet-recharge screens, or start a WeChat Pay
 * recharge. A recharge takes this path: goToWechat turns the amount into an integer number of fen,
 * getWxRecharge asks the server for prepay data, and reqWeiXinRecharge sends a PayReq through the
 * WeChat SDK. The result comes back as a "com.belredor.deliveryuser.pay" broadcast, which reloads
 * the page on success or shows the message. The receiver is registered in initComponent and
 * unregistered in onDestroy, and links to other hosts open outside the app.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.widgets.dialog.TipsDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.FindAPI;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MineInsuranceActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MineWalletRechargeActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.IWXPayMode;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WebActivity extends FrameActivity {
    WebView webView;
    /**
     * Stays "" only when the intent has no extras; if there are extras but no "url" key, getString
     * gives null. The value is loaded first, used by isForeignWebUrl as the base host, and
     * reloaded after a successful payment.
     */
    private String url = "";
    private WebSettings mSettings;
    private IWXAPI iwxapi;
    /**
     * Cleared once a payment request has been handed to WeChat, and set again when the server call
     * fails or the SDK does not send the request.
     */
    private boolean isRequest = true;
    private IntentFilter intentFilter;

    @Override
    protected void receiveDataFromPreActivity() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.web);

        intentFilter = new IntentFilter("com.belredor.deliveryuser.pay");
        // Only senders holding this permission can deliver the pay result. This registration must
        // be matched by the unregisterReceiver call in onDestroy.
        registerReceiver(receiver, intentFilter, "com.belredor.deliveryuser.permission.PAY_RESULT", null);

        //微信支付
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The app must be registered with the SDK before reqWeiXinRecharge calls sendReq on this
        // same instance.
        iwxapi.registerApp("YOUR_WX_APP_ID");

        mSettings = webView.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setBlockNetworkImage(false);
        // 开启DOM storage
        mSettings.setDomStorageEnabled(true);
        mSettings.setDefaultTextEncodingName("utf-8");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android5.0以上webview仅允许Https页面混用Http图片等被动内容，不加载Http脚本
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The page calls these methods as window.android.<name>(...). Only methods annotated with
        // @JavascriptInterface are reachable.
        webView.addJavascriptInterface(new AndroidtoJs(), "android");

        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);
        // Both clients are set before this first load, so the very first navigation already goes
        // through the overrides below.
        webView.loadUrl(url);

    }

    @Override
    protected void initListener() {

    }


    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }
    };

    private WebViewClient client = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean override;
            // This matches the substring anywhere in the URL, not only a leading scheme.
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            if (!StringUtil.isEmpty(url) && url.contains("tel:")) {
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(call);
                override = true;
            } else if (isForeignWebUrl(url)) {
                // 其他站点的链接交给外部浏览器打开
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                override = true;
            } else {
                // Same-host http(s) links and any other scheme fall through to the default WebView
                // handling.
                override = super.shouldOverrideUrlLoading(view, url);
            }

            return override;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        // Without calling super, a page whose certificate fails does not load.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }

        ;
    };

    public class AndroidtoJs {


        // 定义JS需要调用的方法
        // 被JS调用的方法必须加入@JavascriptInterface注解
        @JavascriptInterface
        public void backToApp() {
            finish();
        }

        // 微信充值
        @JavascriptInterface
        public void goToWechat(String fee, String codeValue, String codeType, String orderNO) {

            // A null or empty fee leaves the price at 0. Text that is not a number makes
            // parseDouble throw NumberFormatException.
            double price = 0;
            if (!StringUtil.isEmpty(fee)) {
                price = Double.parseDouble(fee);
            }
            // Rounding is needed because the double product can fall just short. For example,
            // "0.29" * 100 gives 28.999999999999996, which a plain cast would cut to 28, while
            // Math.round gives 29. "12.34" becomes 1234.
            getWxRecharge((int) Math.round(price * 100), codeType, codeValue, orderNO);

        }

        // 车险
        @JavascriptInterface
        public void goToSafe(String url) {
            openActivity(MineInsuranceActivity.class, null);
        }

        // 没余额提示充值
        @JavascriptInterface
        public void notBalance(String a) {
            // "是" opens MineWalletRechargeActivity through openActivityNotClose; "否" does nothing
            // here.
            TipsDialog.makeDialog(WebActivity.this, "提示", "余额不足，请先充值", "是", "否",
                    new TipsDialog.onDialogListener() {
                        @Override
                        public void onCancelClick() {
                        }

                        @Override
                        public void onOkClick() {
                            openActivityNotClose(MineWalletRechargeActivity.class, null);
                        }
                    }).show();
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.getStringExtra("payResult");
            // A broadcast without a "payResult" extra is ignored.
            if (result == null) {
                return;
            }
            // Success is detected by a substring of the message text. Reloading uses the starting
            // url, not whatever page is showing now.
            if (result.contains("支付成功")) {
                webView.loadUrl(url);
            } else {
                // Any other result text is shown as-is in a single-button dialog whose listener
                // does nothing.
                TipsDialog dialog = new TipsDialog(WebActivity.this, "提示", result, "确定");
                dialog.setDialogListener(new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                dialog.show();
            }
        }
    };

    /**
     * Returns true only for http or https targets whose host differs, ignoring case, from the host
     * of url. If url has no host, for example when it is empty, every http(s) link counts as
     * foreign. Any other scheme returns false and stays in the WebView.
     */
    private boolean isForeignWebUrl(String target) {
        Uri uri = Uri.parse(target);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        String baseHost = Uri.parse(url).getHost();
        return baseHost == null || !baseHost.equalsIgnoreCase(uri.getHost());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Without this, the receiver registered in initComponent would stay attached to a
        // destroyed activity.
        unregisterReceiver(receiver);
    }

    /**
     * 微信充值
     *
     * @param fee 金额（分）
     */
    private void getWxRecharge(int fee, String codeType, String codeValue, String orderNO) {

        // The loading dialog is hidden in both callbacks.
        showLoadingDialog();
        FindAPI.getInstance().getWxRechargePay(fee, codeType, codeValue, orderNO, new ReqCallBack<String>() {
            // 提交支付成功
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                IWXPayMode wxPagInfo = jsonResponse.getData(IWXPayMode.class);
                // If the response has no data, no payment is started; the dialog is hidden and
                // nothing else happens.
                if (wxPagInfo != null) {
                    // 微信支付标识
                    helperUtils.setIntData("WXFlag", 1);
                    reqWeiXinRecharge(wxPagInfo);
                    isRequest = false;
                }
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                hideLoadingDialog();
                showToast(errorMsg);
                isRequest = true;
            }
        });
    }

    /**
     * 去微信充值
     */
    private void reqWeiXinRecharge(IWXPayMode wxPagInfo) {

        PayReq request = new PayReq();
        request.appId = wxPagInfo.getAppid();
        request.partnerId = wxPagInfo.getPartnerid();
        request.prepayId = wxPagInfo.getPrepayid();
        // This is a fixed value for WeChat app payments, not taken from the server response. The
        // other fields are copied from the server's prepay data.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wxPagInfo.getNoncestr();
        request.timeStamp = wxPagInfo.getTimestamp();
        request.sign = wxPagInfo.getSign();
        // 发送微信支付请求
        boolean isPay = iwxapi.sendReq(request);
        // If the SDK reports the request was not sent, the flag is reset so that another attempt
        // is allowed.
        if (!isPay) {
            isRequest = true;
            showToast("该订单已经支付成功,请联系客服:400-0000-000");
        }

    }

}
