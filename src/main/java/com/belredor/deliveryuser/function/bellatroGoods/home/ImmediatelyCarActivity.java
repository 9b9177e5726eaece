/*
 * Runs the screen where a user books a vehicle for immediate use. It gathers the car type,
 * addresses, goods and remarks from its custom child views. It asks the server for a price quote
 * and shows the total, the night fee and the discount lines. On the save button it packs
 * everything into a SaveOrderMode and opens SubmitOrderActivity. Two fields coordinate the flow:
 * superKiloCostStatus gates the save button while a quote is pending, and an optional orderNum
 * extra starts a chain that refills the form from a past order. EventBus delivers the remark edits
 * and the order-success signal that closes the screen.
 */
package com.belredor.deliveryuser.function.bellatroGoods.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.HomeAPISingleton;
import com.belredor.deliveryuser.api.bellatroGoods.OrderAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.AddressTagEnum;
import com.belredor.deliveryuser.function.bellatroGoods.entities.AppOrOwner;
import com.belredor.deliveryuser.function.bellatroGoods.entities.CarType;
import com.belredor.deliveryuser.function.bellatroGoods.entities.CostDetailMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventOrderSuccess;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventServiceData;
import com.belredor.deliveryuser.function.bellatroGoods.entities.InsuranceCofig;
import com.belredor.deliveryuser.function.bellatroGoods.entities.OrderDetail;
import com.belredor.deliveryuser.function.bellatroGoods.entities.PriceDataMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.SaveOrderMode;
import com.belredor.deliveryuser.function.bellatroGoods.entities.SearchLocation;
import com.belredor.deliveryuser.function.bellatroGoods.mine.IssueWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.service.AccountStateService;
import com.belredor.deliveryuser.utils.LocationPermissionUtil;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.belredor.deliveryuser.widgets.view.LabelDialog;
import com.belredor.deliveryuser.widgets.view.immediately.ViewAddress;
import com.belredor.deliveryuser.widgets.view.immediately.ViewCarInfor;
import com.belredor.deliveryuser.widgets.view.immediately.ViewExplain;
import com.belredor.deliveryuser.widgets.view.immediately.ViewGoodsInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the listener for the car-info view's time, night-price and car-type callbacks and for
 * the address view's item clicks, so each of those views reports back here to trigger repricing or
 * address picking.
 */
public class ImmediatelyCarActivity extends BaseUserActivity implements ViewCarInfor.OnTimeClickListener, ViewAddress.OnAddessItemClickListener, ViewCarInfor.OnChangeCarTypeClickListener {

    /**
     * Title of the LabelDialog opened by the night-fee info icon; the dialog body comes from
     * DIALOG_MESSAGE, which only a successful quote sets.
     */
    private static final String DIALOG_EXPLAIN = "夜间服务费说明";
    private static final String TAG = "ImmediatelyCarActivity";
    private ViewCarInfor mViewCarInfor;
    private ViewGoodsInfo mViewGoodsInfo;
    private ViewExplain mViewExplain;
    private ViewAddress mViewAddress;
    private TextView mAllCostCount;
    private TextView text_AllCost;
    private TextView mNightCount;
    private ImageView mNightExplain;
    private LinearLayout llayout_Night;
    /**
     * Built in the instance initializer below, which runs during construction and before any
     * lifecycle method, so it is already non-null when setUpView attaches it to the buttons.
     */
    private View.OnClickListener listener;
    private Button mSave;
    private Intent intent;

    private String isBackArticleValue;
    private String newMessage;
    private String newMessageDescribe;
    private CarType carType;
    private SearchLocation locationData;
    private List<CarType> mCarTypeList;
    private List<String> categoriesList;
    private List<String> lenOptList;

    private double _balance;
    private double amount;
    private String counponId;
    private String orderNum;
    /**
     * Filled by updateViewShow from the quote's description, using an empty string when that is
     * empty; stays null until a quote succeeds.
     */
    private String DIALOG_MESSAGE;
    /**
     * Shared by the native and the web address pickers; onActivityResult forwards a result only
     * for this code together with RESULT_OK.
     */
    private int REQUEST_CODE_ADDRESS = 5;
    private int REQUEST_CODE_NEW_MESSAGE = 6;

