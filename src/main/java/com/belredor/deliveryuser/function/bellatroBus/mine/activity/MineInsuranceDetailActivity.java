/*
 * Shows one insurance policy's details, fetched by the record id passed in from the list screen,
 * and lets the user dial customer service. receiveDataFromPreActivity must store the id before
 * initData sends the request. The response callback writes into the views bound in initComponent,
 * so those views must be bound by the time it returns. setDatas maps the response onto labels and
 * chooses wording for coded fields such as policy type and route.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.DateUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.bean.InsuranceDetail;
import com.belredor.deliveryuser.function.base.FrameActivity;

public class MineInsuranceDetailActivity extends FrameActivity {

    Toolbar mToolbar;

    /**
     * Record id from the launching screen's extras; it is 0 when the key is absent.
     */
    private int id;
    TextView mUserName;
    TextView mUserPhone;
    TextView mIdCard;
    TextView mGoodsName;
    TextView mGoodsValue;
    TextView mTransportNum;
    TextView mFrom;
    TextView mTo;
    TextView mTime;
    TextView mPolicyNo;
    TextView mInsuranceRate;
    TextView mInsuranceFee;
    TextView mPurchaseTime;
    TextView mServicePhont;

    TextView mWeight;
    TextView mPackage;
    TextView mTransitPlace;
    TextView mGoodsType;
    TextView mInsuranceType;
    TextView tvIdcarHit;

    TextView mTransPort;
    @Override
    protected void receiveDataFromPreActivity() {
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with a bundle.
        id = getIntent().getExtras().getInt("id");
    }

    @Override
    protected void initData() {
        // Only the request starts here, and every view is filled later in setDatas.
        getInsuranceDetail();
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_insurance_detail_new);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mUserName = (TextView) findViewById(R.id.user_name);
        mUserPhone = (TextView) findViewById(R.id.user_phone);
        mIdCard = (TextView) findViewById(R.id.text_idcard);
        tvIdcarHit= (TextView) findViewById(R.id.tvIdcarHit);
        mGoodsName = (TextView) findViewById(R.id.goods_name);
        mGoodsValue = (TextView) findViewById(R.id.goodsValue);
        mTransportNum = (TextView) findViewById(R.id.transport_num);
        mFrom = (TextView) findViewById(R.id.from);
        mTo = (TextView) findViewById(R.id.to);
        mTime = (TextView) findViewById(R.id.time);
        mPolicyNo = (TextView) findViewById(R.id.text_policy_No);
        mInsuranceRate = (TextView) findViewById(R.id.insurance_rate);
        mInsuranceFee = (TextView) findViewById(R.id.insurance_fee);
        mPurchaseTime = (TextView) findViewById(R.id.purchase_time);
        mServicePhont = (TextView) findViewById(R.id.service_phont);

        mWeight = (TextView) findViewById(R.id.goods_weight);
        mPackage = (TextView) findViewById(R.id.goods_package);
        mTransitPlace = (TextView) findViewById(R.id.tv_transitPlace);
        mGoodsType = (TextView) findViewById(R.id.goods_type);
        mInsuranceType = (TextView) findViewById(R.id.insurance_type);

        mTransPort= (TextView) findViewById(R.id.transPort);

        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_mine_insurance_detail));
    }

    @Override
    protected void initListener() {
        mServicePhont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number comes from a string resource, so changing it needs no code change.
                call(context.getString(R.string.customer_service_phone));
            }
        });
    }

    /**
     * Overridable hook that hands the number to the inherited telPhone.
     */
    protected void call(String phoneNumber) {
        // 拨打客服电话
        telPhone(phoneNumber);
    }

    /**
     * 查询保险单详情
     */
    private void getInsuranceDetail() {
        showLoadingDialog();
        MineAPI.getInstance().getInsuranceDetail(id, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                InsuranceDetail insuranceDetail = jsonResponse.getData(InsuranceDetail.class);
                setDatas(insuranceDetail);
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showRequestToast(status, errorMsg);
            }
        });
    }

    private void setDatas(InsuranceDetail insuranceDetail){
        // A null payload leaves every view at its layout default.
        if(insuranceDetail!=null){
            mUserName.setText(insuranceDetail.getInsuranceName());
            mUserPhone.setText(insuranceDetail.getLinkMobile());
            mGoodsName.setText(insuranceDetail.getGoodsName());
            mPolicyNo.setText(insuranceDetail.getPolicyNoLong());
            mFrom.setText(insuranceDetail.getStartDestination());
            mTo.setText(insuranceDetail.getEndDestination());
            // The start time goes through getTime() and is formatted as a date only, while the
            // purchase time string is formatted down to the minute.
            mTime.setText(DateUtil.parseToString(insuranceDetail.getStartTime().getTime(), "yyyy-MM-dd"));
            mPurchaseTime.setText(DateUtil.parseToString(insuranceDetail.getCreateTimeStr(),"yyyy-MM-dd HH:mm"));
            // The rate is shown per mille, so a value of 3 displays as 3‰.
            mInsuranceRate.setText(insuranceDetail.getInsuranceRate()+"‰");
            mInsuranceFee.setText("￥"+String.valueOf(insuranceDetail.getInsuranceCost()));
            mTransportNum.setText(insuranceDetail.getLicensePlate());
            // Goods value gets a yuan suffix, and the weight below gets a tonne suffix.
            mGoodsValue.setText(insuranceDetail.getGoodsValue() +" 元");

            // An empty personal ID number falls back to the business licence number. The label set
            // next uses the same test, so both must change together.
            mIdCard.setText(!StringUtil.isEmpty(insuranceDetail.getInsurantIdNumber()) ? insuranceDetail.getInsurantIdNumber():insuranceDetail.getInsurantLicence());
            tvIdcarHit.setText(!StringUtil.isEmpty(insuranceDetail.getInsurantIdNumber()) ? "身份号码：":"营业执照号码：");

            mWeight.setText(insuranceDetail.getGoodsWeight()+"吨");
            mPackage.setText(insuranceDetail.getPackCode());

            mTransitPlace.setText(insuranceDetail.getTransferDestination());
            mGoodsType.setText(insuranceDetail.getGoodsType());
            // Only policyType 1 is shown as comprehensive cover, and any other value, including 0,
            // shows as basic cover.
            mInsuranceType.setText(insuranceDetail.getPolicyType() == 1 ? "综合险" : "基本险");

            // Only transportLine 2 gets the Xinjiang/Tibet/Qinghai route label, and every other
            // value shows the general domestic route.
            mTransPort.setText(insuranceDetail.getTransportLine()==2?"新疆/西藏/青海线":"国内一般输运路线");
        }
    }
}
