/*
 * Shows the details of one wallet fund-flow record on the recharge-style layout.
 * receiveDataFromPreActivity takes id and tradingType from the intent extras. initComponent uses
 * tradingType to reveal and label the detail block for types 1000, 1012, 1013 and 1014. initData
 * then fetches the record by id, and setDatas fills the amount, status, account and bank line. The
 * hotline text dials customer service through call.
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

public class TopUpDetail extends FrameActivity {
    Toolbar mToolbar;
    TextView mDealMoney;
    TextView mDealState;
    TextView mDealTypeName;
    TextView mAccountName;
    TextView mAccountPhone;
    TextView mCreateTime;
    TextView mCustomerHotline;
    TextView mAccountTitle;
    //适用交易方式为提现和充值
    LinearLayout mDetailLayout;
    TextView mDetailName;
    TextView mDetailTile;
    TextView mDetailMoney;

    /**
     * Record id used as the key of the MineAPI request.
     */
    private int id;
    /**
     * Read from the extras and used only in initComponent, so it must be set before that method
     * runs.
     */
    private int tradingType;//交易类型

    @Override
    protected void receiveDataFromPreActivity() {
        // The caller must start this screen with extras. getInt returns 0 for a missing key, which
        // would request record 0.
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
        setContentView(R.layout.activity_mine_wallet_fund_flow_detailtwo);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mDealMoney = (TextView) findViewById(R.id.text_dealMoney);
        mDealState = (TextView) findViewById(R.id.text_dealState);
        mDealTypeName = (TextView) findViewById(R.id.text_dealTypeName);
        mAccountName = (TextView) findViewById(R.id.text_accountName);
        mAccountPhone = (TextView) findViewById(R.id.text_accountPhone);
        mCreateTime = (TextView) findViewById(R.id.text_createTime);
        mCustomerHotline = (TextView) findViewById(R.id.text_customerHotline);
        mAccountTitle = (TextView) findViewById(R.id.text_accountTitle);
        mDetailLayout = (LinearLayout) findViewById(R.id.Llayout_detail);
        mDetailName = (TextView) findViewById(R.id.text_detailName);
        mDetailTile = (TextView) findViewById(R.id.text_detailTile);
        mDetailMoney = (TextView) findViewById(R.id.text_detailMoney);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_mine_wallet_fund_flow));


        // Any other type, for example 2003, leaves the detail block and titles as the layout
        // defines them.
        if (tradingType == 1000 || tradingType == 1012 || tradingType == 1013 || tradingType == 1014) {
            mDetailLayout.setVisibility(View.VISIBLE);
            mAccountTitle.setText("充值账号");

            mDetailTile.setText("充值明细");

        }

    }

    @Override
    protected void initListener() {
        mCustomerHotline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call(context.getString(R.string.customer_service_phone));
            }
        });
    }

    /**
     * Single place that dials, used by the hotline click.
     */
    protected void call(String phoneNumber) {
        telPhone(phoneNumber);
    }

    private void getFundFlowDetail() {
        showLoadingDialog();
        MineAPI.getInstance().getFundFlowDetail(id, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // A null result is passed on, and setDatas then leaves every view unchanged.
                FundFlowDetails details = jsonResponse.getData(FundFlowDetails.class);
                setDatas(details);
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showRequestToast(status, errorMsg);
            }
        });
    }

    private void setDatas(FundFlowDetails details) {
        if (details != null) {
            //交易金额
            if (details.getTradingTo() == 0) {
                mDealMoney.setText("+" + StringUtil.toString(details.getTradingAmount()));
            } else {
                mDealMoney.setText("- " + StringUtil.toString(details.getTradingAmount()));
            }

            //交易状态
            if (details.getTradingState() == 0) {
                mDealState.setText("交易中");
            } else if (details.getTradingState() == 1) {
                mDealState.setText("交易完成");
            } else {
                mDealState.setText("交易失败");
            }

            mDealTypeName.setText(details.getName());
            mAccountPhone.setText(details.getAccount());
            mCreateTime.setText(details.getFormateCreateDateStr());
            mAccountName.setText(details.getCustomerName());

            // For "6222 0000 1234" (length 14, so over 4), the spaces are stripped to
            // "622200001234" and the line becomes the bank name followed by "(1234)".
            String str = details.getBankCard();
            if (!StringUtil.isEmpty(str) && str.length() > 4) {
                if (str.contains(" ")) {
                    str = str.replace(" ", "");
                }
                mDetailName.setText(details.getBankName() + "(" + str.substring(str.length() - 4, str.length()) + ")");
            } else {
                // Null, empty or short card numbers show the bank name alone.
                mDetailName.setText(details.getBankName());
            }

            // The detail amount is shown without the sign used in the header amount.
            mDetailMoney.setText(StringUtil.toString(details.getTradingAmount()));

        }
    }
}
