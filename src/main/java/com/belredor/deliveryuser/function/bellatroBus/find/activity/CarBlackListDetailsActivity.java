/*
 * Loads and shows the full record of one blacklisted vehicle, whose id arrives from the list
 * screen. receiveDataFromPreActivity reads the id, initComponent binds the views and requests the
 * detail, and setDatas fills the views from the response. The avatar URL is kept in a field so
 * that tapping the image can hand it to the photo display screen.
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
import com.belredor.deliveryuser.bean.CarBlackListDetails;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.utils.UniversalImageLoaderUtil;

/**
 * 车辆黑名单 详情
 */
public class CarBlackListDetailsActivity extends FrameActivity {
    private String headPortrait;//头像
    /**
     * Taken from the intent extra "id"; setDatas also uses it when formatting the plate and the ID
     * number.
     */
    private long id;

    Toolbar mToolbar;
    TextView mCarNumber;
    TextView mCarInfo;
    ImageView mCarOwnerAvater;
    TextView mCarNamePhone;
    TextView mMainLine;
    TextView mIdCardNumber;
    TextView mBlackListTime;
    TextView mAccidentReason;
    TextView mAccidentDetails;

    @Override
    protected void receiveDataFromPreActivity() {
        // The caller must put a long under "id"; getIntent().getExtras() is used without a check,
        // so an Intent with no extras fails here.
        id = getIntent().getExtras().getLong("id");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_car_black_list_details);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mCarNumber = (TextView) findViewById(R.id.car_number);
        mCarInfo = (TextView) findViewById(R.id.car_info);
        mCarOwnerAvater = (ImageView) findViewById(R.id.car_owner_avater);
        mCarNamePhone = (TextView) findViewById(R.id.car_name_phone);
        mMainLine = (TextView) findViewById(R.id.main_line);
        mIdCardNumber = (TextView) findViewById(R.id.id_card_number);
        mBlackListTime = (TextView) findViewById(R.id.black_list_time);
        mAccidentReason = (TextView) findViewById(R.id.accident_reason);
        mAccidentDetails = (TextView) findViewById(R.id.accident_details);

        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_car_black_list_details));

        // id has to be set by receiveDataFromPreActivity before this call, or the request goes out
        // with the field's default 0.
        getVehBlackDetail(id);
    }

    @Override
    protected void initListener() {
        mCarOwnerAvater.setOnClickListener(new View.OnClickListener() {//点击图片事件
            @Override
            public void onClick(View v) {
                // headPortrait is only set once setDatas runs; a tap before the detail arrives
                // passes the field's default null.
                bellatroUtil.openDisplayPhotoActivity(CarBlackListDetailsActivity.this, headPortrait);
            }
        });
    }

    /**
     * 获取   车辆黑名单详情
     */
    protected void getVehBlackDetail(long id) {
        HomeAPI.getInstance().getVehBlackDetail(id, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                CarBlackListDetails carBlackListDetails = jsonResponse.getData(CarBlackListDetails.class);
                // A null payload leaves the views as laid out, and a failed request only shows a
                // toast.
                if (carBlackListDetails != null) {
                    setDatas(carBlackListDetails);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                showRequestToast(status, errorMsg);
            }
        });
    }

    //设置布局
    public void setDatas(CarBlackListDetails mData) {
        //获取 头像
        headPortrait = mData.getHeadPortrait();
        ImageLoader.getInstance().displayImage(mData.getHeadPortrait(), mCarOwnerAvater, UniversalImageLoaderUtil.getInstance());
        // Formatted with the blacklist record id, whereas the list row passes the customer id to
        // the same helpers.
        mCarNumber.setText(bellatroUtil.getLicensePlate(mData.getLicensePlate(), id));
        // Vehicle type and length are joined with three spaces into one line, and name and mobile
        // with one space.
        mCarInfo.setText(bellatroUtil.getVehicleType(mData.getVehicleType()) + "   " + bellatroUtil.getVehicleLong(mData.getVehicleLong()));
        mCarNamePhone.setText(mData.getCustomerName() + " " + mData.getMobile());
        mIdCardNumber.setText(bellatroUtil.getIdNumber(mData.getIdNumber(), id));
        mMainLine.setText(mData.getMainContent());//         主要运营线路
        mBlackListTime.setText(bellatroUtil.getLongToDateString(mData.getBlackTime()));
        mAccidentReason.setText(mData.getCause());
        mAccidentDetails.setText(mData.getCauseDetail());

    }

}
