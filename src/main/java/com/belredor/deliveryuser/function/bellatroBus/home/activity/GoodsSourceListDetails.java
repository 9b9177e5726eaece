/*
 * Shows one goods source's detail page in a WebView and lets the user resend it or delete it.
 * receiveDataFromPreActivity reads the flag extra, initData encrypts the goods source id and the
 * stored customer id with AES256Cipher, and initComponent URL-encodes both into the query string
 * before loading the page, so it relies on initData having filled goodsSourceId and custId first.
 * Deleting goes through a confirmation dialog and then one of two HomeAPI calls chosen by flag. On
 * success it reopens the quotation list on the matching tab and finishes the earlier list screens
 * through their static activity references.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.widgets.dialog.TipsDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.encrypt.AES256Cipher;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

/**
 * 货源详情
 */
public class GoodsSourceListDetails extends FrameActivity implements View.OnClickListener{

    Toolbar toolbar;
    ImageView ivShare;
    RelativeLayout rlDelete;
    RelativeLayout rlResendGoods;
    WebView webView;

    /**
     * Holds the intent extras after initData, but onClick replaces it with a new Bundle for the
     * resend screen, so the extras are not reachable through it afterwards.
     */
    private Bundle bundle=null;
    /**
     * The plain, unencrypted id; the delete calls and the resend screen use this, while only the
     * page URL uses the encrypted form.
     */
    private long id;
    private String goodsSourceId;
    /**
     * Ends in "?" so initComponent can append goodsSourceNo= directly and then the &customerId=
     * part.
     */
    private String detailsUrl="https://delivery.example/front/f/tpl/goodsSource_detail.act?";
    /**
     * First the encrypted customer id, then overwritten in initComponent with the whole
     * "&customerId=<encoded>" query fragment, so after that it is no longer the bare id.
     */
    private String custId;

    private int flag=0; //2 未中标 3 经常发

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void receiveDataFromPreActivity() {
        // With no extras, flag stays 0, which leads to the regular delete call and to the first
        // tab of the list screen.
        Bundle b=getIntent().getExtras();
        if(b!=null){
            flag=b.getInt("flag",0);
        }
    }

