/*
 * Shows a paged list of blacklisted vehicles, lets the user narrow it by a search term, and opens
 * the detail screen for a tapped row. initComponent sends the first unfiltered request. A search,
 * a pull-down or a pull-up first sets pageNum, loadType and queryType, then calls one of the two
 * request methods. Their callbacks take pageNum and maxPage from the response and hand off to
 * refreshDatas, which appends or replaces rows according to loadType and decides whether pull-up
 * is still offered. queryType and searchContent let a later pull repeat whichever query is active.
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
import com.belredor.deliveryuser.bean.CarBlackListList;
import com.belredor.deliveryuser.enums.LoadType;
import com.belredor.deliveryuser.enums.QueryType;
import com.belredor.deliveryuser.function.base.FrameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆黑名单
 */
public class CarBlackListActivity extends FrameActivity implements  View.OnClickListener, AdapterView.OnItemClickListener {
    private int pageNum;//当前页
    private int maxPage;//最多页
    /**
     * Holds only the page from the most recent response; the adapter, not this list, gathers rows
     * across pages.
     */
    private List<CarBlackListList.CarBlackList> mList;//    每次请求库的数据
    private QueryType queryType;//查询类型

    private QuickAdapter<CarBlackListList.CarBlackList> mAdapter;
    private String searchContent;//查询内容

    Toolbar mToolbar;
    EditText mSearchContent;
    Button mSearchBtn;
    ListView mListView;
    RefreshLayout mSwipeContainer;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        pageNum = 1;
        maxPage = 1;
        // Starting in Check mode makes the first load the unfiltered list; maxPage of 1 stays
        // until the first response replaces it.
        queryType = QueryType.Check;

