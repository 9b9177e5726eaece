/*
 * Shows a driver's profile for the driverId passed in by fetching it through OrderAPI and filling
 * the views from the response. initData builds the route adapter, initComponent binds the views,
 * attaches that adapter to the grid and starts the request, and the success callback fills the
 * header image, audit badge, name, plate, phone, masked id number, counts, location and vehicle
 * fields. A loading dialog covers the request and is hidden on success and on failure.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.adapter.BaseAdapterHelper;
import com.bellatro.frameworkxutil.adapter.QuickAdapter;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.OrderAPI;
import com.belredor.deliveryuser.bean.CarTeamDetails;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.utils.BellatroUtil;
import com.belredor.deliveryuser.utils.UniversalImageLoaderUtil;
import com.belredor.deliveryuser.widgets.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车队详情
 */
public class CarTeamDetailsActivity extends FrameActivity {
    MyGridView list;
    LinearLayout rl_route;
    Toolbar toolbar;

    ImageView ivHead, ivAudit;
    TextView tvUserName, tvUserTel, tv_idCard, tvTradeNumber,
             tvPublishNumber, tvLocContent, tvlocTime, tvCarType,
             tvCarLenth, tvCarNumber;

    /**
     * Stays 0 when the extra is missing; the order details screen only starts this activity with a
     * positive driver id.
     */
    private long id;
    private List<CarTeamDetails.CarTeam> datas;
    private QuickAdapter<CarTeamDetails.CarTeam> adapter;

    private BellatroUtil bellatroUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void receiveDataFromPreActivity() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            id = bundle.getLong("driverId", 0);

        }
    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
        // Created only once; initComponent passes it to the grid, so initData must run before
        // initComponent or the grid gets a null adapter.
        if (adapter == null){
            adapter = new QuickAdapter<CarTeamDetails.CarTeam>(this, R.layout.car_team_details_route) {
                @Override
                protected void convert(BaseAdapterHelper helper, CarTeamDetails.CarTeam item) {
                    // Each route cell reads as the start city, a hyphen, then the end city.
                    helper.setText(R.id.tvRoute1, item.getStartCity() + "-" + item.getEndCity());
                }
            };
        }
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_car_team_details);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ivHead = (ImageView) findViewById(R.id.ivHead);
        ivAudit = (ImageView) findViewById(R.id.ivAudit);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvUserTel = (TextView) findViewById(R.id.tvUserTel);
        tv_idCard = (TextView) findViewById(R.id.tv_idCard);
        tvTradeNumber = (TextView) findViewById(R.id.tvTradeNumber);
        tvPublishNumber = (TextView) findViewById(R.id.tvPublishNumber);
        tvLocContent = (TextView) findViewById(R.id.tvLocContent);
        tvlocTime = (TextView) findViewById(R.id.tvlocTime);
        tvCarType = (TextView) findViewById(R.id.tvCarType);
        tvCarLenth = (TextView) findViewById(R.id.tvCarLenth);
        tvCarNumber = (TextView) findViewById(R.id.tvCarNumber);
        rl_route = (LinearLayout) findViewById(R.id.rl_route);
        list = (MyGridView) findViewById(R.id.list);

        setToolbar(toolbar, R.id.tvTitle, getString(R.string.title_activity_car_team_details));

        bellatroUtil = BellatroUtil.getInstance(this);

        list.setAdapter(adapter);

        getCarTeamDetails();
    }

    @Override
    protected void initListener() {

    }


    private void getCarTeamDetails(){
        showLoadingDialog();
        OrderAPI.getInstance().getCarTeamDetails(id, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
               hideLoadingDialog();
                CarTeamDetails carTeamDetails = jsonResponse.getData(CarTeamDetails.class);
                CarTeamDetails.CarTeamInfo carTeamInfo = carTeamDetails.getInfo();
                // Replaces datas with the server's list and appends it to the adapter; the section
                // holding the routes is hidden when the list is empty.
                datas = carTeamDetails.getLines();
                adapter.addAll(datas);
                rl_route.setVisibility(datas.size() > 0? View.VISIBLE : View.GONE );

                ImageLoader.getInstance().displayImage(carTeamInfo.getHeadPortrait(), ivHead, UniversalImageLoaderUtil.getInstance());
                // 复审状态为2时显示认证标识
                ivAudit.setVisibility(carTeamInfo.getReexamine() == 2 ? View.VISIBLE : View.GONE);
                tvUserName.setText(carTeamInfo.getIdcardName());
                tvCarNumber.setText(carTeamInfo.getVehiclePlate());
                tvUserTel.setText(carTeamInfo.getMobile());
                String id_card = carTeamInfo.getIdcardNumber();
                // For an 18-character id number the first 6 and last 2 characters stay and the
                // middle 10 become asterisks, keeping the length at 18; empty or other lengths are
                // shown as they are.
                if(!StringUtil.isEmpty(id_card) && id_card.length() == 18){
                    tv_idCard.setText(id_card.substring(0, 6) + "**********" + id_card.substring(16, 18));
                }else{
                    tv_idCard.setText(id_card);
                }
                tvTradeNumber.setText(String.valueOf(carTeamInfo.getTradeTotal()));
                tvPublishNumber.setText(String.valueOf(carTeamInfo.getSourceTotal()));
                tvLocContent.setText(carTeamInfo.getCurrentLocation());

                // Date, vehicle length and vehicle type formatting are delegated to the
                // BellatroUtil instance created in initComponent.
                tvlocTime.setText(bellatroUtil.getMMddHHmmString(carTeamInfo.getLocationTime()));
                tvCarLenth.setText(bellatroUtil.getVehicleLong(carTeamInfo.getVehicleLong()));
                tvCarType.setText(bellatroUtil.getVehicleType(carTeamInfo.getVehicleType()));
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                // String.valueOf turns a null message into the text null so the toast still shows.
                showToast(String.valueOf(errorMsg));
            }
        });
    }


}
