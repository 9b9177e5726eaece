/*
 * Shows the tracking page of one order in a WebView. actionActivity passes the order number as
 * "orderNum". setUpView turns on JavaScript and pinch zoom. setUpData builds the trace URL from
 * OrderAPISingleton.URL_POST_TRACE, the order number and the stored account, adds the user type
 * parameter and loads it.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.OrderAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.utils.ApiParamsHelper;

public class TrackHtmlActivity extends BaseUserActivity {

    private WebView webView;
    private String orderNum;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_track, R.string.TrackTitle);
    }

    @Override
    protected void setUpView() {

        webView = (WebView) findViewById(R.id.web_view);

        // Overview mode zooms out so the page fits the width; built-in zoom with the on-screen
        // controls hidden leaves pinch zoom only.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
    }

    /**
     * 启动一个activity
     */
    public static void actionActivity(Context context, String orderNum) {
        Intent intent = new Intent(context, TrackHtmlActivity.class);
        intent.putExtra("orderNum", orderNum);
        context.startActivity(intent);

    }

    /**
     * Uses the webView field assigned in setUpView, so setUpView must have run before this.
     */
    @Override
    protected void setUpData(Bundle savedInstanceState) {
        orderNum = getIntent().getStringExtra("orderNum");

        String account = spHelper.getStringData("account", "");

        // Values are appended without encoding; orderNum "A1" and account "u" give URL_POST_TRACE
        // + "?orderNum=A1&account=u", and a missing extra turns into the text "null".
        String URL_TRACE = OrderAPISingleton.getInstance().URL_POST_TRACE + "?orderNum=" + orderNum + "&account=" + account;
        URL_TRACE = ApiParamsHelper.addUserType(URL_TRACE);
        webView.loadUrl(URL_TRACE);

    }
}
