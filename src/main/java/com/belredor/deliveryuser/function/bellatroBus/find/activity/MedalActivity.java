/*
 * Displays the cargo owner's credit profile. initComponent binds the views and immediately
 * requests the profile for the stored customerId behind the loading dialog. On success it fills in
 * avatar, name, star rating, review status and bond; on failure it toasts the server message or
 * status. The views must be bound before the request starts, because the callbacks write into
 * them.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.bean.GoodsProfile;
import com.belredor.deliveryuser.enums.ProfileExamine;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.utils.UniversalImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 信用标普：货主的信用星级、资料审核状态与保证金
 */
public class MedalActivity extends FrameActivity {

    Toolbar mToolbar;
    ImageView mHeadIv;
    TextView mNameTv;
    RatingBar mStarRb;
    TextView mStarTv;
    TextView mExamineTv;
    TextView mBondTv;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_medal);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mHeadIv = (ImageView) findViewById(R.id.ivHead);
        mNameTv = (TextView) findViewById(R.id.tvName);
        mStarRb = (RatingBar) findViewById(R.id.ratingStar);
        mStarTv = (TextView) findViewById(R.id.tvStarLevel);
        mExamineTv = (TextView) findViewById(R.id.tvExamine);
        mBondTv = (TextView) findViewById(R.id.tvBond);
        setToolbar(mToolbar, R.id.tvTitle, "信用标普");
        getGoodsProfile();
    }

    @Override
    protected void initListener() {

    }

    private void getGoodsProfile() {
        showLoadingDialog();
        MineAPI.getInstance().getGoodsProfile(preference.getLong("customerId"), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // The dialog is hidden first in both callbacks, so it closes even when the profile
                // is null and the method returns early.
                hideLoadingDialog();
                GoodsProfile profile = jsonResponse.getData(GoodsProfile.class);
                // A null profile leaves the views as laid out, with no toast.
                if (profile == null) {
                    return;
                }
                ImageLoader.getInstance().displayImage(profile.getHeadPortrait(), mHeadIv, UniversalImageLoaderUtil.getInstance());
                mNameTv.setText(profile.getCustomerName());
                // The same getStartLevel value drives both the RatingBar and the star text.
                mStarRb.setRating(profile.getStartLevel());
                mStarTv.setText("信用星级：" + profile.getStartLevel() + "星");
                mExamineTv.setText("资料审核：" + ProfileExamine.valueOf(profile.getExamine()));
                mBondTv.setText("保证金：" + profile.getBond() + "元");
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                // Falls back from the message to the status, then to a generic network error.
                showRequestToast(status, errorMsg);
            }
        });
    }
}
