/*
 * Shows the server's waiting-fee page for one order in a WebView, passing the order number from
 * the intent as the orderNum query parameter, and closes when the visible button is pressed.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.OrderAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;

public class AwaitHtmlActivity extends BaseUserActivity implements View.OnClickListener {

    private Button mKnow;
    private String orderNum;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_track, R.string.AwaitPriceTitle);
    }

    @Override
    protected void setUpView() {
        mKnow = findViewById(R.id.mKnow);
        mKnow.setVisibility(View.VISIBLE);
        mKnow.setOnClickListener(this);
        webView = this.findViewById(R.id.web_view);
        // Zoom works by gesture only: built-in controls are on but their on-screen buttons are
        // off, and JavaScript is enabled for the page.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        orderNum = getIntent().getStringExtra("orderNum");
        String URL_GET_WAITINGFFEE = OrderAPISingleton.getInstance().URL_WAITINGFFEE;
        // orderNum is appended without encoding; a missing extra becomes the text "null".
        webView.loadUrl(URL_GET_WAITINGFFEE + "?orderNum=" + orderNum);
    }

    private WebView webView;

    @Override
    public void onClick(View v) {
        finish();
    }
}