    private OrderDetail orderDetail = null;
    private String counpUseType = null;
    private String couponsNumber = null;
    /**
     * Pricing gate: 1 means no quote request is outstanding (the initial value, and the value
     * after a successful quote); getPriceData sets it to 0, and it stays 0 if the request fails or
     * returns a non-success code.
     */
    private int superKiloCostStatus = 1;
    private DecimalFormat df = null;
    /**
     * Time of the last "pricing" toast, used to throttle that toast to once every 4000 ms.
     */
    private long exitTime = 0;

    /**
     * Default payment method; a re-order overwrites it from the old order, and it is forwarded to
     * the submit page, not to the price request.
     */
    private int payType = 6;  //支付方式
    private int payer = 1; //付款方
    private int insuranceType = 0;  //保费类型
    private double insurance = 0.00;  //保费
    /**
     * Set from the server's app-or-H5 answer; stays 0 until that reply arrives, so the native
     * picker is used until then.
     */
    private int receiveAddressFlag = 0;  //为2时通过H5页面选择地址
    /**
     * A single instance reused for every navigation, refilled with the latest quote and car type
     * just before each use.
     */
    private CostDetailMode costHashMap;
    private PriceDataMode priceDataMode;
    private ArrayList<InsuranceCofig.insuranceTypes> insuranceTypeList;  //保费类型
    private ArrayList<InsuranceCofig.insuranceConfigs> insuranceList;  //保费
    private boolean rewardStatus;

    @Override
    protected void setUpContentView() {
        // Registered here and unregistered in onDestroy, so the two @Subscribe methods receive
        // events for the whole life of the screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_immediately_car, R.string.immediatelyCarsTitle, 0);
        insuranceTypeList = new ArrayList<>();
        insuranceList = new ArrayList();
        // Asynchronous, so address clicks made before the reply still use the native picker.
        getAppOrH5();
    }

