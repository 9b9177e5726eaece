/*
 * Shows the details of one wallet fund-flow record for withdrawal, transfer and similar types, on
 * the same layout as the top-up screen. The extras supply the record id and a tradingType.
 * initComponent uses that type to set labels: 2003 reveals the detail block and 2009 renames the
 * account title. initData fetches the record, and setDatas fills the common fields. It then
 * switches on the record's own trading type, which can relabel the account title again or fill the
 * bank detail line. The hotline text dials customer service through call.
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

public class WithdrawalRecordAndInsureanceAndTransferDetail extends FrameActivity {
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

    private int id;
    /**
     * Comes from the extras and is checked only in initComponent. setDatas uses the type carried
     * by the loaded record instead.
     */
    private int tradingType;//交易类型

    @Override
    protected void receiveDataFromPreActivity() {
        // The caller must pass extras, and getInt yields 0 for a missing key.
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


        // Only 2003 makes the detail block visible. 2009 changes the title alone, and other types
        // keep the layout defaults.
        if (tradingType==2003){
            mAccountTitle.setText("提现账户");

            mDetailLayout.setVisibility(View.VISIBLE);
            mDetailTile.setText("提现明细");

        }else if (tradingType==2009){
            mAccountTitle.setText("交易对象");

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
                // A null result reaches setDatas, which then changes nothing.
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
                // tradingTo 0 gives "+" directly before the amount. Any other value gives "- "
                // with a space.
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

            mAccountName.setText(details.getCustomerName());
            mDealTypeName.setText(details.getName());
            mAccountPhone.setText(details.getAccount());
            mCreateTime.setText(details.getFormateCreateDateStr());

            // Switches on the loaded record's type, so these labels are applied after load and
            // override what initComponent set from the extras.
            switch (details.getTradingType()){
                case 2003:
                    String str = details.getBankCard();
                    // Keeps the last five characters with spaces left in. "6222000012345678" gives
                    // "(45678)", while "1234 5678" gives "( 5678)". The card string must be
                    // non-null and at least five characters long.
                    mDetailName.setText(details.getBankName() + "(" + str.substring(str.length() - 5, str.length()) + ")");
                    mDetailMoney.setText(StringUtil.toString(details.getTradingAmount()));
                    break;
                case 2007:
                case 2008:
                    // Types 2007 and 2008 share this label. Any type not listed leaves the title
                    // from initComponent.
                    mAccountTitle.setText("对方账户");
                    break;
            }



        }
    }
}
