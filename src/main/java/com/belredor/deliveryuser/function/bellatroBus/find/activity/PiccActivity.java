/*
 * Collects the insured person, goods and transport details for an insurance request and passes
 * them to a confirmation screen. The "add_insurance_type" extra sets flag: 801 gives flag 1 and
 * also reads an order id, and any other value gives 0. initComponent prefills the insured-person
 * section from preferences. Each time the keyboard hides, it parses the goods value and asks
 * HomeAPI for the rate and cost, which are written into the insurance section. commitInsurance
 * validates the three sections and hands their data to AffirmInsuranceActivity through a sticky
 * EventBus event.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.CheckUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.bean.GoodNode;
import com.belredor.deliveryuser.bean.InsuranceUpdataDataEven;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.widgets.view.InputListenerLayout;
import com.belredor.deliveryuser.widgets.view.InsuranceInfoView;
import com.belredor.deliveryuser.widgets.view.InsuredPersonView;
import com.belredor.deliveryuser.widgets.view.TransportInfoView;

import org.greenrobot.eventbus.EventBus;

/**
 * 填写保险信息界面
 */
public class PiccActivity extends FrameActivity {

    Toolbar mToolbar;
    TextView mNext;
    /**
     * Insured-person section, prefilled from the stored "name", "account" and "idNumber"
     * preferences.
     */
    InsuredPersonView mPiccStep1;
    /**
     * Goods and insurance section; its goods value drives the rate lookup, and the lookup result
     * fills its rate and cost.
     */
    InsuranceInfoView mPiccStep3;
    TransportInfoView mPiccStep4;
    ImageButton delectTitleHintImagBtn;
    RelativeLayout titleHint;
    InputListenerLayout layout;
    /**
     * Value of the "add_insurance_type" extra; only 801 is treated differently.
     */
    private int addInsuranceType;
    /**
     * Read only for type 801; for any other type it stays 0.
     */
    private int orderId;
    int flag;

    @Override
    protected void receiveDataFromPreActivity() {
        // The "add_insurance_type" int extra is required; 801 (insurance for an existing order) also
        // reads the order's "orderId" int extra, and initData treats it specially.
        addInsuranceType=getIntent().getExtras().getInt("add_insurance_type");
        if (addInsuranceType==801){
            orderId=getIntent().getExtras().getInt("orderId");
        }
    }

    @Override
    protected void initData() {
        // flag is sent as the rate type to getGoodsRate and posted with the event. When it is 1,
        // the orderId read from the extras is posted too; otherwise 0 is posted.
        if (addInsuranceType==801){
            flag=1;
        }else {
            flag=0;
        }
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_picc);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mNext = (TextView) findViewById(R.id.next);
        mPiccStep1 = (InsuredPersonView) findViewById(R.id.picc_step1);
        mPiccStep3 = (InsuranceInfoView) findViewById(R.id.picc_step3);
        mPiccStep4 = (TransportInfoView) findViewById(R.id.picc_step4);
        delectTitleHintImagBtn=(ImageButton) findViewById(R.id.imageBtn_delectTitlehint);
        titleHint=(RelativeLayout)findViewById(R.id.Rlayout_titleHint);
        layout=(InputListenerLayout)findViewById(R.id.scrollView_view);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_picc));
        // The stored account value is used as the contact phone.
        mPiccStep1.setCustomerName(preference.getString("name"));
        mPiccStep1.setContactPhone(preference.getString("account"));
        mPiccStep1.setIdCard(preference.getString("idNumber"));
        // The rate is recalculated when the keyboard closes, not on each keystroke.
        layout.setOnChangedListener(new InputListenerLayout.OnChangedListener() {
            @Override
            public void onChanged(boolean keyboardShown) {
             if (!keyboardShown){
                 // An empty goods value skips the lookup. Non-numeric text shows a toast and
                 // sends no request.
                 if (!CheckUtil.isNull(mPiccStep3.getGoodsValue())){
                     double _goodsValue;
                     try {
                         _goodsValue=Double.parseDouble(mPiccStep3.getGoodsValue());
                     } catch (NumberFormatException e) {
                         showToast("请输入正确的货物价值");
                         return;
                     }
                     // For example, "0" or "-5" parse without error but are rejected with the same
                     // toast, while "1200.5" sends rateFormula(flag, 1200.5).
                     if (_goodsValue<=0){
                         showToast("请输入正确的货物价值");
                     }else {
                         rateFormula(flag, _goodsValue);
                     }
                 }

             }
            }
        });

    }


    /**
     * Sends the rate type and the goods value. Success overwrites the rate and cost shown in the
     * insurance section; failure shows a toast and leaves the earlier values in place.
     */
    private void rateFormula(int type,double goodsValue) {
        HomeAPI.getInstance().getGoodsRate(type, goodsValue, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                GoodNode goodNode = jsonResponse.getData(GoodNode.class);
                mPiccStep3.setInsuranceRate(goodNode.getRate());
                mPiccStep3.setInsuranceCost(goodNode.getCost());
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                showRequestToast(status, errorMsg);
            }
        });
    }

    @Override
    protected void initListener() {
        delectTitleHintImagBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    titleHint.setVisibility(View.GONE);
            }
        });
    }

    public void commitInsurance() {
        // Sections are checked in this order: insured person, transport, then insurance. Checking
        // stops at the first section that fails, so later sections are not validated.
        if (mPiccStep1.validationData()) {
            if (mPiccStep4.validationData()) {
                if (mPiccStep3.validationData()) {
                    // The data is handed over by EventBus as a sticky event, which
                    // AffirmInsuranceActivity reads when it starts.
                    EventBus.getDefault().postSticky(new InsuranceUpdataDataEven(mPiccStep1.getCustomerName(),
                            mPiccStep1.getContactPhone(),
                            mPiccStep4.getStartDestination(),
                            mPiccStep4.getEndDestination(),
                            mPiccStep4.getStartDestinationIds(),
                            mPiccStep4.getEndDestinationIds(),
                            mPiccStep4.getTransport(),
                            mPiccStep4.getStartTime(),
                            mPiccStep3.getGoodsName(),
                            mPiccStep3.getGoodsValue(),
                            mPiccStep3.getInsuranceRate(),
                            mPiccStep3.getInsuranceCost(),
                            flag,
                            flag == 1 ? orderId : 0,
                            mPiccStep4.getStringStartTime(),
                            mPiccStep1.getIdCard(),
                            mPiccStep3.getGoodsWegiht(),
                            mPiccStep3.getPackageCode(),
                            mPiccStep1.getIdLicence()
                    ));
                    // This activity is not finished here, so pressing back returns to the filled
                    // form.
                    startActivity(new Intent(this, AffirmInsuranceActivity.class));
                }
            }
        }
    }
}
