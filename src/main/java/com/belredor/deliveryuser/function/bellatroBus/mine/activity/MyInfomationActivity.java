/*
 * Shows the logged-in customer's profile and links to wallet recharge. The customer id is read
 * from preferences, and initData asks MineAPI for that customer's GoodsProfile. A successful
 * response fills the texts, the avatar and the identity badge, and stores the avatar URL in
 * headUrl. Clicking the avatar opens a full photo view only once headUrl is non-empty. Either
 * recharge view opens the recharge screen and keeps this one on the back stack.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.bean.GoodsProfile;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.utils.UniversalImageLoaderUtil;

public class MyInfomationActivity extends FrameActivity implements View.OnClickListener {

    Toolbar mToolbar;
    ImageView headPoarit;
    TextView customerName;
    TextView phone;
    TextView addressDetail;
    TextView businessAddr;
    TextView recharge;
    TextView reChargeMoney;
    ImageView identity;

    /**
     * Read from preferences rather than from the launching intent, and used as the key of the
     * profile request.
     */
    long customerId;
    private GoodsProfile profile;
    /**
     * Starts empty so that avatar clicks do nothing until a profile with a URL has loaded.
     */
    private String headUrl = "";

    @Override
    protected void receiveDataFromPreActivity() {
        customerId = preference.getLong("customerId");
    }

    @Override
    protected void initData() {
        getGoodsProfile();
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_my_infomation);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        headPoarit = (ImageView) findViewById(R.id.goodsInfo_avater);
        customerName = (TextView) findViewById(R.id.customer_name);
        phone = (TextView) findViewById(R.id.phone);
        addressDetail = (TextView) findViewById(R.id.company_name_title);
        businessAddr = (TextView) findViewById(R.id.business_address_detail);
        recharge = (TextView) findViewById(R.id.recharge);
        reChargeMoney = (TextView) findViewById(R.id.rechargeMoney);
        identity = (ImageView) findViewById(R.id.owner_identity);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_goods_profile));
    }

    @Override
    protected void initListener() {
        headPoarit.setOnClickListener(this);
        recharge.setOnClickListener(this);
        reChargeMoney.setOnClickListener(this);
    }

    private void getGoodsProfile() {
        showLoadingDialog();
        MineAPI.getInstance().getGoodsProfile(customerId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // If the data parses to null, the views keep their layout contents and headUrl
                // stays empty.
                profile = jsonResponse.getData(GoodsProfile.class);
                if (profile != null) {
                    customerName.setText(profile.getCustomerName());
                    addressDetail.setText(profile.getCompanyName());
                    businessAddr.setText(profile.getCompanyAddress());
                    // A null URL is stored as-is, and TextUtils.isEmpty treats null as empty, so
                    // the avatar click still does nothing.
                    headUrl = profile.getHeadPortrait();
                    ImageLoader.getInstance().displayImage(headUrl, headPoarit, UniversalImageLoaderUtil.getInstance());
                    // Only examine == 2 shows the badge. Any other value, for example 1 or 0,
                    // removes it from the layout with GONE.
                    identity.setVisibility(profile.getExamine() == 2 ? View.VISIBLE : View.GONE);
                    phone.setText(profile.getMobile());
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // A failed load shows the error message, and headUrl keeps its initial value, so
                // the avatar click opens nothing.
                hideLoadingDialog();
                showRequestToast(status, errorMsg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goodsInfo_avater:
                // Skips opening the photo screen until a non-empty URL has been loaded.
                if (TextUtils.isEmpty(headUrl)) {
                    break;
                }
                bellatroUtil.openDisplayPhotoActivity(this, headUrl);
                break;

            // Both the amount view and the recharge label lead to the same recharge screen.
            case R.id.rechargeMoney:
                openActivityNotClose(MineWalletRechargeActivity.class, null);
                break;

            case R.id.recharge:
                openActivityNotClose(MineWalletRechargeActivity.class, null);
                break;
        }
    }
}