    @Override
    protected void initData() {

        bundle=getIntent().getExtras();
        if(bundle!=null){
            try {
                // Encrypts the decimal text of the id, e.g. 42 becomes the cipher text of "42"; if
                // encryption throws, the trace is printed and the field stays unset.
                goodsSourceId= AES256Cipher.AES_Encode(String.valueOf(bundle.getLong("id")));
                custId= AES256Cipher.AES_Encode(String.valueOf(preference.getLong("customerId")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Read outside the try, so the delete and resend actions still get the id even when
            // encryption fails.
            id=bundle.getLong("id");
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_goods_source_list_details);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        rlDelete = (RelativeLayout) findViewById(R.id.rlDelete);
        rlResendGoods = (RelativeLayout) findViewById(R.id.rlResendGoods);
        webView = (WebView) findViewById(R.id.detaile_webview);
        setToolbar(toolbar, R.id.tvTitle, getString(R.string.title_activity_goods_source_list_details));
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);//显示放大缩小, 设置支持缩放
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the HTTPS page load some plain-HTTP resources; the setter only exists from
            // Lollipop on, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(webViewClient);

        try {
            // URL-encodes the cipher text so reserved characters such as +, / or = in it cannot
            // break the query string; detailsUrl is changed in place, so it must be built only
            // once.
            detailsUrl=detailsUrl+"goodsSourceNo="+ URLEncoder.encode(goodsSourceId,"utf-8");
            custId="&customerId="+ URLEncoder.encode(custId,"utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loaded URL is base + "goodsSourceNo=<encoded>" + "&customerId=<encoded>".
        webView.loadUrl(detailsUrl+custId);
    }

    @Override
    protected void initListener() {
        //删除本条
        rlDelete.setOnClickListener(this);
        //重发一条
        rlResendGoods.setOnClickListener(this);
        //分享
        ivShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        /**
         * 重发一条
         */
            case R.id.rlResendGoods:
                MobclickAgent.onEvent(GoodsSourceListDetails.this,"14");
                // A fresh Bundle is needed because ModifyGoodsSourceActivity reads the id under
                // the key "goodsId", not "id".
                bundle=new Bundle();
                bundle.putLong("goodsId",id);
                openActivityNotClose(ModifyGoodsSourceActivity.class,bundle);
                break;
        /**
         * 删除该条货源
         */
            case R.id.rlDelete:
                MobclickAgent.onEvent(GoodsSourceListDetails.this,"13");
                deleteGoodsDialog();
                break;
            default:
                break;
        }
    }


    /**
     * 删除货源
     */
    private void deleteGoodsDialog() {

        // Deletion runs from onCancelClick while onOkClick is empty; which of the two button
        // labels triggers each callback is decided inside TipsDialog.
        TipsDialog.makeDialog(GoodsSourceListDetails.this, "提示", "是否删除该票货源", "否", "是", new TipsDialog.onDialogListener() {
            @Override
            public void onOkClick() {

            }

            @Override
            public void onCancelClick() {
                // Only flag 3 uses the often-sent delete endpoint; 0, 2 and any other value use
                // the regular one.
                if (flag==3){
                    getDeleteOftenGoods();
                }else {
                    getDeleteGoods();
                }

            }
        }).show();

    }

    private WebViewClient webViewClient=new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean istrue=false;
            // Matches "tel:" anywhere in the URL, not only as its scheme.
            if(!StringUtil.isEmpty(url)&&url.contains("tel:")){
                // 调用拨号程序
                Intent callIntent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call; returning true keeps the WebView from trying to load the tel: link itself.
                startActivity(callIntent);
                istrue=true;
            }else{
                istrue=super.shouldOverrideUrlLoading(view, url);
            }
            return istrue;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stops the page load whenever this error callback fires, leaving the page as far as
            // it got.
            webView.stopLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load on any certificate error instead of proceeding.
            handler.cancel();
        }
    };

    /**
     * 删除货源接口调用
     *
     */
    private void getDeleteGoods() {
        // showDialog comes from FrameActivity and decides whether a spinner is shown;
        // hideLoadingDialog is still called in both callbacks.
        if (showDialog) showLoadingDialog();

        HomeAPI.getInstance().getDeleteGoods(id, new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                showToast("删除成功");
                Bundle bundle=new Bundle();
                // Passes flag on so the reopened list selects the matching tab: 2 opens tab 1, 3
                // opens tab 2, anything else tab 0.
                bundle.putInt("flag",flag);
                openActivity(QutationListActivity.class,bundle);
                // Finishes the earlier list screens so the newly opened list takes their place
                // instead of stacking on top of them.
                if (QutationListActivity.activity != null) QutationListActivity.activity.finish();
                if (GoodsQutationListActivity.activity != null) GoodsQutationListActivity.activity.finish();
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                hideLoadingDialog();
                // String.valueOf turns a null message into the text "null" instead of throwing.
                showToast(String.valueOf(errorMsg));
            }
        });
    }

    /**
     * 删除经常发货源接口调用
     *
     */
    private void getDeleteOftenGoods() {
        if (showDialog) showLoadingDialog();

        // Same flow as getDeleteGoods, but against the endpoint for often-sent goods sources.
        HomeAPI.getInstance().getDeleteOftenGoods(id, new ReqCallBack<String>() {

            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                showToast("删除成功");
                Bundle bundle=new Bundle();
                bundle.putInt("flag",flag);
                openActivity(QutationListActivity.class,bundle);
                if (QutationListActivity.activity != null) QutationListActivity.activity.finish();
                if (GoodsQutationListActivity.activity != null) GoodsQutationListActivity.activity.finish();
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                hideLoadingDialog();
                showToast(String.valueOf(errorMsg));
            }

        });
    }
}