    @Override
    protected void setUpView() {
        df = new DecimalFormat("0.00");
        mViewAddress = (ViewAddress) findViewById(R.id.mViewAddress);
        mViewAddress.registerOnClickAddress(this);
        mViewCarInfor = (ViewCarInfor) findViewById(R.id.mViewCarInfor);
        mViewCarInfor.registerOnNightPrice(this);
        mViewCarInfor.registerOnClickCarTypeText(this);
        mViewGoodsInfo = (ViewGoodsInfo) findViewById(R.id.mViewGoodsInfo);
        mViewExplain = (ViewExplain) findViewById(R.id.mViewExplain);
        mSave = (Button) findViewById(R.id.mSave);
        mAllCostCount = (TextView) findViewById(R.id.mAllCostCount);
        text_AllCost = (TextView) findViewById(R.id.text_AllCost);
        mNightCount = (TextView) findViewById(R.id.mNightCount);
        mNightExplain = (ImageView) findViewById(R.id.mNightExplain);
        llayout_Night = (LinearLayout) findViewById(R.id.llayout_Night);
        mSave.setOnClickListener(listener);
        mNightExplain.setOnClickListener(listener);
        costHashMap = new CostDetailMode();
        // The location-permission check and the insurance config request both run after every view
        // reference is assigned.
        LocationPermissionUtil.chechLocationPermission(this);
        getInsuranceCofig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted when an order has been placed, so this booking screen closes behind the finished
     * flow.
     */
    @Subscribe
    public void onEvenFinish(EventOrderSuccess even) {
        finish();
    }


    /**
     * Keeps the service choice and the driver message for the SaveOrderMode and shows them through
     * a throwaway OrderDetail that carries only those two fields.
     */
    @Subscribe
    public void onEvenService(EventServiceData even) {
        newMessage = even.getService();
        newMessageDescribe = even.getNewMessage();
        OrderDetail detail=new OrderDetail();
        detail.setOtherServicesDesc(newMessageDescribe);
        detail.setOtherServices(newMessage);
        mViewExplain.setRepeatExplainData(detail);
        LogUtil.d(TAG,"给司机留言"+even.getService()+"  "+even.getNewMessage());
    }


    /**
     * 初始化监听事件
     */
    {
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Copies the latest quote and car type into costHashMap and passes it as a
                    // Serializable extra to the cost-details page.
                    case R.id.mAllCostCount://费用明细
                        costHashMap.setPriceDataMode(priceDataMode);
                        costHashMap.setCarType(mViewCarInfor.getCarType());
                        Intent costIntent = new Intent(ImmediatelyCarActivity.this, CostDetailsActivity.class);
                        Bundle bundle= new Bundle();
                        bundle.putSerializable("CostDetail", costHashMap);
                        costIntent.putExtras(bundle);
                        startActivity(costIntent);
                        break;
                    case R.id.mNightExplain:
                        LabelDialog.makeDialog(ImmediatelyCarActivity.this, DIALOG_EXPLAIN, DIALOG_MESSAGE, "我知道了", new LabelDialog.onDialogListener() {
                            @Override
                            public void onOkClick() {
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        }).show();
                        break;
                    case R.id.mSave:
                        LogUtil.d(TAG,"superKiloCostStatus: "+superKiloCostStatus);
                        // When no quote is pending, the tap proceeds; otherwise it re-requests
                        // pricing instead of navigating, so a stale or failed quote is retried
                        // rather than submitted.
                        if (superKiloCostStatus == 1) {
                            // Starts the account-state service alongside the navigation;
                            // getNextStep still runs whether or not validation passes.
                            setAccountStateQuery();
                            getNextStep();
                        } else {
                            setUpdataAllPriceToast();
                        }
                        break;
                }
            }

        };

    }


    /**
     * If the address view fails validation, it only resets the button text. Otherwise it requests
     * a new quote on every call and throttles the toast. For example, taps at 0 s, 1 s and 5 s
     * show the toast at 0 s and 5 s, yet all three send a request.
     */
    private void setUpdataAllPriceToast() {
        if (!mViewAddress.validationData()) {
            mSave.setText("下一步");
        } else {
            if (System.currentTimeMillis() - exitTime > 4000) {
                ToastUtils.showToastShort(this, "计价中，请稍等或检查网络设置");
                exitTime = System.currentTimeMillis();
            }
            getPriceData();
        }
    }


    private void setAccountStateQuery() {
        Intent intent = new Intent(ImmediatelyCarActivity.this, AccountStateService.class);
        startService(intent);
    }


    /**
     * 点击下一步时跳转到提交订单页面
     */
    public void getNextStep() {

        // Both views must validate; if either fails, the tap does nothing further here.
        if (mViewCarInfor.validationData() && mViewAddress.validationData()) {
            isBackArticleValue=mViewExplain.isBackArticle();

            costHashMap.setPriceDataMode(priceDataMode);

            costHashMap.setCarType(mViewCarInfor.getCarType());

            // The explain data fills two constructor slots, and the road list is passed both as a
            // list and as its toString form; the shipper and receiver descriptions come from the
            // last quote held in priceDataMode.
            SaveOrderMode saveOrder = new SaveOrderMode(mViewExplain.getExplainData(), mViewCarInfor.getOrderType(), mViewCarInfor.getDepartTime(),
                    mViewCarInfor.getCarType(), isBackArticleValue, mViewAddress.getAddRoadList(), mViewAddress.getStartSearchLocation(),
                    mViewAddress.getEndSearchLocation(), mViewCarInfor.getCarID(), mViewGoodsInfo.getGoodsName(), mViewGoodsInfo.getTon(),
                    mViewGoodsInfo.getSquare(), newMessageDescribe, newMessage, mViewExplain.getExplainData(), mViewCarInfor.getCarLenght(), mViewCarInfor.getCarTypeDemand(),
                    mViewAddress.getAddRoadList().toString(), counpUseType,mViewAddress.getAddressPath(),priceDataMode.getShipperDesc(),  priceDataMode.getReceiverDesc());

            LogUtil.d(TAG, "mode: " + saveOrder);

            Intent intentWay = new Intent(this, SubmitOrderActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("SaveOrder", saveOrder);

            bundle.putInt("payType", payType);        //支付方式
            bundle.putInt("payer", payer);
            bundle.putSerializable("insuranceTypeList", insuranceTypeList);   //保费
            bundle.putSerializable("insuranceList", insuranceList);  //金额
            // The same insurance config list is sent under two keys so the next page gets it both
            // as its options and as its update data.
            bundle.putSerializable("insuranceListUpdateData", insuranceList);   //更新数据转给下一个页面

            intentWay.putExtras(bundle);
            startActivity(intentWay);
        }

    }

    /**
     * Two entry paths: the car-type list page supplies CarTypeData and CarTypeList, while
     * actionActivity supplies only orderNum, so in the re-order path carType is null and the form
     * is filled asynchronously from the fetched order.
     */
    @Override
    protected void setUpData(Bundle savedInstanceState) {
        intent = this.getIntent();
        carType = (CarType) intent.getSerializableExtra("CarTypeData");
        mCarTypeList = (List<CarType>) intent.getSerializableExtra("CarTypeList");
        orderNum = intent.getStringExtra("orderNum");
        locationData = (SearchLocation) intent.getSerializableExtra("location");

        if(!StringUtil.isEmpty(orderNum)){
            getOrderDetail(orderNum);
        }
        if (carType != null) {
            setIntentData(carType);
        }
    }

    /**
     * Feeds the chosen type's length and category options into the car-info view and the type's
     * start price and start length into the address view, which uses them for its own data.
     */
    private void setIntentData(CarType carType) {
        categoriesList = carType.getCategories();
        lenOptList = carType.getLenOpt();
        mViewCarInfor.initData(lenOptList, categoriesList, carType.getCarName(), carType.getId(), mCarTypeList);
        mViewCarInfor.judgeDataShowForm();
        mViewAddress.setCarTypeData(carType.getId(),carType.getStartPrice(),carType.getStartLength());
    }

    /**
     * Replaced with the server's car-type list during a re-order, and passed to the car-info view
     * as its selectable types.
     */
    protected List<CarType> mDataList = new ArrayList<>();

    /**
     * 来自再次下单
     */
    public static void actionActivity(Context context, String orderNum) {
        Intent intent = new Intent(context, ImmediatelyCarActivity.class);
        intent.putExtra("orderNum", orderNum);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Prepares a native AddressInfoActivity intent with TYPE 1 for the start or 2 for the end
     * address, but launches an IssueWebViewActivity instead when receiveAddressFlag is 2. Either
     * way the result returns under REQUEST_CODE_ADDRESS.
     */
    @Override
    public void onPopItemClick(AddressTagEnum tag, SearchLocation location) {
        Intent intent = new Intent(ImmediatelyCarActivity.this, AddressInfoActivity.class);
        if (tag == AddressTagEnum.TAG_START) {
            intent.putExtra("TYPE", 1);
            intent.putExtra("RESULT_ADDRESS", location);
        } else if (tag == AddressTagEnum.TAG_END) {
            intent.putExtra("TYPE", 2);
            intent.putExtra("RESULT_ADDRESS", location);
        }
        if (receiveAddressFlag==2){
            int type=1;
            if (tag == AddressTagEnum.TAG_START) {
                type=1;
            }else {
                type=2;
            }
            // Free-text fields go through Uri.encode so spaces and non-ASCII text survive the
            // query string; coordinates and phone are appended as they are.
            String url="https://delivery.example/h5/addressMap/map.html"+"?account="+ spHelper.getStringData("account", "")+
                    "&type="+type+
                    "&prototypes="+"protogenesis"+
                    "&sendLongAdd="+Uri.encode(location.address)+
                    "&sendShortAdd="+Uri.encode(location.addressName)+
                    "&sendConLng="+location.lng+
                    "&sendConLat="+location.lat+
                    "&name="+Uri.encode(location.contactor)+
                    "&addressNum="+Uri.encode(location.customAddress)+
                    "&phoneNum="+location.tel;
            Intent inte = new Intent(ImmediatelyCarActivity.this, IssueWebViewActivity.class);
            if (tag == AddressTagEnum.TAG_START) {
                inte.putExtra("type",1);
            }else {
                inte.putExtra("type",2);
            }
            inte.putExtra("url", url);
            startActivityForResult(inte, REQUEST_CODE_ADDRESS);
        }else {
            startActivityForResult(intent, REQUEST_CODE_ADDRESS);
        }


    }

    /**
     * The raw result is handed to the address view, which parses it itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ADDRESS && RESULT_OK == resultCode) {
            mViewAddress.onResult(requestCode, resultCode, data);
        }
    }

    /**
     * Address changes arrive here and always trigger a fresh quote.
     */
    @Override
    public void onCallBackPrice() {
        getPriceData();
    }

    /**
     * The reply sets which address picker onPopItemClick uses; a failure is ignored and the native
     * picker stays.
     */
    private void getAppOrH5(){
        HomeAPISingleton.getInstance().getAppOrH5(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                AppOrOwner appOrOwner = jsonResponse.getData(AppOrOwner.class);
                receiveAddressFlag = appOrOwner.getReceiveAddressFlag();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {

            }
        });

    }

    /**
     * On success, the first entry of each list becomes the default insurance type and amount sent
     * with later price requests; on failure the lists stay empty and the defaults stay 0 and 0.00.
     */
    private void getInsuranceCofig() {
        HomeAPISingleton.getInstance().getInsuranceCofig(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                InsuranceCofig insuranceCofig=jsonResponse.getData(new TypeToken< InsuranceCofig >() {});
                insuranceTypeList=insuranceCofig.getInsuranceTypes();
                insuranceList=insuranceCofig.getInsuranceConfigs();
                insuranceType = insuranceTypeList.get(0).getCode();
                insurance = insuranceList.get(0).getAmount();
            }
            @Override
            public void onReqFailed(String status, String errorMsg) {
            }
        });
    }


    /**
     * Re-order chain: the order detail fills the address, goods and payment fields, then
     * loadCarTypeData runs. It must come second because setNewCarData reads orderDetail.
     */
    private void getOrderDetail(String orderNum) {
        String account = spHelper.getStringData("account", "");
        OrderAPISingleton.getInstance().getOrderDetails(account, orderNum, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                OrderDetail orderDetailMode = jsonResponse.getData(OrderDetail.class);
                // Only the DYCG code counts as success; any other code shows the server message
                // and leaves the form unchanged.
                if (jsonResponse != null && jsonResponse.code.equals(Code.DYCG)) {
                    orderDetail = orderDetailMode;
                    mViewCarInfor.setCarID(orderDetail.getCarTypeId());
                    mViewAddress.setRepeatAddressData(orderDetail);
                    mViewGoodsInfo.setRepeatGoodsInfoData(orderDetail);
                    payType = orderDetail.getPayType();
                    payer = orderDetail.getPayer();
                    loadCarTypeData();
                } else {
                    ToastUtils.showToastShort(ImmediatelyCarActivity.this, jsonResponse.msg+"");
                }

            }
            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(ImmediatelyCarActivity.this, errorMsg);
            }
        });
    }

    /**
     * 加载车型列表
     */
    private void loadCarTypeData() {
        // Fetches the full car-type list so the old order's type can be matched by id.
        HomeAPISingleton.getInstance().getCarype(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                if (jsonResponse != null && jsonResponse.code.equals(Code.DYCG)) {
                    List<CarType> carTypeData = jsonResponse.getData(new TypeToken<List<CarType>>() {
                    });
                    // An empty or missing list returns early, leaving mDataList and the car-info
                    // view untouched.
                    if (carTypeData == null || carTypeData.size() == 0) {
                        return;
                    }
                    mDataList = carTypeData;
                    setNewCarData(mDataList);
                } else {
                    ToastUtils.showToastShort(ImmediatelyCarActivity.this, jsonResponse.msg+"");
                }

            }
            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(ImmediatelyCarActivity.this, "网络有误");
            }
        });

    }


    /**
     * 再次下单 车子类型刷新
     *
     * @param mDataList
     */
    private void setNewCarData(List<CarType> mDataList) {
        // Matches by car type id; a match re-initialises the car-info view with that type's
        // options and then restores the old order's choices, and no match changes nothing.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getId() == orderDetail.getCarTypeId()) {
                CarType carType = mDataList.get(i);
                mViewCarInfor.initData(carType.getLenOpt(), carType.getCategories(), carType.getCarName(), orderDetail.getCarTypeId(), mDataList);
                mViewCarInfor.setRepeatCarInfoData(orderDetail);
            }
        }
    }


    /**
     * Marks pricing as pending before sending the request, so save taps during the request reprice
     * instead of navigating. Only a DYCG reply clears the flag and restores the button text.
     */
    private void getPriceData() {
        mSave.setText("计价中");
        superKiloCostStatus = 0;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("account", spHelper.getStringData("account", ""));
        params.put("orderType", String.valueOf(mViewCarInfor.getOrderType()));
        params.put("latLng", mViewAddress.getAddressPath());
        params.put("reserveTime", mViewCarInfor.getDepartTime());
        params.put("carTypeId", String.valueOf(mViewCarInfor.getCarID()));
        // The quote request always sends payment method 3, independent of the payType field.
        params.put("payType", 3);
        params.put("insuranceType", insuranceType);     //保费类型
        params.put("insurance", insurance);     //保费
        
        HomeAPISingleton.getInstance().getPrice(params, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {

                LogUtil.d(TAG, "getPrice: " + jsonResponse.toString());
                if (jsonResponse != null && jsonResponse.code.equals(Code.DYCG)) {
                    PriceDataMode data = jsonResponse.getData(PriceDataMode.class);
                    priceDataMode = data;
                    updateViewShow(priceDataMode);
                    mSave.setText("下一步");
                    superKiloCostStatus = 1;
                }

            }
            @Override
            public void onReqFailed(String status, String errorMsg) {
                // The flag stays 0 here, so the next save tap goes through setUpdataAllPriceToast
                // and tries again.
                mSave.setText("计价中");
                ToastUtils.showToastShort(ImmediatelyCarActivity.this, errorMsg);
            }
        });
    }

    /**
     * Always shows the balance total and shows the night row only for a non-zero night amount. The
     * discount line is picked in order. A positive discount uses the amount wording when the
     * max-discount flag is set and the rate wording otherwise; for example, a discount of 5 with
     * the flag set formats 5 and the cash amount. With no discount, a relief value of 0 hides the
     * line, and any other value shows the plain cash-pay line.
     */
    private void updateViewShow(PriceDataMode priceDataMode) {

        DIALOG_MESSAGE=StringUtil.isEmpty(priceDataMode.getDesc())?"":priceDataMode.getDesc();


        if (priceDataMode.getNightAmount() == 0) {    //判断是否有夜间价格
            mAllCostCount.setText("¥" + priceDataMode.getBalancePayAmount()+"");
            llayout_Night.setVisibility(View.GONE);
        } else {
            mAllCostCount.setText("¥" + priceDataMode.getBalancePayAmount()+"");
            mNightCount.setText(Html.fromHtml(getString(R.string.ImmediatelyRewardNight, priceDataMode.getNightAmount())));
            llayout_Night.setVisibility(View.VISIBLE);
        }

        if (priceDataMode.getDiscountsAmount() > 0) {      //判断有无折扣
            if (priceDataMode.getMaxDiscountsAmountFlag()) {
                text_AllCost.setText(Html.fromHtml(getString(R.string.ImmediatelyRewardDiscountsPrice, priceDataMode.getDiscountsAmount(), priceDataMode.getCashPayAmount())));

            } else {
                text_AllCost.setText(Html.fromHtml(getString(R.string.ImmediatelyRewardDiscounts, priceDataMode.getDiscounts(), priceDataMode.getCashPayAmount())));
            }
            text_AllCost.setVisibility(View.VISIBLE);

        }else if (priceDataMode.getBalancePayIsRelief() == 0) {        //判断是否有优惠减免

            text_AllCost.setVisibility(View.GONE);
            mAllCostCount.setText("¥" + priceDataMode.getBalancePayAmount()+"");

        } else {

            text_AllCost.setText(Html.fromHtml(getString(R.string.ImmediatelyRewardAllPrice, priceDataMode.getCashPayAmount())));
            text_AllCost.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Night-time changes reprice only once an end location exists.
     */
    @Override
    public void onCallBackNightPrice() {
        if (mViewAddress.getEndSearchLocation() != null) {
            getPriceData();
        }
    }

    /**
     * Reprices only when the total text is non-empty, that is, once a total has been shown.
     */
    @Override
    public void onChangePrice() {
        if (!StringUtil.isEmpty(mAllCostCount.getText().toString())) {
            getPriceData();
        }
    }

}
