/*
 * Shows a paged list of wallet transaction records for the stored account, in one of two kinds
 * picked by the "index" fragment argument. setUpData turns that index into a type code and starts
 * the first refresh. onRefresh resets the page counter on a pull-to-refresh (action 1) and calls
 * getCapitalFlowList, which fetches one page and appends it to the inherited mDataList that
 * SampleViewHolder binds row by row. The page counter moves forward on each request and back on
 * failure, so a failed load-more asks for the same page again; getCapitalFlowList reads spHelper
 * and type, which only setUpData assigns.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatro.frameworkxutil.core.BaseListFragment;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.widgets.pull.BaseViewHolder;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.CapitalFlowMode;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CapitalFlowListFragment extends BaseListFragment<CapitalFlowMode.ListBean> {

    /**
     * Maps the "index" argument (0 or 1) to the type code sent to the server; onBindViewHolder
     * compares type with these two entries to choose how status text is built.
     */
    private String[] indexs = {"I", "C"};
    private int index = 0;
    /**
     * 1-based number of the next page to request; after page 1 has been requested it holds 2.
     */
    private int page = 1;
    private String type = "I";
    protected SPHelperUtils spHelper;
    /**
     * Built in setUpData with pattern "0.00", so an amount of 12.5 is shown as "12.50".
     */
    private DecimalFormat df;

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_capital_flow_list,
                parent, false);
        return new SampleViewHolder(view);
    }

    @Override
    public void setUpData() {
        // The argument must be 0 or 1, since any other value makes indexs[index] throw.
        index = getArguments().getInt("index");
        spHelper = SPHelperUtils.make(getActivity());
        type = indexs[index];
        df = new DecimalFormat("0.00");
        // The automatic refresh starts only while mDataList is still null; once onRefresh has
        // created the list, this call starts no further load.
        if (null == mDataList) {
            recycler.setRefreshing();
        }
    }

    @Override
    public void onRefresh(final int action) {
        if (null == mDataList) {
            mDataList = new ArrayList<>();
        }
        // Action 1 restarts at page 1; any other action continues from where the last request left
        // the counter.
        if (action == 1) {
            page = 1;
        }

        getCapitalFlowList(action);
    }


    private void getCapitalFlowList(final int action) {
        String account = spHelper.getStringData("account", "");
        // page++ sends the current page and then advances, so successive load-more calls request
        // 1, 2, 3 and so on.
        MineAPISingleton.getInstance().getWalletHistory(account, page++, type, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                LogUtil.d("suye", "流水： " + jsonResponse.toString());
                if (jsonResponse != null && jsonResponse.code.equals(Code.DYCG)) {
                    CapitalFlowMode mode = jsonResponse.getData(CapitalFlowMode.class);
                    //接口返回的数据
                    List<CapitalFlowMode.ListBean> list = mode.getList();
                    //刷新成功，clear数据
                    if (action == 1) {
                        // Old rows are cleared only once a refresh has succeeded, so a failed
                        // refresh leaves them on screen.
                        mDataList.clear();
                    }

                    // An empty page turns load-more off; a non-empty page turns it back on and
                    // appends its rows.
                    if (list == null || list.size() == 0) {
                        //没有新数据可加载
                        recycler.enableLoadMore(false);
                    } else {
                        //有新数据加载，加载完数据，设置还是可以加载更多
                        recycler.enableLoadMore(true);
                        mDataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    // The empty-state layout shows only when the server reports page 1 with no
                    // rows; an empty later page keeps the rows already loaded.
                    if (mode.getPageNum() == 1 && (list == null || list.size() == 0)) {
                        noDataListLayout.setVisibility(View.VISIBLE);
                        no_text.setText("暂无数据");
                    } else {
                        noDataListLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showToastShort(getActivity(), jsonResponse.msg + "");
                }
                // Reached on both the success code and the error branch, so the refresh indicator
                // always stops after a response.
                recycler.onRefreshCompleted();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // Undoes the page++ made when the request was sent, so the next attempt asks for
                // the same page.
                page--;
                recycler.onRefreshCompleted();
                if (getActivity() != null) {
                    ToastUtils.showToastShort(getActivity(), errorMsg);
                }
            }
        });
    }

    class SampleViewHolder extends BaseViewHolder {
        TextView tvName;
        TextView tvTime;
        TextView tvStatus;
        TextView tvPrice;

        public SampleViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_date);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_money);
        }

        @Override
        public void onBindViewHolder(int position) {
            CapitalFlowMode.ListBean item = mDataList.get(position);
            tvTime.setText(item.getCreateDate());

            // The first character of the trade code sets the sign: "2004" gives "2", shown as "-"
            // plus the amount in orange. For "1", an amount that already prints with a minus keeps
            // it (-3.0 gives "-3.00"); otherwise a "+" is added in green. tradeType must be
            // non-empty here.
            String tradeType = item.getTradeType().substring(0, 1);
            if (tradeType.equals("1")) {
                if ((String.valueOf(item.getAmount())).contains("-")) {
                    tvPrice.setText(df.format(item.getAmount()));
                    tvPrice.setTextColor(Color.parseColor("#ff6600"));
                } else {
                    tvPrice.setText("+" + df.format(item.getAmount()));
                    tvPrice.setTextColor(Color.parseColor("#4CB034"));
                }
            } else if (tradeType.equals("2")) {
                tvPrice.setText("-" + df.format(item.getAmount()));
                tvPrice.setTextColor(Color.parseColor("#ff6600"));
            }

            // For the first type the status comes from the full trade code, with 2004 and 2001
            // getting their own wording; for the second type it comes from tradeStatus values 1, 2
            // and 3.
            if (type.equals(indexs[0])) {
                tvName.setText(item.getDesc());

                if (!StringUtil.isEmpty(item.getTradeType()) && item.getTradeType().equals("2004")) {
                    tvStatus.setText("充值余额支付，交易完成");
                } else if (!StringUtil.isEmpty(item.getTradeType()) && item.getTradeType().equals("2001")) {
                    tvStatus.setText("赠送余额支付，交易完成");
                } else {
                    tvStatus.setText("交易成功");
                }

            } else if (type.equals(indexs[1])) {
                tvName.setText(TextUtils.isEmpty(item.getDesc()) ? "" : item.getDesc());
                if (!TextUtils.isEmpty(item.getTradeStatus())) {
                    if (item.getTradeStatus().equals("1")) {
                        tvStatus.setText("交易成功");
                    } else if (item.getTradeStatus().equals("2")) {
                        tvStatus.setText("正在处理");
                    } else if (item.getTradeStatus().equals("3")) {
                        tvStatus.setText("交易失败");
                    }
                }
            }

        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }
}
