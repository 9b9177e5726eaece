/*
 * Shows a paged list of orders fetched with the fixed status argument 2, and lets the user call
 * the agent, rate the agent or open an order's details. Loads start from setUserVisibleHint,
 * pull-down or pull-up. Each of these sets pageNum and loadType, then getOrderFinish requests that
 * page. On success it stores the page's rows, page number and total page count, and refreshDatas
 * either appends or replaces the adapter rows. Because pageNum, maxPage, loadType and datas are
 * shared across these steps, loadType must be set before every fetch. initComponent attaches the
 * adapter that initData creates, so it relies on initData having run first.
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
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.OrderAPI;
import com.belredor.deliveryuser.bean.OrderList;
import com.belredor.deliveryuser.encrypt.AES256Cipher;
import com.belredor.deliveryuser.enums.LoadType;
import com.belredor.deliveryuser.function.base.BaseFragment;
import com.belredor.deliveryuser.function.bellatroBus.order.activity.BusOrderDetailsActivity;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class OrderFinishFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Page to request. On success it is overwritten with the page number the server returned, and
     * a failed append steps it back.
     */
    private int pageNum;
    /**
     * Holds only the most recently fetched page, not every row; the adapter keeps the accumulated
     * list.
     */
    private List<OrderList.Order> datas;
    private QuickAdapter<OrderList.Order> adapter;
    TextView tvHint;
    ImageView ivHint;
    LinearLayout ll_noData;
    RefreshLayout mRefreshLayout;
    ListView mListView;
    /**
     * Base of the rating page. The click handler appends the encoded query parameters directly
     * after its trailing "?".
     */
    private String commentUrl = "https://evaluate.example/front/evaluateH5/toTplEvaluateAgent.android?"; // 评价页面链接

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

    /**
     * Fetches every time the page becomes visible. It starts over at page 1 and replaces the rows,
     * so a revisit after paging reloads page 1.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser) {
            pageNum = 1;
            loadType = LoadType.ReplaceALL;
            getOrderFinish();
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
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(this);

        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down goes back to the first page and re-enables both directions, so paging
                // works again after reaching the last page had turned pull-up off.
                pageNum = 1;
                loadType = LoadType.ReplaceALL;
                mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
                getOrderFinish();
            }

            @Override
            public void onPullUpToRefresh() {
                // Asks for the next page and appends it; onReqFailed undoes this increment if the
                // request fails.
                pageNum++;
                loadType = LoadType.AddAll;
                getOrderFinish();
            }
        });
    }

    @Override
    protected void initData() {
        pageNum = 1;
        datas = new ArrayList<>();
        // Each row shows the vehicle image list_vehicle when typeId is 1 and list_carpooling for
        // any other value. It shows weight in tons when weight is above 0, otherwise volume: for
        // example, weight 0 and volume 12 gives "12方".
        adapter = new QuickAdapter<OrderList.Order>(getActivity(), R.layout.item_my_notarization_order_done) {
            @Override
            protected void convert(BaseAdapterHelper helper, final OrderList.Order item) {
                helper.setText(R.id.tvOrderNumber, "订单号：" + item.getOrderNo())
                        .setText(R.id.status_track, item.getOrderStatus())
                        .setImageResource(R.id.ivCartype, (item.getTypeId() == 1) ? R.drawable.list_vehicle : R.drawable.list_carpooling)
                        .setText(R.id.tvStartAddr, item.getStartAddressShort())
                        .setText(R.id.tvEndAddr, item.getEndAddressShort())
                        .setText(R.id.tvGoodsName, item.getGoodsName())
                        .setText(R.id.tvGoodsWeight,  item.getGoodsWeight() > 0? item.getGoodsWeight() + "吨":item.getGoodsValume() + "方")
                        .setText(R.id.tvCarType, item.getVehicleType())
                        .setText(R.id.tvTransPrice, "￥" + bellatroUtil.subZeroAndDot(item.getQuotePrice()))
                        .setText(R.id.order_time, "装货时间：" + item.getLoadingTime());
                
                // A comma-separated length shows only its first entry, so "4.2,6.8" shows "4.2".
                // An empty length shows "不限车长", and any other value is shown as it is.
                if(!StringUtil.isEmpty(item.getVehicleLength()) && item.getVehicleLength().contains(",")) {
                    helper.setText(R.id.tvCarLenth, item.getVehicleLength().split(",")[0]);
                }else {
                    helper.setText(R.id.tvCarLenth, StringUtil.isEmpty(item.getVehicleLength())? "不限车长" : item.getVehicleLength());
                }

                helper.setOnClickListener(R.id.connect_agent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records analytics event "8" before dialing the order's mobile number.
                        MobclickAgent.onEvent(getActivity(), "8");
                        telPhone(item.getMobile());
                    }
                });

                helper.setOnClickListener(R.id.evaluate_agent, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If encryption or encoding throws, url stays empty and the web view is
                        // still opened with that empty url.
                        String url = "";
                        try {
                            // The order number and the stored customerId are each passed through
                            // AES256Cipher.AES_Encode and then URL-encoded as UTF-8. Together they
                            // form "orderIdStr=…&custId=…", which is appended to commentUrl.
                            String orderNum = "orderIdStr=" + URLEncoder.encode(AES256Cipher.AES_Encode(item.getOrderNo()), "utf-8");
                            StringBuilder builder = new StringBuilder();
                            builder.append("&custId=");
                            String custId = builder.append(URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(preference.getLong("customerId"))), "utf-8")).toString();
                            url = commentUrl + orderNum + custId;
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        FenguoUtil.openWebViewActivity(getActivity(), "评价", url, "");
                    }
                });
            }
        };
    }

    @Override
    public void refreshDatas() {
        super.refreshDatas();
        if (mRefreshLayout != null) {
            // On the last page only pull-down is allowed, otherwise both directions are. For
            // example, pageNum 3 with maxPage 3 gives TOP.
            if (pageNum == maxPage) {
                mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
            } else
                mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);

            // The two load types are told apart by comparing their keys. Append adds the new page
            // below the existing rows; anything else replaces all rows.
            if (loadType.getKey() == LoadType.AddAll.getKey())
                adapter.addAll(datas);
            else
                adapter.replaceAll(datas);
            // Stops the spinner that a pull gesture left running.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            // The empty-state hint is judged on all rows in the adapter, not on the last fetched
            // page alone.
            if (adapter.getCount() > 0) {
                ll_noData.setVisibility(View.GONE);
            } else {
                ll_noData.setVisibility(View.VISIBLE);
                ivHint.setImageResource(R.drawable.list_order);
                tvHint.setText("暂无订单信息");
            }
        }
    }

    //获取订单列表
    private void getOrderFinish() {
        // The loading dialog is shown only when the inherited showDialog flag is set, but it is
        // hidden on both success and failure.
        if (showDialog) {
            showLoadingDialog();
        }
        // Requests page pageNum with the fixed second argument 2; the response arrives in one of
        // the two callbacks below.
        OrderAPI.getInstance().getOrderList(pageNum, 2, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                OrderList orderList = jsonResponse.getData(OrderList.class);
                datas = orderList.getList();
                // The page number and total page count come from the response, so pageNum follows
                // what the server returned rather than what was requested.
                pageNum = orderList.getPageNo();
                maxPage = orderList.getTotalPage();

                refreshDatas();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showToast(errorMsg + "");
                // A failed append steps pageNum back, so the next pull-up retries the same page. A
                // failed replace leaves pageNum unchanged.
                if (loadType == LoadType.AddAll) {
                    pageNum--;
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
        // The details screen receives flag 3 and the tapped order serialized as JSON under
        // "orderList".
        bundle.putInt("flag", 3);
        bundle.putString("orderList", JsonUtil.toJson(adapter.getItem(position)));
        openActivityNotClose(BusOrderDetailsActivity.class, bundle);
    }
}
