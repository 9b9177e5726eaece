/*
 * Shows a paged list of shipper blacklist entries, either the full list or the results for a
 * search text, with pull-down refresh and pull-up paging. queryType selects which request runs,
 * pageNum and maxPage track the paging, and loadType tells refreshDatas whether to replace or
 * append the adapter contents. Each successful request writes mList, maxPage and pageNum from the
 * response before refreshDatas applies them. Tapping a row opens GoodsBlackListDetailsActivity
 * with that entry's id.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.bellatro.frameworkxutil.adapter.BaseAdapterHelper;
import com.bellatro.frameworkxutil.adapter.QuickAdapter;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.refresh.RefreshLayout;
import com.bellatro.frameworkxutil.refresh.RefreshLayoutDirection;
import com.bellatro.frameworkxutil.util.CheckUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.bean.GoodsBlackListList;
import com.belredor.deliveryuser.enums.LoadType;
import com.belredor.deliveryuser.enums.QueryType;
import com.belredor.deliveryuser.function.base.FrameActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsBlackListActivity extends FrameActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Total page count reported by the last successful response; it bounds pull-up paging and
     * decides the refresh direction.
     */
    private int maxPage;
    private int pageNum;
    /**
     * Kept so that refresh and paging in Search mode repeat the last search text.
     */
    private String searchContent;//查询内容
    private QueryType queryType;

    // 当前页数据
    private List<GoodsBlackListList.GoodsBlackList> mList;
    // 列表适配器
    private QuickAdapter<GoodsBlackListList.GoodsBlackList> mListAdapter;

    Toolbar mToolbar;
    EditText mSearchContent;
    Button mSearchBtn;
    ListView mListView;
    RefreshLayout mSwipeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        // Starts on page 1 of 1 in full-list mode, which is the state used by the first load in
        // initComponent.
        mList = new ArrayList<>();
        pageNum = 1;
        maxPage = 1;
        queryType = QueryType.Check;
        mListAdapter = new QuickAdapter<GoodsBlackListList.GoodsBlackList>(this, R.layout.item_goods_blacklist_info) {

            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBlackListList.GoodsBlackList item) {
                helper
                        .setText(R.id.real_name, item.getCustomerName())
                        .setText(R.id.recruitment, item.getPlaceOrigin())
                        .setText(R.id.phone_number, item.getMobile())
                        .setText(R.id.id_card_number, item.getIdNumber())
                        .setText(R.id.business_address, item.getCompanyAddress())
                        .setText(R.id.accident_reason, item.getCause())
                        .setText(R.id.black_list_time, bellatroUtil.getLongToDateString(item.getBlackTime()))
                ;
            }
        };
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_goods_black_list);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mSearchContent = (EditText) findViewById(R.id.search_content);
        mSearchBtn = (Button) findViewById(R.id.search_btn);
        mListView = (ListView) findViewById(R.id.list_view);
        mSwipeContainer = (RefreshLayout) findViewById(R.id.swipe_container);

        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_goods_black_list));
        setRefreshLayout(mSwipeContainer);
        // mListAdapter is created in initData, so that method must have run before this line.
        mListView.setAdapter(mListAdapter);

        // 获取货主黑名单列表
        getGooBlacklistList();

    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mSwipeContainer.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {

            @Override
            public void onPullDownToRefresh() {
                // Pull-down always reloads from page 1 and replaces the list, using the same mode
                // and search text as the last load.
                loadType = LoadType.ReplaceALL;
                pageNum = 1;
                if (queryType == QueryType.Check) {
                    // 刷新界面
                    getGooBlacklistList();
                } else if (queryType == QueryType.Search) {
                    // 刷新界面
                    searchGooBlacklist(searchContent);
                }
            }

            @Override
            public void onPullUpToRefresh() {
                loadType = LoadType.AddAll;
                // The page number is incremented before the check; for example, pageNum 3 with
                // maxPage 3 becomes 4, so no request is sent and only the spinner is stopped.
                pageNum++;
                if (pageNum <= maxPage) {
                    if (queryType == QueryType.Check) {
                        // 刷新界面
                        getGooBlacklistList();
                    } else if (queryType == QueryType.Search) {
                        // 刷新界面
                        searchGooBlacklist(searchContent);
                    }
                } else {
                    mSwipeContainer.setRefreshing(false);
                }
            }
        });

    }

    /**
     * 获取货主黑名单列表
     */
    protected void getGooBlacklistList() {
        if (showDialog) {
            showLoadingDialog();
        }
        HomeAPI.getInstance().getGooBlacklistList(
                pageNum,
                new ReqCallBack<String>() {

                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        GoodsBlackListList goodsBlackListList = jsonResponse.getData(GoodsBlackListList.class);
                        // The page number from the response overwrites pageNum, so the local
                        // counter follows the server.
                        mList = goodsBlackListList.getData();
                        maxPage = goodsBlackListList.getTotalPage();
                        pageNum = goodsBlackListList.getPageNo();
                        refreshDatas();
                    }

                    @Override
                    public void onReqFailed(String status, String errorMsg) {
                        showToast(errorMsg);
                        // An append load that fails undoes the increment, so the next pull-up asks
                        // for the same page again.
                        if (loadType == LoadType.AddAll) {
                            pageNum--;
                        }
                        if (mSwipeContainer.isRefreshing()) {
                            mSwipeContainer.setRefreshing(false);
                        }
                        if (showDialog) {
                            hideLoadingDialog();
                            showDialog = false;
                        }
                    }

                });
    }

    /**
     * 搜索货主黑名单
     */
    protected void searchGooBlacklist(String content) {
        if (showDialog) {
            showLoadingDialog();
        }
        HomeAPI.getInstance().searchGooBlacklist(
                content,
                pageNum,
                new ReqCallBack<String>() {

                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        GoodsBlackListList goodsBlackListList = jsonResponse.getData(GoodsBlackListList.class);
                        mList = goodsBlackListList.getData();
                        maxPage = goodsBlackListList.getTotalPage();
                        pageNum = goodsBlackListList.getPageNo();
                        refreshDatas();
                    }

                    @Override
                    public void onReqFailed(String status, String errorMsg) {
                        if (loadType == LoadType.AddAll) {
                            pageNum--;
                        }
                        if (mSwipeContainer.isRefreshing()) {
                            mSwipeContainer.setRefreshing(false);
                        }
                        if (showDialog) {
                            hideLoadingDialog();
                            showDialog = false;
                        }
                        showRequestToast(status, errorMsg);
                    }

                });
    }

    @Override
    public void refreshDatas() {
        //　刷新数据
        super.refreshDatas();
        // 隐藏加载框
        if (showDialog) {
            hideLoadingDialog();
            showDialog = false;
        }
        // On the last page only pull-down is allowed; for example, page 2 of 2 sets TOP, while
        // page 1 of 2 sets BOTH.
        if (pageNum == maxPage) {
            mSwipeContainer.setDirection(RefreshLayoutDirection.TOP);
        } else {
            mSwipeContainer.setDirection(RefreshLayoutDirection.BOTH);
        }
        // An append load adds the new page below the existing rows, while a replace load swaps in
        // the new page; any other loadType only shows an error toast.
        if (loadType == LoadType.AddAll) {
            mListAdapter.addAll(mList);
        } else if (loadType == LoadType.ReplaceALL) {
            mListAdapter.replaceAll(mList);
        } else {
            showToast("loadType error!!");
        }
        if (mSwipeContainer.isRefreshing()) {
            mSwipeContainer.setRefreshing(false);
        }

    }

    /**
     * 搜索数据
     */
    protected void search(String content) {
        searchContent = content;
        // Empty text switches back to the full list; other text switches to search mode, and that
        // text is kept for later paging.
        if (CheckUtil.isNull(content)) {
            queryType = QueryType.Check;
        } else {
            searchContent = content;
            queryType = QueryType.Search;
        }
        loadType = LoadType.ReplaceALL;
        pageNum = 1;
        // Forces a loading dialog for this request; the flag is cleared again when the response or
        // failure is handled.
        showDialog = true;
        if (queryType == QueryType.Check) {
            getGooBlacklistList();
        } else {
            searchGooBlacklist(content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                search(mSearchContent.getText().toString());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The row position indexes the adapter's data list, so the id passed on is the id of the
        // entry that was tapped.
        bundle.putLong(
                "id",
                ((GoodsBlackListList.GoodsBlackList) mListAdapter.getData().get(position)).getId());
        openActivityNotClose(GoodsBlackListDetailsActivity.class, bundle);

    }
}
