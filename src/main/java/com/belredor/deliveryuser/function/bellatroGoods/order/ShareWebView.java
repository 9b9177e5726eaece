/*
 * Hosts a web page given by the "url" and "title" extras and lets that page start native sharing.
 * setUpView configures the WebView, registers AndroidtoJs as the script object "Android" and loads
 * the URL. The page calls JSToAppShare, which builds an invite link from BaseAPI.ip and the stored
 * account. On the UI thread it checks that the page shown is on the server host, then hands the
 * link to the UMeng ShareAction for the chosen platform. The WebViewClient drives the loading
 * indicator, and onActivityResult forwards results to UMShareAPI so umShareListener receives the
 * share outcome.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.Toast;

import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.BaseAPI;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.utils.ApiParamsHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareWebView extends BaseUserActivity {

    private WebView webView ;
    /**
     * Replaced in setUpView by the extra, which is null when the caller did not pass one.
     */
    private String url = "";
    private String title = "";
    private WebSettings mSettings;
    /**
     * Created once and reused by every share call from the page.
     */
    private ShareAction shareAction;
    private UMShareAPI mShareAPI;


    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_share_web_view, R.string.share_title);
    }

    @Override
    protected void setUpView() {

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // The toolbar keeps R.string.share_title unless a non-empty title extra was passed.
        if (!StringUtil.isEmpty(title)) {
            toolbar_title.setText(title);
        }

       webView  = (WebView) findViewById(R.id.web);
        shareAction = new ShareAction(this);
        mShareAPI = UMShareAPI.get(this);
        mSettings = webView.getSettings();
        // 设置与Js交互的权限
        mSettings.setJavaScriptEnabled(true);
        // 允许加载网络图片
        mSettings.setBlockNetworkImage(false);
        // 启用DOM存储
        mSettings.setDomStorageEnabled(true);
        // 设置编码格式
        mSettings.setDefaultTextEncodingName("utf-8");

        // 解决https图片的加载问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, compatibility mode lets an https page load some http content
            // such as images.
            mSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Page script reaches this object as window.Android, for example
        // Android.JSToAppShare(type, tag, title, text).
        webView.addJavascriptInterface(new AndroidtoJs(), "Android");
        // Both clients are set before loadUrl so the first page's start and finish events also
        // show and hide the loading indicator.
        webView.setWebViewClient(client);
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(url);
    }


    public class AndroidtoJs {
        /**
         * 供网页调用的分享入口
         */
        @JavascriptInterface
        public void JSToAppShare(String type, String tag, String mainTitle, String subTitle) {
            String url = "";
            final int platformType;
            // An empty tag becomes 0, which matches no case, so nothing is shared; a tag that is
            // not numeric makes Integer.parseInt throw.
            if (!StringUtil.isEmpty(tag)) {
                platformType = Integer.parseInt(tag);
            } else {
                platformType = 0;
            }
            // Only type "1" selects the driver invite page; empty or any other numeric type
            // selects the guest page.
            if (!StringUtil.isEmpty(type) && Integer.parseInt(type) == 1) {
                url = BaseAPI.ip+"/share/html/GuestShareDriver.html?account=" + spHelper.getStringData("account", "") + "&type=O";
            } else {
                url = BaseAPI.ip+"/share/html/GuestshareGuest.html?account=" +spHelper.getStringData("account", "") + "&type=O";
            }
            // The same addAuth and then addOrignHD wrapping as the invite URL built by
            // ShareDialogActivity.
            url = ApiParamsHelper.addOrignHD(ApiParamsHelper.addAuth(url));
            // A final copy is needed because the anonymous Runnable captures it.
            final String shareUrl = url;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // WebView.getUrl must be read on the UI thread; calls made while a page off
                    // the server host is shown are dropped.
                    if (!isServerPage(webView.getUrl())) {
                        return;
                    }
                    try {
                        // Pauses 500 ms before building the share request.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The launcher icon is used as the share thumbnail for every platform.
                    UMImage image = new UMImage(ShareWebView.this, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                    SHARE_MEDIA platform;
                    // 1 shares to WEIXIN_CIRCLE, 2 to WEIXIN and 3 to QQ, each only after
                    // isInstall confirms the app is present, otherwise a toast is shown; any other
                    // number does nothing.
                    switch (platformType) {
                        case 1:
                            platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                            if (mShareAPI.isInstall(ShareWebView.this, platform)) {
                                shareAction.setPlatform(platform).setCallback(umShareListener).withTitle(mainTitle).withText(subTitle).withMedia(image).withTargetUrl(shareUrl).share();

                            } else {
                                Toast.makeText(ShareWebView.this, "未安装微信", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 2:
                            platform = SHARE_MEDIA.WEIXIN;
                            if (mShareAPI.isInstall(ShareWebView.this, platform)) {
                                shareAction.setPlatform(platform).setCallback(umShareListener).withTitle(mainTitle).withText(subTitle).withMedia(image).withTargetUrl(shareUrl).share();
                            } else {
                                Toast.makeText(ShareWebView.this, "未安装微信", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 3:
                            platform = SHARE_MEDIA.QQ;
                            if (mShareAPI.isInstall(ShareWebView.this, platform)) {
                                shareAction.setPlatform(platform).setCallback(umShareListener).withTitle(mainTitle).withText(subTitle).withMedia(image).withTargetUrl(shareUrl).share();
                            } else {
                                Toast.makeText(ShareWebView.this, "未安装QQ", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                }
            });
        }
    }
    /**
     * True only when host and scheme match BaseAPI.ip ignoring case and the ports are equal.
     * getPort returns -1 when no port is written, so a base without a port and a page ending
     * ":443" count as different.
     */
    private boolean isServerPage(String pageUrl) {
        if (StringUtil.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(BaseAPI.ip);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getPort() == page.getPort();
    }

    /**
     * Only delegates to the default behavior.
     */
    private WebChromeClient chromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }


    };

    private WebViewClient client  = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pairs with showLoading in onPageStarted; a redirect starts and finishes once per
            // page it passes through.
            dismissLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Stops the load after the default error handling has run.
            webView.stopLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate problem cancels the load, so such a page is never shown.
            handler.cancel();
        }
    };


    /**
     * Each outcome shows a toast with the platform name in front of the message.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareWebView.this, platform + "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            Toast.makeText(ShareWebView.this, platform + "分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareWebView.this, platform + "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Left empty because setUpView already reads the extras and loads the page.
     */
    @Override
    protected void setUpData(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result on lets UMShareAPI finish share flows that return through another
        // app's activity result.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }



}
