/*
 * Shows a web page or inline HTML inside the toolbar layout supplied by BaseActivity, whose
 * onCreate calls setUpContentView, setUpView and setUpData in that order, so the views found in
 * setUpView are ready when setUpData configures the WebView from the intent extras. Telephone
 * links are handed to the dialer, a progress bar tracks loading, and the back key walks the page
 * history before leaving the screen.
 */
package com.bellatro.frameworkxutil.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bellatro.frameworkxutil.core.BaseActivity;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;

/**
 * 网页. extras: title, url; 可选 content(url 为空时显示的html), show_title(false 时隐藏标题栏)
 */
public class WebViewActivity extends BaseActivity
{
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void setUpContentView()
    {
        setContentView(R.layout.activity_framework_webview);
    }

    @Override
    protected void setUpView()
    {
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        toolbar_title.setText(intent.getStringExtra("title"));
        // show_title defaults to true, so the toolbar is hidden only when the extra is explicitly
        // false.
        toolbar.setVisibility(intent.getBooleanExtra("show_title", true) ? View.VISIBLE : View.GONE);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Mixed content mode exists only from Lollipop on; in compatibility mode an https page
            // may still load some http resources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // 电话链接交给拨号界面
                if (url.startsWith("tel:"))
                {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    return true;
                }
                // Returning false lets the WebView load every other URL itself instead of handing
                // it to another app.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                progressBar.setProgress(newProgress);
                // The bar stays visible until progress reaches 100, e.g. 60 shows it and 100 hides
                // it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });

        String url = intent.getStringExtra("url");
        // A null or empty url falls back to the content extra, rendered as UTF-8 HTML with no base
        // URL.
        if (!StringUtil.isEmpty(url))
        {
            webView.loadUrl(url);
        } else
        {
            webView.loadDataWithBaseURL(null, intent.getStringExtra("content"), "text/html", "utf-8", null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        // The WebView is released before the activity itself tears down.
        webView.destroy();
        super.onDestroy();
    }
}
