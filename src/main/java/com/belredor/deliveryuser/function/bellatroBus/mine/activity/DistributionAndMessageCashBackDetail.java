/*
 * Shows one cash-back fund-flow record. The id passed in the intent extras is sent to
 * MineAPI.getFundFlowDetail, and the parsed FundFlowDetails fills the amount, state, type name,
 * account, customer name and creation time views. The code needs id to be stored in
 * receiveDataFromPreActivity before initData sends the request, and the views to be bound in
 * initComponent before the asynchronous callback calls setDatas. A loading dialog stays up until
 * either callback runs, and the hotline view dials the customer-service number from resources.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.bean.FundFlowDetails;
import com.belredor.deliveryuser.function.base.FrameActivity;

public class DistributionAndMessageCashBackDetail extends FrameActivity {

    Toolbar mToolbar;

    TextView mDealMoney;

    TextView mDealState;

    TextView mDealTypeName;

    TextView mAccountName;

    TextView mAccountPhone;

    TextView mCreateTime;

    TextView mCustomerHotline;

    TextView mSite;

    /**
     * Fund-flow record id taken from the intent extras; if the "id" key is missing, Bundle.getInt
     * returns 0, which is then requested.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void receiveDataFromPreActivity() {
        Bundle bundle = getIntent().getExtras();
        id = bundle.getInt("id");
    }

    @Override
    protected void initData() {
        getFundFlowDetail();
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_distribution_message_cash_back);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mDealMoney = (TextView) findViewById(R.id.text_dealMoney);
        mDealState = (TextView) findViewById(R.id.text_dealState);
        mDealTypeName = (TextView) findViewById(R.id.text_dealTypeName);
        mAccountName = (TextView) findViewById(R.id.text_accountName);
        mAccountPhone = (TextView) findViewById(R.id.text_accountPhone);
        mCreateTime = (TextView) findViewById(R.id.text_createTime);
        mCustomerHotline = (TextView) findViewById(R.id.text_customerHotline);
        mSite = (TextView) findViewById(R.id.text_site);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_mine_wallet_fund_flow));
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
     * The hotline click goes through here to the base class's telPhone.
     */
    protected void call(String phoneNumber) {
        telPhone(phoneNumber);
    }

    private void getFundFlowDetail() {
        showLoadingDialog();
        System.out.println("id--"+id);
        MineAPI.getInstance().getFundFlowDetail(id, new ReqCallBack<String>(){

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // Closing the dialog first means it is dismissed even when parsing yields null.
                hideLoadingDialog();
                // getData maps the response payload onto FundFlowDetails; setDatas skips all
                // updates when this is null.
                FundFlowDetails results = jsonResponse.getData(FundFlowDetails.class);
                setDatas(results);

            }

            @Override
            public void onReqFailed(String errcode, String errmsg) {
                hideLoadingDialog();
                showRequestToast(errcode, errmsg);
            }
        });
    }

    private void setDatas(FundFlowDetails results){
        if(results != null){

            // Direction code 0 is shown as income with "+"; any other code is shown as expense
            // with "- ", so direction 2 with amount 8 gives "- " followed by StringUtil's text for
            // 8.
            if(results.getTradingTo() == 0){//收入
                mDealMoney.setText("+" + StringUtil.toString(results.getTradingAmount()));
            } else {    //支出
                mDealMoney.setText("- " + StringUtil.toString(results.getTradingAmount()));
            }

            // Codes 0 and 1 map to in progress and completed; any remaining value falls through to
            // the failed label.
            if(results.getTradingState() == 0){//交易中
                mDealState.setText("交易中");
            } else if(results.getTradingState() == 1) {  //交易完成
                mDealState.setText("交易完成");
            } else {  //交易失败
                mDealState.setText("交易失败");
            }

            mDealTypeName.setText(results.getName());
            mAccountPhone.setText(results.getAccount());
            mCreateTime.setText(results.getFormateCreateDateStr());
            mAccountName.setText(results.getCustomerName());

        }
    }
}