        // Each row is bound from one record, and onItemClick indexes this adapter's data list, so
        // it must stay in step with what the ListView shows.
        mAdapter = new QuickAdapter<CarBlackListList.CarBlackList>(this, R.layout.item_car_blacklist_info) {
            @Override
            protected void convert(BaseAdapterHelper helper, final CarBlackListList.CarBlackList item) {

                // Plate and ID number are formatted through bellatroUtil together with the customer
                // id, not shown raw.
                helper.setText(R.id.car_number, bellatroUtil.getLicensePlate(item.getLicensePlate(), item.getCustomerId()))
                        .setText(R.id.real_name, item.getCustomerName())//     个人信息:真实姓名
                        .setText(R.id.recruitment, item.getPlaceOrigin())//     所在车队
                        .setText(R.id.owned_company,item.getOwnedCompany())//    所属公司
                        .setText(R.id.phone_number, item.getMobile())//     联系电话
                        .setText(R.id.id_card_number,bellatroUtil.getIdNumber(item.getIdNumber(),item.getCustomerId()))
                        .setText(R.id.accident_reason, item.getCause())//     入黑名单原因
                        .setText(R.id.black_list_time,bellatroUtil.getLongToDateString(item.getBlackTime()));//     入黑名单时间

            }
        };

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_car_black_list);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mSearchContent = (EditText) findViewById(R.id.search_content);
        mSearchBtn = (Button) findViewById(R.id.search_btn);
        mListView = (ListView) findViewById(R.id.car_black_list_view);
        mSwipeContainer = (RefreshLayout) findViewById(R.id.swipe_container);

        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_car_black_list));

        setRefreshLayout(mSwipeContainer);
        // mAdapter is created in initData, so that step has to have run before this one or the
        // list gets no adapter.
        mListView.setAdapter(mAdapter);
        // The first request goes out for page 1 in Check mode, as set in initData.
        getVehBlacklistList();
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mSwipeContainer.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down always restarts at page 1 and replaces the whole list, repeating the
                // search if one is active.
                loadType = LoadType.ReplaceALL;
                pageNum = 1;
                if (queryType == QueryType.Check) {
                    getVehBlacklistList();
                } else if (queryType == QueryType.Search) {
                    searchVehBlacklistList(searchContent);
                }

            }

            @Override
            public void onPullUpToRefresh() {
                loadType = LoadType.AddAll;
                // The page moves forward before the bounds check; with maxPage 3 and pageNum 3,
                // pageNum becomes 4, no request is made and only the spinner is stopped.
                pageNum += 1;
                if (pageNum <= maxPage) {
                    if (queryType == QueryType.Check) {
                        getVehBlacklistList();
                    } else if (queryType == QueryType.Search) {
                        searchVehBlacklistList(searchContent);
                    }
                } else {
                    // No further page exists, so no callback will run, and the spinner started by
                    // the pull has to be stopped here.
                    mSwipeContainer.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn://搜索
                search(mSearchContent.getText().toString());
                break;
        }
    }

    protected void search(String content) {
        // The term is kept so later pulls can repeat the same query; a term that CheckUtil.isNull
        // reports as null switches back to the unfiltered list.
        searchContent = content;
        if (CheckUtil.isNull(content)) {
            queryType = QueryType.Check;
        } else {
            searchContent = content;
            queryType = QueryType.Search;
        }
        loadType = LoadType.ReplaceALL;
        pageNum = 1;
        // Only a button search turns the loading dialog on; the request callbacks and refreshDatas
        // turn it off again.
        showDialog = true;
        if (queryType == QueryType.Check) {
            getVehBlacklistList();
        } else {
            searchVehBlacklistList(content);
        }
    }

    protected void getVehBlacklistList() {
        if (showDialog) {
            showLoadingDialog();
        }
        HomeAPI.getInstance().getVehBlacklistList(pageNum, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                CarBlackListList carBlackListList = jsonResponse.getData(CarBlackListList.class);
                // The page number and total page count from the server replace the local values,
                // so pageNum reflects the page actually returned.
                mList = carBlackListList.getData();
                maxPage = carBlackListList.getTotalPage();
                pageNum = carBlackListList.getPageNo();
                refreshDatas();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                if (showDialog) {
                    hideLoadingDialog();
                    showDialog = false;
                }
                showRequestToast(status, errorMsg);
                // A failed append rolls pageNum back, so the next pull-up asks for the same page
                // again; a failed page 2 returns pageNum to 1.
                if (loadType == LoadType.AddAll) {
                    pageNum -= 1;
                }
                mSwipeContainer.setRefreshing(false);
            }
        });
    }

    protected void searchVehBlacklistList(String content) {
        if (showDialog) {
            showLoadingDialog();
        }
        // Same paging and failure handling as getVehBlacklistList, but the request sends the
        // search term along with the page.
        HomeAPI.getInstance().searchVehBlacklist(content, pageNum, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                CarBlackListList carBlackListList = jsonResponse.getData(CarBlackListList.class);
                mList = carBlackListList.getData();
                maxPage = carBlackListList.getTotalPage();
                pageNum = carBlackListList.getPageNo();
                refreshDatas();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                if (showDialog) {
                    hideLoadingDialog();
                    showDialog = false;
                }
                showRequestToast(status, errorMsg);
                if (loadType == LoadType.AddAll) {
                    pageNum -= 1;
                }
                mSwipeContainer.setRefreshing(false);
            }
        });
    }

    @Override
    public void refreshDatas() {
        super.refreshDatas();
        if (showDialog) {
            hideLoadingDialog();
            showDialog = false;
        }
        // With the last page shown only pull-down remains; page 5 of 5 gives TOP, while page 2 of
        // 5 gives BOTH so a pull-up can load page 3.
        if (pageNum == maxPage) {
            mSwipeContainer.setDirection(RefreshLayoutDirection.TOP);
        } else {
            mSwipeContainer.setDirection(RefreshLayoutDirection.BOTH);
        }
        if (loadType == LoadType.AddAll) {//从末尾添加数据
            mAdapter.addAll(mList);
        } else if (loadType == LoadType.ReplaceALL) {//全部替换
            mAdapter.replaceAll(mList);
        } else {
            showToast("loadType error!!");
        }
        if (mSwipeContainer.isRefreshing()) {
            mSwipeContainer.setRefreshing(false);//取消刷新旋转
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The record id is passed under the key "id", which CarBlackListDetailsActivity reads back
        // in receiveDataFromPreActivity.
        bundle.putLong("id", mAdapter.getData().get(position).getId());
        openActivityNotClose(CarBlackListDetailsActivity.class, bundle);
    }
}
