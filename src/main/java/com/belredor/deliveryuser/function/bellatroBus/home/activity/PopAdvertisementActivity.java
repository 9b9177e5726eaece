/*
 * Shows an advertisement image and reports its dismissal to the server before closing.
 * receiveDataFromPreActivity reads the title, picture URL and detail URL, and initComponent loads
 * the picture through Universal Image Loader. Tapping the picture or the cancel icon both go
 * through closeAdvert, which differs only in whether the detail page opens afterwards. The success
 * and failure callbacks run the same steps, so the activity finishes whatever the request returns.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.FenguoUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.utils.UniversalImageLoaderUtil;

/**
 * 广告弹窗
 */
public class PopAdvertisementActivity extends FrameActivity implements View.OnClickListener {

    ImageView ivCancel;
    ImageView ivPopAdvert;

    private String pictureUrl;
    private String detailUrl;
    private String title;
    /**
     * Records the last tap: 1 for the picture, 0 for the cancel icon.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void receiveDataFromPreActivity() {
        Bundle b=getIntent().getExtras();
        // The keys must match the ones the opening screen puts in its extras.
        title =b.getString("title");
        pictureUrl=b.getString("pictureUrl");
        detailUrl=b.getString("detailUrl");
    }

    @Override
    protected void initData() {

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_pop_advert);

        ivCancel=(ImageView)findViewById(R.id.ivCancel);
        ivPopAdvert=(ImageView) findViewById(R.id.ivPopAdvert);
        // Loads the picture asynchronously into the view with the shared display options from
        // UniversalImageLoaderUtil.
        ImageLoader.getInstance().displayImage(pictureUrl,ivPopAdvert,
                UniversalImageLoaderUtil.getInstance());
        // Keeps a touch outside the window from finishing the activity, so only the two icons
        // close it, and each of them reports the close through closeAdvert.
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void initListener() {

        ivCancel.setOnClickListener(this);
        ivPopAdvert.setOnClickListener(this);

    }

    /**
     * 关闭广告
     * @param status 1 时关闭后打开详情页
     */
    private void closeAdvert(final int status) {
        showLoadingDialog();
        // The picture URL is what identifies this advertisement to the close request.
        HomeAPI.getInstance().getCloseAdvert( pictureUrl, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                // E.g. tapping the picture passes 1, so the detail page opens in a web view and
                // then this activity finishes; with 0 it only finishes.
                if(status==1) {
                    FenguoUtil.openWebViewActivity(PopAdvertisementActivity.this,title,detailUrl,"");
                }
                finish();
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                hideLoadingDialog();
                if(status==1) {
                    FenguoUtil.openWebViewActivity(PopAdvertisementActivity.this, title, detailUrl, "");
                }
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivPopAdvert:
                status=1;
                closeAdvert(status);
                break;
            case R.id.ivCancel:
                status=0;
                closeAdvert(status);
                break;
            default:
                break;
        }
    }
}
