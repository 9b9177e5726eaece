/*
 * Shows the detail of one fund-flow record. The id from the starting intent's extras is sent to
 * MineAPI.getFundFlowDetail, and the response is parsed into FundFlowDetails and written into the
 * bound text views. The code needs receiveDataFromPreActivity to store id before initData sends
 * the request, and initComponent to bind the views before the success callback's setDatas writes
 * to them. A loading dialog covers the request. Tapping the hotline view dials the
 * customer-service number from resources.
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

public class AgentPayDetail extends FrameActivity {

    Toolbar mToolbar;

    TextView mDealMoney;

    TextView mDealState;

    TextView mDealTypeName;

    TextView mAccountName;

    TextView mAccountPhone;

    TextView mDealDetai;

    TextView mCreateTime;

    TextView mCustomerHotline;

    /**
     * Record id read from the intent extras and sent with the detail request; Bundle.getInt yields
     * 0 when the "id" extra is absent.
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
        setContentView(R.layout.activity_agent_pay);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mDealMoney = (TextView) findViewById(R.id.text_dealMoney);
        mDealState = (TextView) findViewById(R.id.text_dealState);
        mDealTypeName = (TextView) findViewById(R.id.text_dealTypeName);
        mAccountName = (TextView) findViewById(R.id.text_accountName);
        mAccountPhone = (TextView) findViewById(R.id.text_accountPhone);
        mDealDetai = (TextView) findViewById(R.id.text_dealDetai);
        mCreateTime = (TextView) findViewById(R.id.text_createTime);
        mCustomerHotline = (TextView) findViewById(R.id.text_customerHotline);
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
     * Routes the hotline tap to the base class's telPhone.
     */
    protected void call(String phoneNumber) {
        telPhone(phoneNumber);
    }

    private void getFundFlowDetail() {
        showLoadingDialog();
        MineAPI.getInstance().getFundFlowDetail(id, new ReqCallBack<String>(){

            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The dialog is hidden before parsing, so it closes even when the parsed result is
                // null.
                hideLoadingDialog();
                // A null result makes setDatas leave every view untouched.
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

            // Direction 0 is income and gets a plus sign; any other value is treated as expense,
            // so direction 1 with amount 50 shows "-" followed by StringUtil's text for 50.
            if(results.getTradingTo() == 0){//收入
                mDealMoney.setText("+" + StringUtil.toString(results.getTradingAmount()));
            } else {    //支出
                mDealMoney.setText("-" + StringUtil.toString(results.getTradingAmount()));
            }

            // State 0 shows in progress and 1 shows completed; every other code, including
            // unexpected ones, is displayed as failed.
            if(results.getTradingState() == 0){//交易中
                mDealState.setText("交易中");
            } else if(results.getTradingState() == 1) {  //交易完成
                mDealState.setText("交易完成");
            } else {  //交易失败
                mDealState.setText("交易失败");
            }

            mDealTypeName.setText(results.getName());
            mAccountName.setText(results.getCustomerName());
            mAccountPhone.setText(results.getAccount());
            mCreateTime.setText(results.getFormateCreateDateStr());
            // The detail line is fixed text saying an agent recharged a member; it does not come
            // from the response.
            mDealDetai.setText("代理商给会员充值");

        }
    }
}
