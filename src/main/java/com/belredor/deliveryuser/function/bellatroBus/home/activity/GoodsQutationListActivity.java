/*
 * Shows one goods source's summary above a paged list of quotes for it, and lets the user call a
 * quoter, ask to reactivate a quote or turn a quote into an order. receiveDataFromPreActivity
 * picks one of three modes from the extras: an order passed as JSON (orderDetails 1), a bare goods
 * id (keyId 1000) whose details are fetched by getUpdateGoodsSource, or a goods source passed as
 * JSON. getDataParam fills the header from whichever object that mode holds. getQuoteGoodsList is
 * the single loader for the list: onResume, pull-down and a successful activation request load
 * page 1 with ReplaceALL, and pull-up loads the next page with AddAll. Its success path sets
 * datas, pageNum and maxPage, then refreshDatas merges datas into the adapter and updates the
 * refresh direction and the empty view.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.adapter.BaseAdapterHelper;
import com.bellatro.frameworkxutil.adapter.QuickAdapter;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.refresh.RefreshLayout;
import com.bellatro.frameworkxutil.refresh.RefreshLayoutDirection;
import com.bellatro.frameworkxutil.util.FenguoUtil;
import com.bellatro.frameworkxutil.util.JsonUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.widgets.dialog.TipsDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.bean.GoodsQuoteList;
import com.belredor.deliveryuser.bean.OrderList;
import com.belredor.deliveryuser.bean.QuotationList;
import com.belredor.deliveryuser.bean.ReleaseGoodsInfo;
import com.belredor.deliveryuser.encrypt.AES256Cipher;
import com.belredor.deliveryuser.enums.LoadType;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.order.activity.BusAddOrderActivity;
import com.belredor.deliveryuser.utils.ProvincesCascade;
import com.belredor.deliveryuser.utils.UniversalImageLoaderUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GoodsQutationListActivity extends FrameActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    Toolbar toolbar;
    ListView mListView;

    RefreshLayout mRefreshLayout;
    LinearLayout ll_noData;
    ImageView ivHint;
    TextView tvHint;
    LinearLayout ll_goodsInfo_details;
    TextView tvStartAddr, tvEndAddr;
    TextView tvPublishTime;
    ImageView tvCarId;
    TextView tvGoodsName;
    TextView tvCarLenght;
    TextView tvWeight, tvCarType;
    TextView tvLoadGoodsTime;
    TextView tvDetails;
    /**
     * Exposes the live instance statically; initComponent sets it and onDestroy clears it only if
     * it still points to this instance, so a newer instance keeps its reference.
     */
    public static GoodsQutationListActivity activity;

    /**
     * Built in initData and attached to the list in initComponent, so initData must have run
     * before initComponent.
     */
    private QuickAdapter<GoodsQuoteList.QuoteList> adapter;
    /**
     * Holds only the rows of the latest response page, not the whole list; refreshDatas adds or
     * swaps them into the adapter.
     */
    private List<GoodsQuoteList.QuoteList> datas;

    /**
     * Page the next request asks for; the response overwrites it with the server's page number,
     * and a failed append steps it back.
     */
    private int pageNum;
    /**
     * Total page count from the last response; when pageNum reaches it, refreshDatas turns off
     * pull-up.
     */
    private int maxPage;
    private long goodsSourceId;
    /**
     * Raw goods JSON kept only in the third mode and forwarded to BusAddOrderActivity when a quote
     * is ordered.
     */
    private String goodsListInfo;
    private int keyId;
    private int orderDetails;
    private ProvincesCascade pc;
    private QuotationList.GoodsSourceList goodsInfo;
    private ReleaseGoodsInfo.ReleaseGoods releaseGoods;
    private OrderList.Order orderList;
    /**
     * Passed on unchanged to GoodsSourceListDetails when the header is tapped.
     */
    private int flag;
    private String ownerUrl = "https://wywl.example/front/f/tpl/getInfo.act?";


    @Override
    protected void receiveDataFromPreActivity() {
        // Without extras every field keeps its default, so goodsSourceId stays 0 and the later
        // requests use that id.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            keyId = bundle.getInt("keyId", 0);
            orderDetails = bundle.getInt("orderDetails", 0);
            // The order branch wins over keyId, so an intent carrying both orderDetails 1 and
            // keyId 1000 is treated as an order.
            if (orderDetails == 1) {
                orderList = JsonUtil.fromJson(bundle.getString("orderList"), OrderList.Order.class);
                goodsSourceId = orderList.getGoodsSourceId();
            } else if (keyId == 1000) {
                // In this mode only the id is known; the goods details come later from
                // getUpdateGoodsSource.
                goodsSourceId = bundle.getLong("goodsId", 0);
            } else {
                goodsListInfo = bundle.getString("goodsInfo");
                goodsInfo = JsonUtil.fromJson(getIntent().getStringExtra("goodsInfo"), QuotationList.GoodsSourceList.class);
                goodsSourceId = goodsInfo.getId();
                flag = bundle.getInt("flag", 0);
            }
        }
    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
        pageNum = 1;
        // Binds one quote per row: contact button, price with trailing zeros stripped, validity,
        // remark and a status button whose action depends on buttonState.
        adapter = new QuickAdapter<GoodsQuoteList.QuoteList>(this, R.layout.activity_quotation_list_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, final GoodsQuoteList.QuoteList item) {
                ImageView ivHead = helper.getView(R.id.ivHead);
                ImageLoader.getInstance().displayImage(item.getHeadPortrait(), ivHead, UniversalImageLoaderUtil.getInstance());
                helper.setText(R.id.tvUserName, item.getCustomerName())
                        .setText(R.id.tvQuotationPrice, "￥" + bellatroUtil.subZeroAndDot(item.getQuotePrice()))
                        .setText(R.id.tvValidTime, item.getInvalidTime())
                        .setText(R.id.tvRemark, item.getRemark())
                        .setText(R.id.tvOrderStatus, item.getButtonWord())
                        .setVisible(R.id.status_track, ArrayListMin(helper, item) > 0 ? View.VISIBLE : View.GONE)
                        .setVisible(R.id.ll_bottomBtn, orderDetails == 1 || keyId == 1000?View.GONE:View.VISIBLE);

                // The label is switched for one fixed mobile value and otherwise asks to place a
                // call; the emptiness check keeps equals from running on null.
                helper.setText(R.id.tvTel, !StringUtil.isEmpty(item.getMobile()) && item.getMobile().equals("4000000000") ? "联系客服" : "拨打电话");
                helper.setOnClickListener(R.id.rl_tel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records a Umeng analytics event before dialing; the other handlers
                        // record their own event ids the same way.
                        MobclickAgent.onEvent(GoodsQutationListActivity.this,"8");
                        telPhone(item.getMobile());
                    }
                });
                TextView tv_order_status = helper.getView(R.id.tvOrderStatus);
                // State 1 (waiting for approval) greys the status button; every other state uses
                // the active icon and black text.
                if (item.getButtonState() == 1) {
                    tv_order_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_place_order_gray, 0, 0, 0);
                    tv_order_status.setTextColor(getResources().getColor(R.color.text_color_third));
                } else {
                    tv_order_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.order_place_order, 0, 0, 0);
                    tv_order_status.setTextColor(getResources().getColor(R.color.color_000000));
                }
                helper.setOnClickListener(R.id.rlOrder, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 0 offers to reactivate an expired quote, 1 only shows a toast, 2 places
                        // an order from the quote; any other value does nothing.
                        switch (item.getButtonState()) {
                            case 0://预约报价
                                MobclickAgent.onEvent(GoodsQutationListActivity.this,"10");
                                applyQuoteDialg(item.getId());
                                break;
                            case 1://等待同意
                                showToast("等待经纪人同意激活报价");
                                break;
                            case 2://报价下单
                                MobclickAgent.onEvent(GoodsQutationListActivity.this,"9");
                                // The order screen opens only when getReviewStatus returns true.
                                if (getReviewStatus()){
                                    Bundle bundle = new Bundle();
                                    bundle.putString("goodsListInfo", goodsListInfo);
                                    bundle.putString("quoteNo", item.getQuoteNo());
                                    bundle.putDouble("quotePrice", item.getQuotePrice());
                                    bundle.putLong("customerId",item.getCustomerId());
                                    openActivityNotClose(BusAddOrderActivity.class, bundle);
                                }
                                break;
                        }

                    }
                });
            }
        };
    }

    /**
     * Returns the lowest quote price in the adapter's data when the row's own price is that lowest
     * one, otherwise 0, and so decides whether the row's status_track is shown. Example: prices
     * 120, 80, 95 give 0 at position 0 (track hidden) and 80 at position 1 (track shown).
     */
    public double ArrayListMin(BaseAdapterHelper helper, GoodsQuoteList.QuoteList item) {
        try {
            double min, temp, mixDevation = 0;
            int count = datas.size();
            if (count >= 1) {
                // Seeds the minimum with the row's own price.
                min = item.getQuotePrice();
                // Scans the adapter's current rows, so rows appended by earlier pages also take
                // part in the comparison.
                for (int i = 0; i < count; i++) {
                    temp = adapter.getData().get(i).getQuotePrice();
                    if (min > temp) {
                        min = temp;
                    }
                }
                mixDevation = min < item.getQuotePrice() ? 0 : min;
            }
            return mixDevation;
        } catch (Exception ex) {
            throw ex;
        }
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_goods_qutation_list);
        toolbar = findViewById(R.id.toolbar);
        ll_goodsInfo_details = findViewById(R.id.ll_goodsInfo_details);
        tvStartAddr = findViewById(R.id.tvStartAddr);
        tvEndAddr = findViewById(R.id.tvEndAddr);
        tvPublishTime = findViewById(R.id.tvPublishTime);
        tvCarId = findViewById(R.id.tvCarId);
        tvGoodsName = findViewById(R.id.tvGoodsName);
        tvCarLenght = findViewById(R.id.tvCarLenth);
        tvWeight = findViewById(R.id.tvGoodsWeight);
        tvCarType = findViewById(R.id.tvCarType);
        tvLoadGoodsTime = findViewById(R.id.tvLoadGoodsTime);
        tvDetails = findViewById(R.id.tvDetails);
        mListView = findViewById(R.id.list);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        ll_noData = findViewById(R.id.ll_noData);
        ivHint = findViewById(R.id.ivHint);
        tvHint = findViewById(R.id.tvHint);

        // Views are looked up before any request is made, because the callbacks and getDataParam
        // write straight into them.
        setToolbar(toolbar, R.id.tvTitle, getString(R.string.title_activity_goods_qutation_list));
        activity = this;
        pc = ProvincesCascade.newInstance(this);
        mListView.setAdapter(adapter);
        setRefreshLayout(mRefreshLayout);
        // The details link is shown only in the mode where a goods JSON was passed in.
        tvDetails.setVisibility(keyId == 1000 || orderDetails == 1?View.GONE:View.VISIBLE);
        // In the bare-id mode releaseGoods is still null here, so the header is filled from the
        // fetch callback instead of calling getDataParam now.
        if (keyId == 1000)
            getUpdateGoodsSource();
        if (keyId != 1000) {
            getDataParam();
        }
    }

    @Override
    protected void onResume() {
        // Each return to the screen reloads from page 1 and replaces the list, so state changes
        // made on other screens show up.
        pageNum = 1;
        loadType = LoadType.ReplaceALL;
        getQuoteGoodsList();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    private void getDataParam() {
        // Each branch reads a different source object, and only the object belonging to the
        // current mode is non-null.
        if (orderDetails == 1) {
            tvStartAddr.setText(orderList.getStartAddressShort());
            tvEndAddr.setText(orderList.getEndAddressShort());
            tvGoodsName.setText(orderList.getGoodsName());
            // Weight is shown in tons when positive; otherwise volume in cubic metres is shown,
            // e.g. weight 0 and volume 12 give "12方".
            tvWeight.setText(orderList.getGoodsWeight() > 0 ? orderList.getGoodsWeight() + "吨" : orderList.getGoodsValume() + "方");
            tvCarType.setText(orderList.getVehicleType());
            // A comma-separated length list shows only its first entry, e.g. "4.2,6.8" gives
            // "4.2"; an empty value shows the no-limit text.
            if (!StringUtil.isEmpty(orderList.getVehicleLength()) && orderList.getVehicleLength().contains(",")) {
                String[] carLenth = orderList.getVehicleLength().split(",");
                tvCarLenght.setText(carLenth[0]);
            } else {
                tvCarLenght.setText(StringUtil.isEmpty(orderList.getVehicleLength()) ? "不限车长" : orderList.getVehicleLength());
            }
            tvLoadGoodsTime.setText(orderList.getLoadingTime());
            tvCarId.setVisibility(View.VISIBLE);
            // Type 1 shows the whole-vehicle icon; any other type shows the carpooling icon.
            tvCarId.setImageResource(orderList.getTypeId() == 1 ? R.drawable.list_vehicle : R.drawable.list_carpooling);

        } else if (keyId == 1000) {
            tvStartAddr.setText(pc.getPositionNameById(releaseGoods.getStartProvince(), releaseGoods.getStartCity(), releaseGoods.getStartCounty(), 3));
            tvEndAddr.setText(pc.getPositionNameById(releaseGoods.getEndProvince(), releaseGoods.getEndCity(), releaseGoods.getEndCounty(), 3));
            tvGoodsName.setText(releaseGoods.getGoodsName());
            tvWeight.setText(releaseGoods.getGoodsWeight() > 0 ? releaseGoods.getGoodsWeight() + "吨" : releaseGoods .getGoodsValume() + "方");
            tvCarType.setText(releaseGoods.getVehicleType());
            if (!StringUtil.isEmpty(releaseGoods.getVehicleLength()) && releaseGoods.getVehicleLength().contains(",")) {
                String[] carLenth = releaseGoods.getVehicleLength().split(",");
                tvCarLenght.setText(carLenth[0]);
            } else {
                tvCarLenght.setText(StringUtil.isEmpty(releaseGoods.getVehicleLength()) ? "不限车长" : releaseGoods.getVehicleLength());
            }
            tvLoadGoodsTime.setText(releaseGoods.getLoadingTime());
            tvCarId.setVisibility(View.VISIBLE);
            tvCarId.setImageResource(releaseGoods.getCarType() == 1?R.drawable.list_vehicle:R.drawable.list_carpooling);
        } else{
            tvStartAddr.setText(goodsInfo.getStartAddress());
            tvEndAddr.setText(goodsInfo.getEndAddress());
            tvGoodsName.setText(goodsInfo.getGoodsName());
            tvWeight.setText(goodsInfo.getGoodsWeight() > 0 ? goodsInfo.getGoodsWeight() + "吨" : goodsInfo.getGoodsValume() + "方");
            tvCarType.setText(goodsInfo.getVehicleType());
            if (!StringUtil.isEmpty(goodsInfo.getVehicleLength()) && goodsInfo.getVehicleLength().contains(",")) {
                String[] carLenth = goodsInfo.getVehicleLength().split(",");
                tvCarLenght.setText(carLenth[0]);
            } else {
                tvCarLenght.setText(StringUtil.isEmpty(goodsInfo.getVehicleLength()) ? "不限车长" : goodsInfo.getVehicleLength());
            }
            tvLoadGoodsTime.setText(goodsInfo.getLoadingTime());
            tvCarId.setVisibility(View.VISIBLE);
            tvCarId.setImageResource(goodsInfo.getCarType() == 1?R.drawable.list_vehicle:R.drawable.list_carpooling);
        }
    }

    @Override
    protected void initListener() {
        // In the order mode the header is not clickable; elsewhere a click goes to onClick, which
        // acts only when goodsInfo is set.
        ll_goodsInfo_details.setOnClickListener(orderDetails == 1 ? null : this);
        if (keyId != 1000) {
            mListView.setOnItemClickListener(this);
        }
        mListView.setOnItemClickListener(this);
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down restarts at page 1 and turns pull-up back on, since refreshDatas may
                // have limited it to TOP on the last page.
                pageNum = 1;
                loadType = LoadType.ReplaceALL;
                mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
                getQuoteGoodsList();
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up requests the next page and appends it to the rows already shown.
                pageNum = pageNum + 1;
                loadType = LoadType.AddAll;
                getQuoteGoodsList();
            }
        });
    }

    /**
     * Opens the goods source details for the third mode; in the bare-id mode goodsInfo is null and
     * the click does nothing.
     */
    @Override
    public void onClick(View view) {
        if (goodsInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("id", goodsInfo.getId());
            bundle.putInt("flag", flag);
            openActivityNotClose(GoodsSourceListDetails.class,bundle);
            MobclickAgent.onEvent(this,"6");
        }
    }

    @Override
    public void refreshDatas() {
        super.refreshDatas();
        if (mRefreshLayout != null) {
            // Reaching the last page allows only pull-down, e.g. pageNum 3 with maxPage 3 gives
            // TOP while page 2 of 3 keeps BOTH.
            if (pageNum == maxPage) {
                mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
            } else {
                mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
            }
            // Compares keys instead of the enum values to choose between appending the new page
            // and replacing the list.
            if (loadType.getKey() == LoadType.AddAll.getKey()) {
                adapter.addAll(datas);
            } else {
                adapter.replaceAll(datas);
            }
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            // The empty view depends only on the latest page's rows, not on the adapter's total.
            if (datas.size() > 0) {
                ll_noData.setVisibility(View.GONE);
            } else {
                ll_noData.setVisibility(View.VISIBLE);
                ivHint.setImageResource(R.drawable.list_order);
                tvHint.setText("暂无报价信息");
            }
        }
    }


    /**
     * 获取报价列表
     */
    private void getQuoteGoodsList() {

        // Each load shows a blocking dialog that both callbacks hide.
        showLoadingDialog();
        // loadType must be set before the call, because refreshDatas and the failure path read it
        // when the response arrives.
        HomeAPI.getInstance().getQuoteList(pageNum, goodsSourceId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                GoodsQuoteList response = result.getData(GoodsQuoteList.class);
                // The rows are taken from the response as they are; refreshDatas then merges them
                // according to loadType.
                datas = response.getList();
                pageNum = response.getPageNo();
                maxPage = response.getTotalPage();
                refreshDatas();
            }

            @Override
            public void onReqFailed(String errno, String errmsg) {
                hideLoadingDialog();
                // Undoes the increment done by pull-up, so the next pull-up asks for the same page
                // again; a failed reload keeps page 1.
                if (loadType == LoadType.AddAll) {
                    pageNum--;
                }
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                showRequestToast(String.valueOf(errno), String.valueOf(errmsg));
            }
        });
    }

    /**
     * 申请激活弹窗
     */
    private void applyQuoteDialg(final long quoteId){
        // Only onCancelClick sends the activation request; onOkClick does nothing, so that choice
        // just closes the dialog.
        TipsDialog.makeDialog(this, "报价已过期",
                getString(R.string.qoute_invalid), "再等等", "申请激活",
                new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {

                    }

                    @Override
                    public void onCancelClick() {
                        getApplyQuote(quoteId);
                    }
                }).show();
    }


    /**
     * 申请激活
     */
    private void getApplyQuote(long quoteId) {

        showLoadingDialog();
        // The request carries only the quote's id; the reply body is not read.
        HomeAPI.getInstance().getApplyQuote(quoteId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                hideLoadingDialog();
                showToast("已申请激活，请等待对方同意！");
                // Reloads page 1 so the row's buttonState changes to waiting-for-approval and its
                // button turns grey.
                pageNum = 1;
                loadType = LoadType.ReplaceALL;
                getQuoteGoodsList();
            }

            @Override
            public void onReqFailed(String errno, String errmsg) {
                hideLoadingDialog();
                showRequestToast(String.valueOf(errno), String.valueOf(errmsg));
            }
        });

    }

    /**
     * 刷新货源信息
     */
    private void getUpdateGoodsSource(){
        showLoadingDialog();
        HomeAPI.getInstance().getUpdateGoodsSource(goodsSourceId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                // Stores the fetched goods before calling getDataParam, whose bare-id branch reads
                // releaseGoods.
                ReleaseGoodsInfo data = result.getData(ReleaseGoodsInfo.class);
                releaseGoods = data.getData();
                getDataParam();
                hideLoadingDialog();
            }

            @Override
            public void onReqFailed(String errno, String errmsg) {
                // On failure the header keeps its layout defaults and releaseGoods stays null.
                hideLoadingDialog();
                showRequestToast(String.valueOf(errno), String.valueOf(errmsg));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(this,"7");
        // Starts from the base address, so if encryption or encoding throws, the page opens
        // without a customerId parameter.
        String url = ownerUrl;
        try {
            // The row's customerId is AES-encrypted, then URL-encoded as UTF-8 so its characters
            // survive in the query string.
            url = ownerUrl+"customerId="+ URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(adapter.getData().get(position).getCustomerId())), "utf-8");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Opens the composed address in an in-app web view with its own title.
        FenguoUtil.openWebViewActivity(this,"经纪人资料",url,"");
    }
}
