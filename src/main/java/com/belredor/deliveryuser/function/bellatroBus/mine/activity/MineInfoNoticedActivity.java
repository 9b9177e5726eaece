/*
 * Shows the user's pushed notices as a paged, pull-to-refresh list and opens a tapped notice's
 * link in a web view. initData builds the row adapter, and initComponent attaches it and fetches
 * page 1, so initData has to run first. Pull-down resets pageNum to 1 with a replace load, and
 * pull-up advances it with an append load. Both call getNoticeList, whose success path stores the
 * server's page number and page count and hands the page to refreshDatas. pageNum, maxPage and the
 * inherited loadType are the state shared across these steps.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.bean.InfoNoticedList;
import com.belredor.deliveryuser.enums.LoadType;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.utils.UniversalImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class MineInfoNoticedActivity extends FrameActivity implements AdapterView.OnItemClickListener{

    Toolbar mToolbar;
    RefreshLayout mRefreshLayout;
    ListView mListView;
    LinearLayout ll_noData;
    ImageView ivHint;
    TextView tvHint;

    private QuickAdapter<InfoNoticedList.InfoNoticed> adapter;
    private List<InfoNoticedList.InfoNoticed> datas;
    /**
     * Total page count from the last successful response; refreshDatas compares it with pageNum to
     * decide whether pull-up stays enabled.
     */
    private int maxPage;
    private int pageNum;
    private String title; // 资讯标题
    private String url; // 资讯网址

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        pageNum = 1;

        datas = new ArrayList<>();
        if (adapter == null){
            // The adapter starts without a backing list, and rows only arrive through replaceAll
            // or addAll in refreshDatas.
            adapter = new QuickAdapter<InfoNoticedList.InfoNoticed>(this, R.layout.item_info_pushed) {
                @Override
                protected void convert(BaseAdapterHelper helper, InfoNoticedList.InfoNoticed item) {
                    helper.setText(R.id.push_title, item.getTitle())
                            .setText(R.id.tv_date, item.getCreateDate());
                    ImageView ivDetail = (ImageView)helper.getView(R.id.iv_Detail);
                    ImageLoader.getInstance()
                            .displayImage(item.getPictureUrl(), ivDetail, UniversalImageLoaderUtil.getInstance());

                    //isHot == 1 为热门标志
                    helper.setVisible(R.id.push_hot, (item.getIsHot() == 1 ? View.VISIBLE : View.GONE));

                }
            };
        }
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_info_noticed);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        mListView = (ListView) findViewById(R.id.list);
        ll_noData = (LinearLayout)findViewById(R.id.ll_noData);
        ivHint = (ImageView)findViewById(R.id.ivHint);
        tvHint = (TextView)findViewById(R.id.tvHint);

        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.mine_push));
        setRefreshLayout(mRefreshLayout);

        mListView.setAdapter(adapter);
        getNoticeList();
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(this);
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pageNum = 1;
                loadType = LoadType.ReplaceALL;// 重新加载
                // Re-enables pull-up, which refreshDatas switches off once the last page has been
                // shown.
                mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
                getNoticeList();
            }
            @Override
            public void onPullUpToRefresh() {
                // The page is advanced before the request is sent, so getNoticeList has to step it
                // back when no page arrives.
                pageNum++;
                loadType = LoadType.AddAll;// 加载更多
                getNoticeList();
            }
        });

    }

    private void getNoticeList() {
        // A loading dialog is shown for every fetch, including pulls, and each callback hides it
        // first.
        showLoadingDialog();
        MineAPI.getInstance().getNoticeList(pageNum, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                InfoNoticedList infoNoticedList = jsonResponse.getData(InfoNoticedList.class);
                if (infoNoticedList == null) {
                    // A missing payload is handled like a failure: a pull-up from page 2 to 3 that
                    // gets no data returns pageNum to 2, and page 1 is never decremented.
                    if (loadType == LoadType.AddAll && pageNum > 1) pageNum--;
                    if (mRefreshLayout.isRefreshing()) mRefreshLayout.setRefreshing(false);
                    return;
                }
                // datas now holds only this page's rows, while the adapter keeps the accumulated
                // list.
                datas = infoNoticedList.getList();
                // The server's page number overrides the local counter.
                pageNum = infoNoticedList.getPageNo();
                maxPage = infoNoticedList.getTotalPage();
                refreshDatas();
            }
            @Override
            public void onReqFailed(String status, String errorMsg) {
                // On failure the list is left as it is, a pull-up's page step is undone and the refresh indicator stops.
                hideLoadingDialog();
                if (loadType == LoadType.AddAll && pageNum > 1) pageNum--;
                if (mRefreshLayout.isRefreshing()) mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void refreshDatas() {
        super.refreshDatas();
        if(mRefreshLayout != null){
            // Only an exact match counts as the last page: with pageNum 3 and maxPage 3 the layout
            // allows pull-down only, while pageNum 2 of 3 keeps both directions.
            if ((pageNum) == maxPage) {
                mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
            } else {
                mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
            }

            // An append adds this page after earlier rows, and any other load type discards them.
            if (loadType == LoadType.AddAll) {
                adapter.addAll(datas);
            } else {
                adapter.replaceAll(datas);
            }

            if (mRefreshLayout.isRefreshing()) mRefreshLayout.setRefreshing(false);

            // The empty hint is decided by the latest page's rows, not by the adapter's total.
            if(datas.size()>0){
                ll_noData.setVisibility(View.GONE);
            }else{
                ll_noData.setVisibility(View.VISIBLE);
                ivHint.setImageResource(R.drawable.list_notice_default);
                tvHint.setText("暂无消息通知");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from the adapter, whose list includes every appended page, so the
        // position matches what is on screen.
        title = adapter.getItem(position).getTitle();
        url = adapter.getItem(position).getUrl();

        FenguoUtil.openWebViewActivity(MineInfoNoticedActivity.this, title, url, "");

    }

}
