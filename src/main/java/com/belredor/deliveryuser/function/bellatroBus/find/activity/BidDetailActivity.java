/*
 * Shows a tender's detail page in a WebView with JavaScript enabled. The tender id comes from the
 * intent extras. initComponent appends it and the stored customer id to the base address, each
 * AES-encoded and then URL-encoded, before loading the page.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.encrypt.AES256Cipher;
import com.belredor.deliveryuser.function.base.FrameActivity;

import java.net.URLEncoder;

/**
 * 招标详情（网页），tendersId 与货主 id 加密后放入地址
 */
public class BidDetailActivity extends FrameActivity {

    Toolbar mToolbar;
    WebView mWebView;

    private int tendersId;
    private String detailsUrl = "https://delivery.example/front/f/tpl/tenders_detail.act?";

    @Override
    protected void receiveDataFromPreActivity() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Without extras, tendersId stays 0, and that 0 is still encoded and sent.
            tendersId = b.getInt("tendersId");
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_bid_detail);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mWebView = (WebView) findViewById(R.id.detaile_webview);
        setToolbar(mToolbar, R.id.tvTitle, "招标详情");
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        String url = detailsUrl;
        try {
            // URL-encoding is needed because Base64 output can contain +, / and =, which carry
            // meaning in a query string.
            url = detailsUrl + "tendersId=" + URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(tendersId)), "utf-8")
                    + "&customerId=" + URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(preference.getLong("customerId"))), "utf-8");
        } catch (Exception e) {
            // On failure, url still holds the base address, so the page loads without parameters.
            e.printStackTrace();
        }
        mWebView.loadUrl(url);
    }

    @Override
    protected void initListener() {

    }
}
