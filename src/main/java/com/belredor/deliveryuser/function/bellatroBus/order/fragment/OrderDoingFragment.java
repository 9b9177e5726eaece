/*
 * Shows a paginated, pull-to-refresh list of orders, requested with 1 as the list-type argument.
 * Each row shows the contact's avatar and a call action, and rows whose status id is 2 or more
 * also get a button that checks the vehicle's location. setUserVisibleHint and the refresh
 * listener set pageNum and loadType and call getOrderDoing. Its callback stores the page and calls
 * refreshDatas, which merges the page into the adapter and updates the refresh directions and the
 * empty view. The location button calls getSelectCarLoc, which opens a web page for the order only
 * when the server reports a location.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.FindAPI;
import com.belredor.deliveryuser.api.bellatroBus.OrderAPI;
import com.belredor.deliveryuser.bean.LocInfo;
import com.belredor.deliveryuser.bean.OrderList;
import com.belredor.deliveryuser.enums.LoadType;
import com.belredor.deliveryuser.function.base.BaseFragment;
import com.belredor.deliveryuser.function.bellatroBus.order.activity.BusOrderDetailsActivity;
import com.belredor.deliveryuser.utils.UniversalImageLoaderUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：进行中订单
 */
public class OrderDoingFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    /**
     * These views are looked up in onCreateView and stay null until it runs, which is why
     * refreshDatas checks mRefreshLayout first.
     */
    TextView tvHint;
    ImageView ivHint;
    LinearLayout ll_noData;
    RefreshLayout mRefreshLayout;
    ListView mListView;
    /**
     * Page to request next: reset to 1 for a full reload, raised by one for a pull-up, then
     * overwritten with the page number the server reports.
     */
    private int pageNum;
    /**
     * Holds only the page received last; the adapter keeps the accumulated rows.
     */
    private List<OrderList.Order> datas;
    private QuickAdapter<OrderList.Order> adapter;
    /**
     * Obtained in initComponent and used by convert for avatars, so rows can only be bound after
     * initComponent has run.
     */
    private ImageLoader imageLoader;
    /**
     * Base address of the vehicle position page; getSelectCarLoc appends the order number as the
     * orderNo query parameter.
     */
    private String positionDetailUrl = "https://logistics.example/truck-api/tpl/order/positionDetail";//车辆定位

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_order_list);
        tvHint = (TextView) view.findViewById(R.id.tvHint);
        ivHint = (ImageView) view.findViewById(R.id.ivHint);
        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
        mListView = (ListView) view.findViewById(R.id.list);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Every time the tab becomes visible, the list is reloaded from page 1 and replaced,
        // before the base class records the hint.
        if (isVisibleToUser) {
            pageNum = 1;
            loadType = LoadType.ReplaceALL;
            getOrderDoing();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initComponent() {
        setRefreshLayout(mRefreshLayout);
        mListView.setAdapter(adapter);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(this);
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pageNum = 1;
                loadType = LoadType.ReplaceALL;
                // Turning pull-up back on restores paging that refreshDatas switches off on the
                // last page.
                mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
                getOrderDoing();
            }

            @Override
            public void onPullUpToRefresh() {
                // The increment is provisional: a failed request lowers it again, and a successful
                // one replaces it with the server's page number.
                pageNum += 1;
                loadType = LoadType.AddAll;
                getOrderDoing();
            }
        });
    }


    @Override
    protected void initData() {
        pageNum = 1;
        datas = new ArrayList<>();
        // Binds one order per row, including the avatar, the order fields and the per-row click
        // actions.
        adapter = new QuickAdapter<OrderList.Order>(getActivity(), R.layout.item_my_notarization_order_going) {
            @Override
            protected void convert(BaseAdapterHelper helper, final OrderList.Order item) {
                ImageView ivHead = helper.getView(R.id.ivHead);
                // The avatar is loaded from the order's head portrait address into the row's
                // ivHead view.
                imageLoader.displayImage(item.getHeadPortrait(), ivHead, UniversalImageLoaderUtil.getInstance());

                //数据
                helper.setText(R.id.tvOrderNumber, "订单号：" + item.getOrderNo())
                        .setText(R.id.status_track, item.getOrderStatus())
                        .setImageResource(R.id.ivCartype, item.getTypeId() == 1 ? R.drawable.list_vehicle : R.drawable.list_carpooling)
                        .setText(R.id.tvStartAddr, item.getStartAddressShort()).setText(R.id.tvEndAddr, item.getEndAddressShort())
                        .setText(R.id.tvGoodsName, item.getGoodsName())
                        .setText(R.id.tvGoodsWeight, item.getGoodsWeight() > 0  ? (item.getGoodsWeight() + "吨") : (item.getGoodsValume() + "方"))
                        .setText(R.id.tvCarType, item.getVehicleType())  //车型
                        .setText(R.id.tvTransPrice,"￥" + bellatroUtil.subZeroAndDot(item.getQuotePrice()))
                        .setText(R.id.order_time, "装货时间：" + item.getLoadingTime());
                // A comma-separated length such as "9.6,13" shows only "9.6"; an empty value shows
                // the fixed no-length-limit text, and any other value is shown whole.
                if (!StringUtil.isEmpty(item.getVehicleLength()) && item.getVehicleLength().contains(",")) {  //车长
                    String[] carLenth = item.getVehicleLength().split(",");
                    helper.setText(R.id.tvCarLenth, carLenth[0]);
                } else {
                    helper.setText(R.id.tvCarLenth, StringUtil.isEmpty(item.getVehicleLength()) ? "不限车长" : item.getVehicleLength());
                }
                //底部展示
                if (item.getOrderStatusId() >= 2) {
                    helper.setVisible(R.id.ll_bottomBtn, View.VISIBLE)
                    .setVisible(R.id.connect_driver, View.GONE)  //联系司机
                    .setVisible(R.id.notarization_cancle, View.GONE)  //取消订单
                    .setVisible(R.id.lookCar_loc, View.VISIBLE);  //查看车辆定位
                }else{
                    helper.setVisible(R.id.ll_bottomBtn, View.GONE);  //底部操作按钮
                }

                //电话联系
                helper.setOnClickListener(R.id.tvTel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records an analytics event before dialling the order's mobile number.
                        MobclickAgent.onEvent(getActivity(), "8");  //友盟数据统计
                        telPhone(item.getMobile());  //拨打电话
                    }
                });
                //查看车辆位置
                helper.setOnClickListener(R.id.lookCar_loc, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getSelectCarLoc(item);
                    }
                });
            }
        };
    }


    @Override
    public void refreshDatas() {
        super.refreshDatas();
        // If the view has not been created yet, the fetched page is never applied to the adapter.
        if (mRefreshLayout != null) {
            // Only pull-down stays enabled on the last page: with maxPage 3, page 3 gives TOP,
            // while pages 1 and 2 give BOTH.
            if (pageNum == maxPage) {
                mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
            } else {
                mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
            }
            // A pull-up appends the new page; every other load replaces the list.
            if (loadType.getKey() == LoadType.AddAll.getKey()) {
                adapter.addAll(datas);
            } else {
                adapter.replaceAll(datas);
            }
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            // Emptiness is judged on everything the adapter holds, not only on the page just received.
            if (adapter.getCount() > 0) {
                ll_noData.setVisibility(View.GONE);
            } else {
                ll_noData.setVisibility(View.VISIBLE);
                ivHint.setImageResource(R.drawable.list_order);
                tvHint.setText("暂无订单信息");
            }
        }
    }

    private void getOrderDoing() {
        if (showDialog) {
            showLoadingDialog();
        }
        // The server's page number and total page count replace the local values, so the next
        // pull-up continues from what was actually returned.
        OrderAPI.getInstance().getOrderList(pageNum, 1, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                OrderList orderList = jsonResponse.getData(OrderList.class);
                datas = orderList.getList();
                pageNum = orderList.getPageNo();
                maxPage = orderList.getTotalPage();
                refreshDatas();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showToast(String.valueOf(errorMsg));
                // A failed pull-up undoes its increment so the next pull-up retries the same page;
                // this step never lowers pageNum below 1.
                if (loadType.getKey() == LoadType.AddAll.getKey() && pageNum > 1) {
                    pageNum -= 1;
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 查看车辆位置
     */
    private void getSelectCarLoc(final OrderList.Order item) {
        // Shown unconditionally, unlike the list load, which depends on showDialog; both callbacks
        // hide it.
        showLoadingDialog();
        // Requests the location for this order's vehicle, sending the customerId stored in
        // preferences and the order number.
        FindAPI.getInstance().getSelectCarLoc(preference.getLong("customerId"), "", item.getOrderNo(), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                LocInfo locInfo = jsonResponse.getData(LocInfo.class);
                // Only a non-null result with the location flag set opens the page; a null result,
                // an unset flag and a failed request all show the same retry toast.
                if (locInfo != null && locInfo.isbeiDouLocation()) {  //获取到北斗定位
                    String url = positionDetailUrl + "?orderNo=" + item.getOrderNo();  //webview跳转
                    FenguoUtil.openWebViewActivity(getActivity(),"车辆定位", url, "");
                } else {
                    showToast("未获取到车辆定位！请稍后再试");
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showToast("未获取到车辆定位！请稍后再试");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The tapped order is passed to the detail screen as JSON under the key "orderList".
        bundle.putString("orderList", JsonUtil.toJson(adapter.getItem(position)));
        openActivityNotClose(BusOrderDetailsActivity.class, bundle);
    }


}
