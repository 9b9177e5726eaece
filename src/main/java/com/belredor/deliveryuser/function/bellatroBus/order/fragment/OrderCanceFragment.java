/*
 * Shows a paginated, pull-to-refresh list of orders, requested with 3 as the list-type argument,
 * and opens an order detail screen when a row is tapped. A load starts from setUserVisibleHint or
 * from the refresh listener. Either one sets pageNum and loadType, then calls getOrderCancel. Its
 * callback stores the page in datas, pageNum and maxPage and calls refreshDatas, which merges the
 * page into the adapter and updates the refresh directions and the empty view. initData must run
 * before initComponent, because initComponent attaches the adapter that initData builds.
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
import com.bellatro.frameworkxutil.util.JsonUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.OrderAPI;
import com.belredor.deliveryuser.bean.OrderList;
import com.belredor.deliveryuser.enums.LoadType;
import com.belredor.deliveryuser.function.base.BaseFragment;
import com.belredor.deliveryuser.function.bellatroBus.order.activity.BusOrderDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：订单取消
 */
public class OrderCanceFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * These views are looked up in onCreateView and stay null until it runs, which is why
     * refreshDatas checks mRefreshLayout before touching any of them.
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
     * Holds only the page received last, not the whole list; the adapter keeps the accumulated
     * rows.
     */
    private List<OrderList.Order> datas;
    private QuickAdapter<OrderList.Order> adapter;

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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads every time this tab becomes visible, before the base class records the hint.
        // The reload starts over at page 1 and replaces the list.
        if (isVisibleToUser) {
            pageNum = 1;
            loadType = LoadType.ReplaceALL;
            getOrderCancel();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initComponent() {
        setRefreshLayout(mRefreshLayout);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(this);
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pageNum = 1;
                loadType = LoadType.ReplaceALL;
                // Turning pull-up back on here restores paging that refreshDatas switches off once
                // the last page has been shown.
                mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
                getOrderCancel();
            }

            @Override
            public void onPullUpToRefresh() {
                // The increment is provisional: a failed request lowers it again, and a successful
                // one replaces it with the server's page number.
                pageNum += 1;
                loadType = LoadType.AddAll;
                getOrderCancel();
            }
        });
    }

    @Override
    protected void initData() {
        pageNum = 1;
        datas = new ArrayList<>();
        // Binds one order per row; this list always hides the bottom button bar.
        adapter = new QuickAdapter<OrderList.Order>(getActivity(), R.layout.item_my_notarization_order_done) {
            @Override
            protected void convert(BaseAdapterHelper helper, final OrderList.Order item) {
                helper.setText(R.id.tvOrderNumber, "订单号：" + item.getOrderNo())
                        .setText(R.id.status_track, item.getOrderStatus())
                        .setImageResource(R.id.ivCartype, item.getTypeId() == 1 ? R.drawable.list_vehicle : R.drawable.list_carpooling)
                        .setText(R.id.tvStartAddr, item.getStartAddressShort()).setText(R.id.tvEndAddr, item.getEndAddressShort())
                        .setText(R.id.tvGoodsName, item.getGoodsName())
                        .setText(R.id.tvGoodsWeight, item.getGoodsWeight() > 0  ?
                                (item.getGoodsWeight() + "吨") : (item.getGoodsValume() + "方"))
                        .setText(R.id.tvCarType, item.getVehicleType())
                        .setText(R.id.tvTransPrice, "￥" + bellatroUtil.subZeroAndDot(item.getQuotePrice()))
                        .setText(R.id.order_time, "装货时间：" + item.getLoadingTime())
                        .setVisible(R.id.ll_bottomBtn, View.GONE);  //底部操作按钮
                // A comma-separated length such as "9.6,13" shows only its first entry, "9.6"; an
                // empty value shows the fixed no-length-limit text, and any other value is shown
                // whole.
                if (!StringUtil.isEmpty(item.getVehicleLength()) && item.getVehicleLength().contains(",")) {
                    helper.setText(R.id.tvCarLenth, item.getVehicleLength().split(",")[0]);
                } else {
                    helper.setText(R.id.tvCarLenth, StringUtil.isEmpty(item.getVehicleLength()) ? "不限车长" : item.getVehicleLength());
                }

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
            // A pull-up appends the new page to the rows already shown; every other load replaces
            // them.
            if (loadType.getKey() == LoadType.AddAll.getKey()) {
                adapter.addAll(datas);
            } else {
                adapter.replaceAll(datas);
            }
            // Stops the spinner whether the load came from a gesture or from the tab becoming
            // visible.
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

    private void getOrderCancel() {
        if (showDialog) {
            showLoadingDialog();
        }
        // The server's page number and total page count replace the local values, so the next
        // pull-up continues from what was actually returned.
        OrderAPI.getInstance().getOrderList(pageNum, 3, new ReqCallBack<String>() {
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
                // A failed pull-up undoes its increment so the next pull-up asks for the same page
                // again: pageNum went from 2 to 3, the request failed, and it returns to 2.
                if (loadType.getKey() == LoadType.AddAll.getKey()) {
                    pageNum -= 1;
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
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
