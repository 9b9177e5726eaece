/*
 * Recharge screen: it lists recharge packages for an amount passed in the intent and lets the user
 * top up a typed amount by WeChat or bank card. onClick validates the amount and then goes either
 * to getWeiXinRecharge → getIWXPay, which creates a server order, → IWXPay, which hands a PayReq
 * to the WeChat app, or to getBankCardRecharge, which fetches a URL and opens it. Tapping a
 * package opens CheckListItemRechargeDetailActivity with that package and orderNum. The activity
 * is registered on EventBus from setUpContentView until onDestroy, and it closes itself when an
 * EventPaySuccessReturnWallet arrives.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.bellatro.frameworkxutil.core.BaseListActivity;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.widgets.pull.BaseViewHolder;
import com.bellatro.frameworkxutil.widgets.pull.DividerItemDecoration;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventPaySuccessReturnWallet;
import com.belredor.deliveryuser.function.bellatroGoods.entities.IDCardPay;
import com.belredor.deliveryuser.function.bellatroGoods.entities.IWXPayMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.RechargeListMode;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.belredor.deliveryuser.widgets.view.TagsLayout;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 充值列表
 */

public class RechargeListActivity extends BaseListActivity<RechargeListMode> implements View.OnClickListener{

    /**
     * Reset to 1 on a reload and otherwise never changed. getRechargeList reads it only to decide
     * whether to show the list or the manual-input layout.
     */
    private int page = 1;
    private static final String TAG = "RechargeListActivity";

    private RelativeLayout llayout_import_racharge;
    private LinearLayout llayout_list;
    private EditText edRechargeMoney;
    private RadioGroup mRadioGroup;
    private Button btRecharge;
    /**
     * Read from the intent_return_wall_flag extra. When true, the pay-success event opens
     * WalletActivity before this screen finishes.
     */
    private boolean returnEventBusActivity;//标识通知关闭哪个页面
    /**
     * Read from the intent_pay_value extra (default 0.0) and sent with every package request.
     */
    private double value;
    /**
     * Read from the orderNum extra, so it is null when that extra is absent. It is forwarded
     * unchanged to the package detail screen.
     */
    private String orderNum = "";

    protected com.belredor.deliveryuser.utils.SPHelperUtils spHelper;

    private float fMoney;//充值金额

