/*
 * Shows one wallet fund-flow record. receiveDataFromPreActivity stores the record id from the
 * Intent extras. initData sends that id to MineAPI.getFundFlowDetail, and setDatas copies the
 * returned FundFlowDetails fields into the TextViews bound in initComponent. So id must be read
 * before initData runs, and the views must be bound before the response arrives. A loading dialog
 * covers the request and is hidden on both success and failure. Tapping the hotline text dials the
 * customer-service number from resources.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.bean.FundFlowDetails;
import com.belredor.deliveryuser.function.base.FrameActivity;

public class MineWalletFundFlowDetail extends FrameActivity {


    TextView mDealMoney;
    TextView mDealState;
    TextView mDealTypeName;
    TextView mAccountName;
    TextView mAccountPhone;
    TextView mDealDetai;
    TextView mDetailName;
    TextView mDetailMoney;
    TextView mOrderFormNumber;
    TextView mStartAddress;
    TextView mEndAddress;
    TextView mLoadingTime;
    TextView mCreateTime;
    TextView mCustomerHotline;
    LinearLayout mdealDetaiLayout;
    LinearLayout mDetaiLayout;
    LinearLayout mLoadingTimeLayout;
    LinearLayout mOrderFormNumberLayout;
    LinearLayout mWaybillLayout;
    TextView mAccountTitle;
    TextView mDetailTile;
    TextView mWaybillTitle;
    TextView mLoadingTimeTitle;
    LinearLayout mAccountLayout;
    Toolbar mToolbar;
    TextView mDealDetaiTitle;
    /**
     * Record id from the "id" extra; it is the only key sent with the detail request.
     */
    private int id;
    private int tradingType;


    @Override
    protected void receiveDataFromPreActivity() {
        // getExtras() is used without a null check, so the launching Intent must carry a Bundle;
        // getInt yields 0 for a missing key.
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("id");
        tradingType = bundle.getInt("tradingType");
    }

    @Override
    protected void initData() {
        getFundFlowDetail();
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_wallet_fund_flow_detail);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mDealMoney = (TextView) findViewById(R.id.text_dealMoney);
        mDealState = (TextView) findViewById(R.id.text_dealState);
        mDealTypeName = (TextView) findViewById(R.id.text_dealTypeName);
        mAccountName = (TextView) findViewById(R.id.text_accountName);
        mAccountPhone = (TextView) findViewById(R.id.text_accountPhone);
        mDealDetai = (TextView) findViewById(R.id.text_dealDetai);
        mDetailName = (TextView) findViewById(R.id.text_detailName);
        mDetailMoney = (TextView) findViewById(R.id.text_detailMoney);
        mOrderFormNumber = (TextView) findViewById(R.id.text_orderFormNumber);
        mStartAddress = (TextView) findViewById(R.id.text_startAddress);
        mEndAddress = (TextView) findViewById(R.id.text_endAddress);
        mLoadingTime = (TextView) findViewById(R.id.text_loadingTime);
        mCreateTime = (TextView) findViewById(R.id.text_createTime);
        mCustomerHotline = (TextView) findViewById(R.id.text_customerHotline);
        mAccountTitle = (TextView) findViewById(R.id.text_accountTitle);
        mDetailTile = (TextView) findViewById(R.id.text_detailTile);
        mWaybillTitle = (TextView) findViewById(R.id.text_waybillTitle);
        mLoadingTimeTitle = (TextView) findViewById(R.id.text_loadingTimeTitle);
        mAccountLayout = (LinearLayout) findViewById(R.id.Llayout_account);
        mdealDetaiLayout = (LinearLayout) findViewById(R.id.Llayout_dealDetai);
        mDetaiLayout = (LinearLayout) findViewById(R.id.Llayout_detail);
        mLoadingTimeLayout = (LinearLayout) findViewById(R.id.Llayout_loadingTime);
        mOrderFormNumberLayout = (LinearLayout) findViewById(R.id.Llayout_orderFormNumber);
        mWaybillLayout = (LinearLayout) findViewById(R.id.Llayout_waybill);
        mDealDetaiTitle = (TextView) findViewById(R.id.text_dealDetaiTitle);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_mine_wallet_fund_flow));
    }

    @Override
    protected void initListener() {
        mCustomerHotline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number comes from the customer_service_phone string resource and goes
                // through call, so a subclass can change how it is dialled.
                call(context.getString(R.string.customer_service_phone));
            }
        });
    }

    /**
     * Thin hook over the base activity's telPhone; protected so subclasses can override the
     * dialling.
     */
    protected void call(String phoneNumber) {
        telPhone(phoneNumber);
    }

    private void getFundFlowDetail() {
        showLoadingDialog();
        // On success the data is parsed as FundFlowDetails and shown. On failure the error number
        // and message go to showRequestToast, and the views keep their layout defaults.
        MineAPI.getInstance().getFundFlowDetail(id, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                FundFlowDetails detail = jsonResponse.getData(FundFlowDetails.class);
                setDatas(detail);
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                hideLoadingDialog();
                showRequestToast(errorNo, errorMsg);
            }
        });
    }

    private void setDatas(FundFlowDetails detail) {
        // A null detail leaves every view as the layout defined it.
        if (detail != null) {
            // The sign comes from tradingTo: 0 gives "+", any other value gives "-". With
            // tradingTo 2 and amount 25, the text is "-" followed by StringUtil's text for 25.
            if (detail.getTradingTo() == 0) {// 0 收入  其他 支出
                mDealMoney.setText("+" + StringUtil.toString(detail.getTradingAmount()));
            } else {
                mDealMoney.setText("-" + StringUtil.toString(detail.getTradingAmount()));
            }
            // Three-way state text: 0 is in progress, 1 is completed, and any other value,
            // negatives included, shows failed.
            if (detail.getTradingState() == 0) { // 0 交易中  1 交易完成  其他 交易失败
                mDealState.setText("交易中");
            } else if (detail.getTradingState() == 1) {
                mDealState.setText("交易完成");
            } else {
                mDealState.setText("交易失败");
            }
            mDealTypeName.setText(detail.getName());
            mAccountName.setText(detail.getCustomerName());
            mAccountPhone.setText(detail.getAccount());

            // The deal-detail line repeats the same name shown as the type name above.
            mDealDetai.setText(detail.getName());
            mOrderFormNumber.setText(detail.getOrderNo());
            mStartAddress.setText(detail.getStartName());
            mEndAddress.setText(detail.getDestinationName());
            // The loading-time row shows finishOnwayTime. The creation time uses the bean's
            // pre-formatted string, not a raw date.
            mLoadingTime.setText(detail.getFinishOnwayTime());
            mCreateTime.setText(detail.getFormateCreateDateStr());
        }
    }
}
