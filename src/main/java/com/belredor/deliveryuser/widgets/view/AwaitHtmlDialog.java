/*
 * Shows a web page inside a styled dialog with one button that closes it.
 */
package com.belredor.deliveryuser.widgets.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belredor.deliveryuser.R;

/**
 * 以对话框显示一个网页（如等候费说明、协议），底部“我知道了”关闭
 */
public class AwaitHtmlDialog extends Dialog {

    public AwaitHtmlDialog(Context context, String url) {
        super(context, R.style.CustomDialog);
        // The layout must provide mWebView and mDefine, otherwise the cast and the click setup
        // fail on a null view.
        setContentView(R.layout.dialog_await_html);
        WebView webView = (WebView) findViewById(R.id.mWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        findViewById(R.id.mDefine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static AwaitHtmlDialog makeDialog(Context context, String url) {
        return new AwaitHtmlDialog(context, url);
    }
}
