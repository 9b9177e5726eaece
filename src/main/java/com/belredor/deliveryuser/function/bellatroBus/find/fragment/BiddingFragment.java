/*
 * Shows a paged list of tenders from FindAPI, with pull-down to reload from page 1 and pull-up to
 * append the next page. Each loading path first sets the inherited pageNum and loadType, then
 * calls getBiddingList. On success, the server's page number and page total replace the local
 * ones, and refreshDatas either appends the returned rows to the adapter or replaces them,
 * according to loadType. initComponent binds the adapter built in initData, so initData has to run
 * first.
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

public class BiddingFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    TextView tvHint;
    ImageView ivHint;
    LinearLayout ll_noData;
    ListView mListView;
    RefreshLayout mRefreshLayout;

    /**
     * Holds every row on screen; rows accumulate here across pull-up loads.
     */
    private QuickAdapter<BidInfoList.BidInfo> adapter;
    /**
     * Replaced by each successful response, so it holds only the latest fetched page, not the
     * whole list.
     */
    private List<BidInfoList.BidInfo> datas;
    /**
     * Always set to 0 before each request in getBiddingList.
     */
    private int isLose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = setContentView(inflater, R.layout.fragment_bidding);
        tvHint = (TextView) v.findViewById(R.id.tvHint);
        ivHint = (ImageView) v.findViewById(R.id.ivHint);
        ll_noData = (LinearLayout) v.findViewById(R.id.ll_noData);
        mListView = (ListView) v.findViewById(R.id.list);
        mRefreshLayout = (RefreshLayout) v.findViewById(R.id.refresh_layout);
        return v;
    }

    /**
     * Reloads page 1 and replaces the list every time this tab becomes visible. This
     * can run before onCreateView, which is why refreshDatas checks for a null view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            pageNum = 1;
            loadType = LoadType.ReplaceALL;
            getBiddingList();
        }
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
                // Restores pull-up, which refreshDatas may have disabled by setting TOP when the
                // last page was reached.
                mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
                getBiddingList();
            }

            @Override
            public void onPullUpToRefresh() {
                // The page is advanced before the request; onReqFailed undoes the increment if the
                // load fails.
                pageNum++;
                loadType = LoadType.AddAll;
                getBiddingList();
            }
        });
    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
        pageNum = 1;
        // Each row shows the title, the deadline with a fixed suffix, and a sentence giving the
        // number of sign-ups.
        adapter = new QuickAdapter<BidInfoList.BidInfo>(getActivity(), R.layout.item_bidding) {
            @Override
            protected void convert(BaseAdapterHelper helper, final BidInfoList.BidInfo item) {
                helper.setText(R.id.bid_notice,item.getTitle())
                        .setText(R.id.deadLine,item.getEndDate()+"截止")
                        .setText(R.id.num_sign_up,"截止到目前为止有"+String.valueOf(item.getBidNum())+"人参与报名");
                helper.setOnClickListener(R.id.rl_bid_bottom, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With zero sign-ups only a toast appears and SignUpDetailActivity is not
                        // opened.
                        if(item.getBidNum()==0){
                            showToast("该招标暂时无人报名");
                        }else {
                            Bundle args = new Bundle();
                            // The same tender id goes out under "zb_id" here but under "tendersId"
                            // for BidDetailActivity, so each target must read its own key.
                            args.putInt("zb_id",item.getZb_id());
                            openActivityNotClose(SignUpDetailActivity.class,args);
                        }
                    }
                });

                helper.setOnClickListener(R.id.tv_check, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putInt("tendersId",item.getZb_id());
                        openActivityNotClose(BidDetailActivity.class,args);
                    }
                });
            }
        };
    }

    @Override
    public void refreshDatas() {
        super.refreshDatas();
        if(mRefreshLayout==null) return;
        // On the last page only pull-down stays enabled, so pull-up cannot ask past the end. For
        // example, page 3 of 3 gives TOP and page 2 of 3 gives BOTH.
        if(pageNum==maxPage)
            mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
        else
            mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);

        // The load mode decides whether the fetched page is appended below the existing rows or
        // replaces them all.
        if(loadType.getKey()== LoadType.AddAll.getKey()){
            adapter.addAll(datas);
        }
        else {
            adapter.replaceAll(datas);
        }
        if(mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
        // The no-data hint depends only on the latest fetched page, not on how many rows the
        // adapter already holds.
        if(datas.size()>0){
            ll_noData.setVisibility(View.GONE);
        }else {
            ll_noData.setVisibility(View.VISIBLE);
            ivHint.setImageResource(R.drawable.list_bid_default);
            tvHint.setText("暂无招投标信息");
        }
    }

    /**
     *  招标列表
     */
    private void getBiddingList(){
        isLose=0;
        // showDialog is inherited and controls whether a spinner covers the request.
        if(showDialog)
            showLoadingDialog();
        FindAPI.getInstance().getBiddingList(isLose, pageNum, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                BidInfoList bidInfoList = jsonResponse.getData(BidInfoList.class);
                datas = bidInfoList.getTendersList();
                // Taking the page number from the response keeps the last-page check in
                // refreshDatas in line with what the server actually returned.
                pageNum = bidInfoList.getPageNo();
                maxPage = bidInfoList.getTotalPage();
                refreshDatas();
            }

            @Override
            public void onReqFailed(String errorNum, String errorMsg) {
                // On failure the spinner stops, a pull-up's page increment is undone, and the rows
                // on screen stay as they were.
                hideLoadingDialog();
                if(loadType.getKey()== LoadType.AddAll.getKey())
                    pageNum--;
                if(mRefreshLayout!=null)
                    mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle args = new Bundle();
        // Reads the row from the adapter, because datas may hold only the latest page and not the
        // clicked row.
        args.putInt("tendersId",  adapter.getItem(position).getZb_id());
        openActivityNotClose(BidDetailActivity.class,args);
    }
}
