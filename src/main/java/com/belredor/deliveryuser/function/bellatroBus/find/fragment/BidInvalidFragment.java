/*
 * Shows a paged list of invalid bids fetched from FindAPI.getBiddingList with isLose set to 1.
 * Paging state (pageNum, maxPage, loadType, showDialog) comes from BaseFragment. Becoming visible
 * or pulling down reloads page 1 and replaces the list; pulling up asks for the next page and
 * appends it. Each success stores the page in invalidDatas and calls refreshDatas, which updates
 * the adapter, the allowed refresh directions and the empty-state hint. Rows and the check button
 * open BidDetailActivity with "tendersId"; the bottom area opens SignUpDetailActivity with "zb_id"
 * when someone has signed up.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.fragment;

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
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.FindAPI;
import com.belredor.deliveryuser.bean.BidInfoList;
import com.belredor.deliveryuser.enums.LoadType;
import com.belredor.deliveryuser.function.base.BaseFragment;
import com.belredor.deliveryuser.function.bellatroBus.find.activity.BidDetailActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.activity.SignUpDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class BidInvalidFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {

    TextView tvHint;
    ImageView ivHint;
    LinearLayout ll_noData;
    ListView mListView;
    RefreshLayout mRefreshLayout;

    private int isLose;
    private QuickAdapter<BidInfoList.BidInfo> adapter;
    private List<BidInfoList.BidInfo> invalidDatas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_bid_invalid);
        tvHint = (TextView) view.findViewById(R.id.tvHint);
        ivHint = (ImageView) view.findViewById(R.id.ivHint);
        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
        mListView = (ListView) view.findViewById(R.id.list);
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // This can run before onCreateView, which is why refreshDatas and onReqFailed check
        // mRefreshLayout for null.
        if (isVisibleToUser) {// 如果fragment对用户可视
            pageNum = 1;
            loadType = LoadType.ReplaceALL;
            getBidInvalidList();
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

        setRefreshLayout(mRefreshLayout); // 设置刷新
        // The adapter is built in initData, so initData must run before this call or the list gets
        // a null adapter.
        mListView.setAdapter(adapter);

    }

    @Override
    protected void initListener() {

        mListView.setOnItemClickListener(this);

        // 刷新
        mRefreshLayout
                .setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
                    @Override
                    public void onPullDownToRefresh() {
                        pageNum = 1;
                        loadType = LoadType.ReplaceALL;
                        mRefreshLayout
                                .setDirection(RefreshLayoutDirection.BOTH);
                        getBidInvalidList();
                    }

                    @Override
                    public void onPullUpToRefresh() {
                        // The page number is raised before the request. onReqFailed rolls it back
                        // if the request fails.
                        pageNum++;
                        loadType = LoadType.AddAll;
                        getBidInvalidList();
                    }
                });

    }

    @Override
    protected void initData() {
        pageNum = 1;
        invalidDatas = new ArrayList<>();
        adapter = new QuickAdapter<BidInfoList.BidInfo>(getActivity(), R.layout.item_bidding) {
            @Override
            protected void convert(BaseAdapterHelper helper, final BidInfoList.BidInfo item) {

                helper.setText(R.id.bid_notice, item.getTitle())
                        .setText(R.id.deadLine, item.getEndDate() + "截止")
                        .setText(R.id.num_sign_up, "截止到目前为止有"
                                + String.valueOf(item.getBidNum()) + "人参与报名");

                helper.setOnClickListener(R.id.rl_bid_bottom, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When nobody has signed up, a toast is shown instead of opening an empty
                        // sign-up list.
                        if (item.getBidNum() == 0) {
                            showToast("该招标暂时无人报名");
                        } else {
                            Bundle bundle = new Bundle();
                            // The sign-up screen reads the id under "zb_id", while the detail
                            // screen below gets the same id under "tendersId".
                            bundle.putInt("zb_id", item.getZb_id());
                            openActivityNotClose(SignUpDetailActivity.class, bundle);
                        }
                    }
                });

                helper.setOnClickListener(R.id.tv_check, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("tendersId", item.getZb_id());
                        openActivityNotClose(BidDetailActivity.class, bundle);
                    }
                });
            }
        };
    }


    /**
     * 获取无效标书列表
     */
    private void getBidInvalidList() {
        // The flag is fixed at 1 for this list and is sent to getBiddingList with the current
        // page.
        isLose = 1;

        if (showDialog)
            showLoadingDialog();

        FindAPI.getInstance().getBiddingList(isLose, pageNum,new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                BidInfoList bidInfoList = jsonResponse.getData(BidInfoList.class);
                invalidDatas = bidInfoList.getTendersList();
                // The requested page number is replaced with the page the server reports. maxPage
                // then decides whether pull-up stays enabled.
                pageNum = bidInfoList.getPageNo();
                maxPage = bidInfoList.getTotalPage();
                refreshDatas();
            }

            @Override
            public void onReqFailed(String errorNo, String strMsg) {
                hideLoadingDialog();
                // For example, a pull-up that moved pageNum from 2 to 3 and then failed puts it
                // back to 2, so the next pull-up asks for page 3 again. Page 1 is never lowered.
                if (loadType == LoadType.AddAll && pageNum > 1) {
                    pageNum--;
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void refreshDatas() {
        super.refreshDatas();
        if(mRefreshLayout!=null) {
            // On the last page, for example page 3 of 3, only pull-down is allowed. If the server
            // reports 0 total pages while on page 1, both directions stay on.
            if (pageNum == maxPage) {
                mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
            } else {
                mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
            }
            // Append mode adds the new page after the existing rows; every other mode swaps the
            // whole list.
            if (loadType.getKey() == LoadType.AddAll.getKey()) {
                adapter.addAll(invalidDatas);
            } else {
                adapter.replaceAll(invalidDatas);
            }
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            // This checks only the page just received, not the adapter's total. An empty appended
            // page therefore also shows the no-data hint.
            if (invalidDatas.size() > 0) {
                ll_noData.setVisibility(View.GONE);
            } else {
                ll_noData.setVisibility(View.VISIBLE);
                ivHint.setImageResource(R.drawable.list_bid_default);
                tvHint.setText("暂无招投标信息");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        // The position maps straight to the adapter item, whose zb_id is passed under the same key
        // as the check button uses.
        bundle.putInt("tendersId", adapter.getItem(i).getZb_id());
        openActivityNotClose(BidDetailActivity.class, bundle);
    }

}
