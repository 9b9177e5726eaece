/*
 * Shows the details of one blacklisted goods owner, fetched by id. The id comes from the intent's
 * "id" extra. initComponent binds the views, sets the toolbar title and requests the details
 * through HomeAPI. A successful response goes to setDatas, which fills every text field, loads the
 * avatar and keeps its URL for the avatar click listener, which opens the photo viewer. A failed
 * request only shows a toast built from the status and message.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.bean.GoodsBlackListDetails;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.utils.UniversalImageLoaderUtil;

/**
 * 获取货主黑名单详情界面
 */
public class GoodsBlackListDetailsActivity extends FrameActivity {
    Toolbar mToolbar;
    TextView mGoodsName;
    TextView mGoodsNumber;
    ImageView mGoodsOwnerAvater;
    TextView mIdCardNumber;
    TextView mCompanyName;
    TextView mCampanyAddress;
    TextView mMainLine;
    TextView mBlackListTime;
    TextView mAccidentReason;
    TextView mAccidentDetails;

    /**
     * Blacklist entry id, read from the "id" long extra; initComponent sends it with the detail
     * request, so it must be set before that method runs.
     */
    private long id;

    /**
     * Avatar URL kept by setDatas. It stays null until a successful response arrives, so an
     * earlier tap on the avatar passes null to openDisplayPhotoActivity.
     */
    private String  headPortrait;

    @Override
    protected void receiveDataFromPreActivity() {
        // The intent must carry extras; a bundle without the "id" key yields 0, and 0 is then
        // requested.
        id = this.getIntent().getExtras().getLong("id");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_goods_black_list_details);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mGoodsName = (TextView) findViewById(R.id.goods_name);
        mGoodsNumber = (TextView) findViewById(R.id.goods_number);
        mGoodsOwnerAvater = (ImageView) findViewById(R.id.goods_owner_avater);
        mIdCardNumber = (TextView) findViewById(R.id.id_card_number);
        mCompanyName = (TextView) findViewById(R.id.company_name);
        mCampanyAddress = (TextView) findViewById(R.id.campany_address);
        mMainLine = (TextView) findViewById(R.id.main_line);
        mBlackListTime = (TextView) findViewById(R.id.black_list_time);
        mAccidentReason = (TextView) findViewById(R.id.accident_reason);
        mAccidentDetails = (TextView) findViewById(R.id.accident_details);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_goods_black_list_details));
        // The request is sent only after every view is bound, because the success callback writes
        // straight into them.
        getGoohBlackDetail(id);
    }

    @Override
    protected void initListener() {
        mGoodsOwnerAvater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bellatroUtil.openDisplayPhotoActivity(GoodsBlackListDetailsActivity.this,headPortrait);
            }
        });
    }

    protected void getGoohBlackDetail(long id) {
        HomeAPI.getInstance().getGooBlackDetail(id, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                GoodsBlackListDetails details = jsonResponse.getData(GoodsBlackListDetails.class);
                // A response without data leaves the views as the layout defines them.
                if (details != null)
                    setDatas(details);
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // On failure, no field is touched; only the toast appears.
                showRequestToast(status, errorMsg);
            }
        });
    }

    public void setDatas(GoodsBlackListDetails details) {
        mGoodsName.setText(details.getCustomerName());
        headPortrait=details.getHeadPortrait();
        // The third argument supplies the image loader's display options from
        // UniversalImageLoaderUtil.
        ImageLoader.getInstance().displayImage(details.getHeadPortrait(), mGoodsOwnerAvater, UniversalImageLoaderUtil.getInstance());
        mGoodsNumber.setText(details.getMobile());
        mIdCardNumber.setText(details.getIdNumber());
        mCompanyName.setText(details.getCompanyName());
        mCampanyAddress.setText(details.getCompanyAddress());
        mMainLine.setText(details.getMainContent());
        // The blacklist time arrives as a long and is formatted for display by bellatroUtil.
        mBlackListTime.setText(bellatroUtil.getLongToDateString(details.getBlackTime()));
        mAccidentReason.setText(details.getCause());
        mAccidentDetails.setText(details.getCauseDetail());
    }
}
