/*
 * Lists the user's exchange records page by page. onRefresh sets page to 1 on action 1 and calls
 * getExchangeRecord, which sends the stored account and the current page. A successful reply
 * advances page and appends the returned entries. It keeps load more on only while a page brings
 * entries, and shows the no-data text when the first page is empty. Each row shows a name, a
 * creation date and an integral amount, in red with a plus sign when positive and in green
 * otherwise.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatro.frameworkxutil.core.BaseListActivity;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.widgets.pull.BaseViewHolder;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.ExchageRecord;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录
 */

public class ExchageRecordActivity extends BaseListActivity<ExchageRecord.RecordBean> {

    /**
     * Text shown when the server reports an empty first page.
     */
    protected TextView mNoDataText;
    private SPHelperUtils spHelper;
    /**
     * Page number sent with the next request. It is set to 1 on reset and incremented after each
     * successful reply.
     */
    private int page;

    @Override
    protected void setUpContentView() {
        super.setUpContentView();
        setContentView(R.layout.activity_exchange_record, R.string.ExchageRecordTitle);
    }

    @Override
    protected void setUpView() {
        super.setUpView();
        mNoDataText = (TextView) findViewById(R.id.noDataListText);
        // Created before setUpData starts the first refresh, which reads the account through it.
        spHelper = SPHelperUtils.make(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        // Starts a refresh only when no list exists yet; onRefresh then creates it.
        if (mDataList == null) {
            recycler.setRefreshing();
        }
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchage_record_list, parent, false);
        return new SampleViewHolder(itemView);
    }

    @Override
    public void onRefresh(final int action) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // Action 1 reloads from the first page, while other actions continue from the current
        // page.
        if (action == 1) {
            page = 1;
        }
        getExchangeRecord(action);
    }

    private void getExchangeRecord(final int action) {
        String account = spHelper.getStringData("account", "");
        // Sends the current page, which advances only after a successful answer. After a reset the
        // request carries 1 and page becomes 2 for the next load more.
        MineAPISingleton.getInstance().getExchangeRecords(account, page, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                ExchageRecord exchageRecord = jsonResponse.getData(ExchageRecord.class);
                List<ExchageRecord.RecordBean> list = exchageRecord == null ? null : exchageRecord.getList();
                // Clearing comes before the success check, so a reload answered with a failure
                // code still empties the list.
                if (action == 1) {
                    mDataList.clear();
                    adapter.notifyDataSetChanged();
                }
                // Only Code.DYCG counts as success; any other code shows the server's msg.
                if (jsonResponse != null && jsonResponse.code.equals(Code.DYCG)) {
                    page++;
                    // The end of the data is found by one extra request. With two full pages, the
                    // third request comes back empty and load more is switched off.
                    if (list == null || list.size() == 0) {
                        recycler.enableLoadMore(false);
                    } else {
                        recycler.enableLoadMore(true);
                        mDataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    // The empty text appears only when the server says pageNum is 1 with no items.
                    // An empty later page leaves the earlier rows showing.
                    if (exchageRecord.getPageNum() == 1 && (list == null || list.size() == 0)) {
                        mNoDataText.setVisibility(View.VISIBLE);
                        mNoDataText.setText("暂无兑换记录");
                    } else {
                        mNoDataText.setVisibility(View.GONE);
                        recycler.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.showToastShort(ExchageRecordActivity.this, jsonResponse.msg);
                }
                recycler.onRefreshCompleted();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(ExchageRecordActivity.this, errorMsg);
                recycler.onRefreshCompleted();
            }
        });
    }

    class SampleViewHolder extends BaseViewHolder {
        TextView tvName;
        TextView tvTime;
        TextView tvPoint;

        public SampleViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvPoint = (TextView) itemView.findViewById(R.id.tv_point);
        }

        @Override
        public void onBindViewHolder(int position) {
            ExchageRecord.RecordBean item = mDataList.get(position);
            tvName.setText(item.getName());
            tvTime.setText(item.getCreateDate());

            // Positive integrals show red with a sign, so 20 becomes "+20". Zero and negatives
            // show green as is, so -15 stays "-15" and 0 stays "0".
            if (item.getIntegral() > 0) {
                tvPoint.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                tvPoint.setText("+" + item.getIntegral());
            } else {
                tvPoint.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
                tvPoint.setText(String.valueOf(item.getIntegral()));
            }
        }

        @Override
        public void onItemClick(View view, int position) {

        }
    }
}