    private IWXAPI iwxapi;//微信支付对象
    @Override
    protected void setUpContentView() {
        super.setUpContentView();
        // This registration is paired with the unregister call in onDestroy. The @Subscribe
        // handler below receives events only while the activity is registered.
        EventBus.getDefault().register(this);
        // ADJUST_PAN shifts the window so that the focused amount field stays visible above the
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_recharge_list, R.string.TopListTitle);
    }
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        spHelper= com.belredor.deliveryuser.utils.SPHelperUtils.make(this);
        // The WeChat API handle must be created and the app id registered before the
        // isWXAppInstalled, isWXAppSupportAPI and sendReq calls made later.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");//初始化微信支付
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");//把appId注册到微信
        llayout_list = (LinearLayout) findViewById(R.id.llayout_list);
        llayout_import_racharge = (RelativeLayout) findViewById(R.id.llayout_import);
        edRechargeMoney= (EditText) findViewById(R.id.edRechargeMoney);
        mRadioGroup = (RadioGroup)findViewById(R.id.mRadioGroup);
        btRecharge= (Button) findViewById(R.id.btRecharge);
        returnEventBusActivity = getIntent().getBooleanExtra("intent_return_wall_flag",false);
        value = getIntent().getDoubleExtra("intent_pay_value",0.0);
        orderNum = getIntent().getStringExtra("orderNum");
        Log.i("dev_one","orderNum--->00011111"+orderNum);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        if (mDataList == null) {
            recycler.setRefreshing();
        }
        btRecharge.setOnClickListener(this);
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(this, R.drawable.list_item_decoration_shape);
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_list, parent, false);
        return new TopViewHolder(view);
    }

    @Override
    public void onClick(View view) {
        // Validation runs in order: empty input, then above 20000, then a fractional value. For
        // example, "150" passes as 150, while "99.5" is rejected because 99.5 != 99.
        String money=edRechargeMoney.getText().toString().trim();
        if (TextUtils.isEmpty(money)){
            ToastUtils.showToastShort(this,"请输入充值金额");
        }else {
            fMoney=Float.valueOf(money);
            if (fMoney>20000){
                ToastUtils.showToastShort(this,"充值金额不能大于20000元");
            }else if (fMoney!=(int)fMoney){
                ToastUtils.showToastShort(this,"充值金额必须为整数");
            }else {
                int rechageValue=Integer.valueOf(money);
                // Only the weixinCheck button selects WeChat. Any other checked button, or none,
                // goes to the bank-card path.
                if (mRadioGroup.getCheckedRadioButtonId() == R.id.weixinCheck) {
                    getWeiXinRecharge(rechageValue);
                } else {
                    getBankCardRecharge(rechageValue);
                }
            }
        }
    }

    @Override
    public void onRefresh(final int action) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }

        if (action == 1) {
            page = 1;
        }
        getRechargeList(action);
    }

    private void getRechargeList(final int action){
        MineAPISingleton.getInstance().getRechargepackages(value,new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse){
                List<RechargeListMode> list =jsonResponse.getData(new TypeToken<List<RechargeListMode>>(){});//集合
                // On a reload, old rows are cleared before the response code is checked.
                if(action==1){
                        mDataList.clear();
                        adapter.notifyDataSetChanged();
                }
                if (jsonResponse!=null&&jsonResponse.code.equals(Code.DYCG)){
                    if (list==null||list.size()==0){
                        recycler.enableLoadMore(false);
                    }else {
                        // Load-more is turned off in both branches, so the packages arrive as a
                        // single page.
                        recycler.enableLoadMore(false);
                        mDataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    // On the first page, an empty result hides the list and shows the manual
                    // amount-input layout. Any result with rows shows the list instead.
                    if (page==1&&(list==null||list.size()==0)) {//显示导入视图
                        llayout_list.setVisibility(View.GONE);
                        llayout_import_racharge.setVisibility(View.VISIBLE);
                    }else {
                        llayout_list.setVisibility(View.VISIBLE);
                        llayout_import_racharge.setVisibility(View.GONE);
                    }
                }else {
                    ToastUtils.showToastShort(RechargeListActivity.this,jsonResponse.msg);
                }
                recycler.onRefreshCompleted();

            }

            @Override
            public void onReqFailed(String status, String errorMsg){
                ToastUtils.showToastShort(RechargeListActivity.this,errorMsg);
                recycler.onRefreshCompleted();
            }
        });
    }

    /**
     * 微信充值
     */
    private void getWeiXinRecharge(int recharge) {
        // Both checks happen before any server request, so no order is created when the WeChat
        // client is missing or too old.
        if (!iwxapi.isWXAppInstalled()){
            ToastUtils.showToastShort(this,"未安装微信，请先安装微信客户端才能支付");
        } else if (!iwxapi.isWXAppSupportAPI()){
            ToastUtils.showToastShort(this,"当前微信版本过低，请先升级微信客户端");
        } else {
            getIWXPay(recharge);
        }
    }

    /**
     * 银行卡充值
     */
    private void getBankCardRecharge(int recharge) {
        String account=spHelper.getStringData("account", "");
        // The server returns an IDCardPay whose URL is opened with ACTION_VIEW. Whichever app
        // handles that URL shows the bank page.
        MineAPISingleton.getInstance().getTransNo(recharge,account,new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                IDCardPay idCardPay=jsonResponse.getData(IDCardPay.class);
                if (jsonResponse.code.equals(Code.DYCG)&&idCardPay!=null){
                    // 跳入银行界面
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(idCardPay.getUrl());
                    intent.setData(content_url);
                    startActivity(intent);
                }else {
                    ToastUtils.showToastShort(RechargeListActivity.this,""+jsonResponse.msg);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(RechargeListActivity.this,errorMsg);
            }
        });
    }

    /**
     * 微信充值
     */
    private void getIWXPay(int amount) {
        String account=spHelper.getStringData("account", "");
        LogUtil.d(TAG,"微信接口amount: "+amount);
        MineAPISingleton.getInstance().getWeiXinPay(amount, account,new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                IWXPayMode iwxPayMode=jsonResponse.getData(IWXPayMode.class);
                LogUtil.d(TAG,"请求微信: "+jsonResponse.toString());
                // The flow continues to WeChat only when the code equals Code.DYCG and the pay
                // data parsed.
                if (jsonResponse.code.equals(Code.DYCG)&&iwxPayMode!=null){
                    IWXPay(iwxPayMode);
                }else {
                    ToastUtils.showToastShort(RechargeListActivity.this,jsonResponse.msg);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(RechargeListActivity.this,"微信接口失败: "+errorMsg);
            }
        });
    }

    /**
     * 微信支付
     */
    private void IWXPay(IWXPayMode iwxPayMode) {
        LogUtil.d(TAG,"进入IWXPay");
        PayReq request = new PayReq();
        request.appId = iwxPayMode.getAppid();
        request.partnerId = iwxPayMode.getPartnerid();
        request.prepayId= iwxPayMode.getPrepayid();
        // The package field is the fixed "Sign=WXPay" string. Every other field, including the
        // signature, is copied from the server response.
        request.packageValue = "Sign=WXPay";
        request.nonceStr= iwxPayMode.getNoncestr();
        request.timeStamp= iwxPayMode.getTimestamp();
        request.sign= iwxPayMode.getSign();
        // The prepay id is stored in preferences before the request is handed to WeChat.
        spHelper.setStringData("prepayid",iwxPayMode.getPrepayid());
        // The toast is shown when sendReq returns false.
        boolean status= iwxapi.sendReq(request);
        if (!status) {
            ToastUtils.showToastShort(this,"该订单已经支付成功，请联系客服:400-0000-000");
        }
    }

    /**
     * Binds one recharge package, showing its price, total coupon value and one tag per coupon
     * promotion. A tap opens the package detail screen.
     */
    class TopViewHolder extends BaseViewHolder {

        TextView tvPrice,tvCouponNumber;
        TagsLayout tagsLayout;

        public TopViewHolder(View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvCouponNumber = (TextView) itemView.findViewById(R.id.tvCouponNumber);
            tagsLayout = (TagsLayout)itemView.findViewById(R.id.mTagsLayout);
        }

        @Override
        public void onBindViewHolder(int position) {
            RechargeListMode rechargeListMode = mDataList.get(position);
            List<RechargeListMode.CouponPromotionDtosBean> couponPromotionDtosBeen = rechargeListMode.getCouponPromotionDtos();
            // Shows the package's recharge amount wrapped as "充…元".
            tvPrice.setText("充"+rechargeListMode.getRecharge()+"元");
            tvCouponNumber.setText(rechargeListMode.getTotalCoupon()+"元优惠券");
            setTagsLayoutData(couponPromotionDtosBeen);
        }

        @Override
        public void onItemClick(View view, int position) {
            CheckListItemRechargeDetailActivity.actionActivity(RechargeListActivity.this,mDataList.get(position), orderNum);
        }
        // 设置选项列表的值
        private void setTagsLayoutData(List<RechargeListMode.CouponPromotionDtosBean> list) {
            // Holders are recycled, so the tags from the previously bound row must be removed
            // first. Without this, tags would accumulate across rows.
            tagsLayout.removeAllViews();
            if(list != null) {
                // A single WRAP_CONTENT params object is shared by every tag added in this loop.
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                for (int i = 0; i < list.size(); i++) {
                    TextView textView = new TextView(RechargeListActivity.this);
                    // Each tag shows the coupon amount and its count. For example, amount 10 with
                    // count 3 gives "10元优惠券x3张".
                    textView.setText(list.get(i).getAmount()+"元优惠券x"+list.get(i).getCount()+"张");
                    textView.setTextColor(Color.parseColor("#999999"));
                    textView.setBackgroundResource(R.drawable.tags_select_entity_shape);
                    tagsLayout.addView(textView,lp);
                }
            }
        }
    }

    /**
     * 用于接收通知关闭当前页面
     */
    @Subscribe
    public void onPaySuccessReturnWallet(EventPaySuccessReturnWallet event) {
        LogUtil.d("dev_two","接到通知关闭列表");
        // finish always runs. WalletActivity is started first only when the intent flag was true.
        if(returnEventBusActivity == true){
            Intent wallet=new Intent(this,WalletActivity.class);
            startActivity(wallet);
        }
        finish();
    }


}
