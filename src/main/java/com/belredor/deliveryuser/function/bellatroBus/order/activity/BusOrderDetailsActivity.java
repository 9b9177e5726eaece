/*
 * Shows one order's details by loading a web page whose query string carries the order number and
 * the stored customer id, each AES-encrypted and then URL-encoded. The order arrives either as
 * separate orderNo and goodsSourceId extras (keyId 1001 to 1004) or as a JSON order object parsed
 * into order. The toolbar menu icon opens a PopupWindow list whose item clicks open a contract
 * page, a quotation list, agent details, driver details or insurance details, all built from order
 * fields. Separate rows open an evaluation page and the goods-source editor, and the WebViewClient
 * turns tel: links into dialer intents.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bellatro.frameworkxutil.util.FenguoUtil;
import com.bellatro.frameworkxutil.util.JsonUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.bean.OrderList;
import com.belredor.deliveryuser.encrypt.AES256Cipher;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.home.activity.GoodsQutationListActivity;
import com.belredor.deliveryuser.function.bellatroBus.home.activity.ModifyGoodsSourceActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MineInsuranceDetailActivity;
import com.belredor.deliveryuser.function.bellatroBus.order.adapter.PopwindowListAdapter;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

public class BusOrderDetailsActivity extends FrameActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    Toolbar toolbar;
    ImageView ivMenu;
    WebView webView;
    RelativeLayout rlComment, rlResendGoods;

    private PopupWindow popupWindow;
    /**
     * Only the value 3 shows the comment row.
     */
    private int flag;
    /**
     * Chooses how the order is read from the extras and, when 0 or below, shows the menu icon.
     */
    private int keyId;
    /**
     * Raw JSON kept as received so it can be passed on unchanged to the quotation list.
     */
    private String orderNo, orderList;

    private long goodsSourceId;
    private ListView listView;
    private PopwindowListAdapter adapter;
    /**
     * Set only in the JSON branch; the menu that leads to popWindow and onItemClick is visible
     * only when keyId is 0 or below, which always takes that branch.
     */
    private OrderList.Order order;

    /**
     * Each base address ends with a question mark so query fragments are appended directly, first
     * parameter without an ampersand.
     */
    private String detailsUrl = "https://logistics.example/front/f/tpl/order_detail.act?";
    private String agentUrl = "https://logistics.example/front/f/tpl/getInfo.act?";
    private String commentUrl = "https://logistics.example/front/evaluateH5/toTplEvaluateAgent.android?";

    /**
     * Query-string fragments built in initComponent; orderAgreementUrl is chosen per click in
     * onItemClick.
     */
    private String orderNoDetails, custId, orderAgreementUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void receiveDataFromPreActivity() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            flag = bundle.getInt("flag", 0);
            keyId = bundle.getInt("keyId", 0);
            // For example keyId 1002 reads orderNo and goodsSourceId straight from the extras and
            // leaves order null; any other value, including the default 0, parses orderList
            // instead.
            if (keyId == 1001 || keyId == 1002 || keyId == 1003 || keyId == 1004){
                orderNo = bundle.getString("orderNo");
                goodsSourceId = bundle.getLong("goodsSourceId", 0);
            }else{
                orderList = bundle.getString("orderList");
                order = JsonUtil.fromJson(bundle.getString("orderList"), OrderList.Order.class);
                orderNo= order.getOrderNo();
                goodsSourceId = order.getGoodsSourceId();
            }
        }
    }

    @Override
    protected void initData() {


    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_bus_order_details);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ivMenu = (ImageView) findViewById(R.id.ivMenu);
        webView = (WebView) findViewById(R.id.detaile_webview);
        rlComment = (RelativeLayout) findViewById(R.id.rlComment);
        rlResendGoods = (RelativeLayout) findViewById(R.id.rlResendGoods);

        setToolbar(toolbar, R.id.tvTitle, getString(R.string.title_activity_order_details));

        // JavaScript is enabled for the loaded page; built-in zoom is on but its on-screen
        // controls are hidden, so only pinch zoom is offered.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.setWebViewClient(webViewClient);
        try {
            // Each value is encrypted on its own and then URL-encoded so characters in the cipher
            // text that are special in a query string are escaped.
            orderNoDetails = "orderNo=" + URLEncoder.encode(AES256Cipher.AES_Encode(orderNo), "utf-8");
                // Starts with an ampersand because it is joined after the orderNo fragment.
                custId = "&customerId=" + URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(preference.getLong("customerId"))), "utf-8");
        } catch (Exception e) {
            // If encoding throws, the fragments stay null and the concatenation below inserts the
            // text null in their place.
            e.printStackTrace();
        }
        detailsUrl = detailsUrl + orderNoDetails + custId;
        webView.loadUrl(detailsUrl);

        // For example flag 2 hides the comment row and flag 3 shows it.
        rlComment.setVisibility(flag == 3 ? View.VISIBLE : View.GONE);
        // keyId 1001 hides the menu icon; keyId 0 shows it.
        ivMenu.setVisibility(keyId <= 0? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        ivMenu.setOnClickListener(this);
        rlComment.setOnClickListener(this);
        rlResendGoods.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMenu:
                popWindow();
                break;
            case R.id.rlComment:
                // Starts as the bare base so that, if encryption fails, the evaluation page still
                // opens without parameters.
                String url = commentUrl;
                try {
                    String  orderNum = "orderIdStr=" + URLEncoder.encode(AES256Cipher.AES_Encode(orderNo), "utf-8");
                    String  custId = "&custId=" + URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(preference.getLong("customerId"))), "utf-8") ;
                    url = commentUrl + orderNum + custId;
                }catch (Exception e){
                    e.printStackTrace();
                }
                FenguoUtil.openWebViewActivity(this, "评价", url, "");
                break;
            case R.id.rlResendGoods:
                // Records an analytics event, then opens the goods-source editor, passing
                // goodsSourceId under the key goodsId.
                MobclickAgent.onEvent(this,"11");
                Bundle bundle = new Bundle();
                bundle.putLong("goodsId",goodsSourceId);
                openActivityNotClose(ModifyGoodsSourceActivity.class,bundle);
                break;
        }
    }

    private void popWindow() {
        final View v = LayoutInflater.from(this).inflate(
                R.layout.popwindow_list, null);
        // The list rows depend on order status and insurance fields; onItemClick assumes the
        // adapter puts its rows at positions 0 to 4 in the order its switch handles them.
        adapter = new PopwindowListAdapter(this,order.getOrderStatusId(),order.getInsuranceType(),order.getInsuranceId());
        listView = (ListView) v.findViewById(R.id.pop_topbtn_List);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Width is a fixed 440 pixels and the last argument makes the window focusable;
        // showAsDropDown then shifts it 300 pixels left of the icon's left edge.
        popupWindow = new PopupWindow(v, 440, LayoutParams.WRAP_CONTENT, true);//创建一个窗口
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popwindow_bg));
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);// 设置PopupWindow可获得焦点
        popupWindow.setOutsideTouchable(true);// 设置PopupWindow外部可触摸
        popupWindow.showAsDropDown(ivMenu, -300, 0); //设置从控件的什么位置开始弹出PopupWindow
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions not listed fall through to the dismiss call, so the popup closes after any
        // tap.
        switch (position) {
            // 交易合同/协议
            case 0:
                String goodsId = "", agentID = "", custId = "";
                try {
                    goodsId = "goodsSourceId=" + URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(goodsSourceId)), "utf-8") ;
                    agentID = "&agentId=" + URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(order.getAgentId())), "utf-8") ;
                    custId = "&consignorId=" + URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(preference.getLong("customerId"))), "utf-8") ;
                }catch (Exception e){
                    e.printStackTrace();
                }
                String title ;
                // payType must be numeric text when non-empty, since parseInt runs on it; for
                // example "1" picks the transport contract, while any other value picks one of two
                // agreements by isInvoice being 1 or not.
                if(!StringUtil.isEmpty(order.getPayType()) && 1 == Integer.parseInt(order.getPayType())){
                    title = "货物运输合同";
                    orderAgreementUrl = "https://logistics.example/front/f/tpl/getContractGoods.act?";
                }else{
                    if (order.getIsInvoice() == 1) {
                        title = "货主与示例物流交易协议";
                        orderAgreementUrl = "https://logistics.example/front/f/tpl/getTplConsignmenAgreement.act?";
                    } else {
                        title = "货主与示例平台交易协议";
                        orderAgreementUrl = "https://logistics.example/front/f/tpl/getTranServicesArg.act?";
                    }
                }
                // payType为1时不带货主参数
                if (!StringUtil.isEmpty(order.getPayType()) && 1 == Integer.parseInt(order.getPayType())) {
                    FenguoUtil.openWebViewActivity(this, title, orderAgreementUrl + goodsId + agentID, "");
                }
                else {
                    FenguoUtil.openWebViewActivity(this, title, orderAgreementUrl + goodsId + agentID + custId, "");
                }
                break;
            // 订单详情
            case 1:
                Bundle bundle = new Bundle();
                // Passes the same JSON this screen received, plus orderDetails 1, to the quotation
                // list.
                bundle.putString("orderList", orderList);
                bundle.putInt("orderDetails", 1);
                openActivityNotClose(GoodsQutationListActivity.class, bundle);
                break;
            // 经纪人资料
            case 2:
                String url = agentUrl;
                try {
                    // The agent's id is sent under the customerId parameter of the agent page.
                    url = agentUrl +  "customerId=" + URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(order.getAgentId())), "utf-8");
                }catch (Exception e){
                    e.printStackTrace();
                }
                FenguoUtil.openWebViewActivity(this, "经纪人资料",  url, "");
                break;

            // 司机资料
            case 3:
                // A driver id of 0 or below means no driver is assigned, so a toast is shown
                // instead; otherwise CarTeamDetailsActivity reads the id from the driverId key.
                if(order.getDriverId() > 0){
                    Bundle b = new Bundle();
                    b.putLong("driverId", order.getDriverId());
                    openActivityNotClose(CarTeamDetailsActivity.class, b);
                }else{
                    showToast("暂无司机资料");
                }
                break;

            // 投保详情
            case 4:
                Bundle b = new Bundle();
                // The insurance detail screen reads the insurance id under the key id.
                b.putInt("id", order.getInsuranceId());
                openActivityNotClose(MineInsuranceDetailActivity.class, b);
                break;
        }
        popupWindow.dismiss();
    }


    private WebViewClient webViewClient = new WebViewClient(){
        /**
         * 拦截tel:链接，打开拨号界面
         * @param view
         * @param url
         * @return
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Matches tel: anywhere in the address; returning true stops the WebView from loading
            // it, so the dialer opens instead.
            if(!StringUtil.isEmpty(url) && url.contains("tel:")){
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
                startActivity(intent);
                return true;
            }else{
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


        /**
         * 页面报错时停止加载
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stops the page from loading further after the WebView reports an error.
            webView.stopLoading();
        }
    };
}
