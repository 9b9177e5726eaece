/*
 * Lists the user's ID-card verification results page by page. onResume and pull-down both reset to
 * page 1 in replace mode, and pull-up moves to the next page in append mode; each path then calls
 * getIdCardList. On success, the callback stores the page's rows, page number and total pages, and
 * refreshDatas either redirects to AddIdentityActivity when nothing is on file or adds or replaces
 * adapter rows. The fields pageNum, maxPage, loadType and showDialog link each request to its
 * callback. The identity button opens the add screen directly.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.adapter.BaseAdapterHelper;
import com.bellatro.frameworkxutil.adapter.QuickAdapter;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.refresh.RefreshLayout;
import com.bellatro.frameworkxutil.refresh.RefreshLayoutDirection;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.bean.HomeIdentityAuth;
import com.belredor.deliveryuser.enums.LoadType;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.utils.ListViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 货车司机实名制界面
 */
public class IdentityActivity extends FrameActivity implements View.OnClickListener {

    TextView mIdentityBtn;
    Toolbar mToolbar;
    ListView mRecentRecord;
    ListView mListView;
    RefreshLayout mSwipeContainer;

    /**
     * Rows of the most recent response only; refreshDatas appends them to, or swaps them into,
     * mResultAdapter.
     */
    private List<HomeIdentityAuth.IdentityAuth> mList;
    /**
     * Adapter for mListView, which shows one verification result per row.
     */
    private QuickAdapter<HomeIdentityAuth.IdentityAuth> mResultAdapter;
    /**
     * Adapter for mRecentRecord; each row shows only a name and an ID number.
     */
    private QuickAdapter<HomeIdentityAuth.IdentityAuth> mCommitAdapter;
    /**
     * Current page, starting at 1; it is overwritten with the page number the server reports.
     */
    private int pageNum;
    /**
     * Total pages from the last response; when pageNum reaches it, pull-up is turned off.
     */
    private int maxPage;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        pageNum = 1;
        maxPage = 1;
        mResultAdapter = new QuickAdapter<HomeIdentityAuth.IdentityAuth>(IdentityActivity.this, R.layout.item_identity_result) {
            @Override
            protected void convert(BaseAdapterHelper helper, HomeIdentityAuth.IdentityAuth item) {

                helper.setText(R.id.user_name, item.getName()).setText(R.id.id_card_number, item.getIdNumber())
                        .setText(R.id.identity_time, item.getCreateTime());
                // Status 10–19 shows "不一致" and 20–29 shows "一致"; any other status shows empty
                // result text.
                if (item.getStatus() >= 10 && item.getStatus() < 20) {
                    helper.setText(R.id.identity_result, "不一致");
                } else if (item.getStatus() >= 20 && item.getStatus() < 30) {
                    helper.setText(R.id.identity_result, "一致");
                } else {
                    helper.setText(R.id.identity_result, "");
                }
                // With no card photo, a fixed drawable is shown. A photo URL is loaded only when
                // the status is in the matching range, 20–29; otherwise the fixed drawable is shown.
                if (StringUtil.isEmpty(item.getCardPhoto())) {
                    helper.setImageResource(R.id.card_pic, R.drawable.home_accordance);
                } else {
                    if (item.getStatus() >= 20 && item.getStatus() < 30) {
                        helper.setImageUrl(R.id.card_pic, item.getCardPhoto(), null);
                    } else {
                        helper.setImageResource(R.id.card_pic, R.drawable.home_accordance);
                    }
                }
            }
        };
        mCommitAdapter = new QuickAdapter<HomeIdentityAuth.IdentityAuth>(IdentityActivity.this, R.layout.item_identity_commit) {
            @Override
            protected void convert(BaseAdapterHelper helper, HomeIdentityAuth.IdentityAuth item) {
                helper.setText(R.id.real_name, item.getName()).setText(R.id.id_number, item.getIdNumber());
            }
        };
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_home_identity);
        mIdentityBtn = (TextView) findViewById(R.id.identity_btn);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecentRecord = (ListView) findViewById(R.id.recent_record_rl);
        mListView = (ListView) findViewById(R.id.identity_list_view);
        mSwipeContainer = (RefreshLayout) findViewById(R.id.swipe_container);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_add_identity));
        setRefreshLayout(mSwipeContainer);
        mListView.setAdapter(mResultAdapter);
        mRecentRecord.setAdapter(mCommitAdapter);
    }

    @Override
    protected void initListener() {
        mIdentityBtn.setOnClickListener(this);
        mSwipeContainer.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down starts over at page 1 and turns pull-up back on (BOTH), because
                // reaching the last page had limited the layout to TOP.
                pageNum = 1;
                loadType = LoadType.ReplaceALL;
                mSwipeContainer.setDirection(RefreshLayoutDirection.BOTH);
                getIdCardList();
            }

            @Override
            public void onPullUpToRefresh() {
                // Pull-up requests the next page, and its rows are appended to the list.
                loadType = LoadType.AddAll;
                pageNum = pageNum + 1;
                getIdCardList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.identity_btn:
                openActivityNotClose(AddIdentityActivity.class, null);
                break;
        }
    }

    protected void getIdCardList() {
        HomeAPI.getInstance().getIdCardList(pageNum, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                HomeIdentityAuth homeIdentityAuth = jsonResponse.getData(HomeIdentityAuth.class);
                // The fields are overwritten before refreshDatas runs, because refreshDatas reads
                // pageNum, maxPage and mList.
                mList = homeIdentityAuth.getList();
                pageNum = homeIdentityAuth.getPageNo();
                maxPage = homeIdentityAuth.getTotalPage();
                refreshDatas();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // A failure also clears the loading dialog and the refresh spinner, so the screen
                // doesn't stay busy.
                if (showDialog) {
                    showDialog = false;
                    hideLoadingDialog();
                }
                if (mSwipeContainer.isRefreshing()) {
                    mSwipeContainer.setRefreshing(false);
                }
                // A failed pull-up undoes the page step. For example, a pull-up from page 2 asks
                // for 3; when it fails, pageNum returns to 2, so the next pull-up asks for 3
                // again.
                if (loadType == LoadType.AddAll && pageNum > 1) {
                    pageNum = pageNum - 1;
                }
                showRequestToast(status, errorMsg);
            }
        });

    }

    @Override
    public void refreshDatas() {
        super.refreshDatas();
        if (showDialog) {
            showDialog = false;
            hideLoadingDialog();
        }

        if (mSwipeContainer != null) {
            // The redirect happens only when the first page is empty and the recent-record list
            // shows no rows. In that case the adapters are left unchanged and the spinner is not
            // stopped here.
            if (pageNum == 1 && mList.size() == 0 && mRecentRecord.getCount() == 0) {
                showToast("您暂未验证身份证，请先验证");
                idCardVerify();
            } else {
                // For example, when page 3 of 3 arrives, the direction becomes TOP and only
                // pull-down remains.
                if (pageNum == maxPage) {
                    mSwipeContainer.setDirection(RefreshLayoutDirection.TOP);
                }
                if (mSwipeContainer.isRefreshing()) {
                    mSwipeContainer.setRefreshing(false);
                }
                if (loadType == LoadType.AddAll) {
                    mResultAdapter.addAll(mList);
                } else if (loadType == LoadType.ReplaceALL) {
                    mResultAdapter.replaceAll(mList);
                }
                // Recomputes the ListView's height from its rows, so it must run after addAll or
                // replaceAll.
                ListViewUtil.setListViewHeightBasedOnChildren(mListView);
            }
        }
    }

    private void idCardVerify() {
        // The redirect waits one second on a separate thread. The finally block opens
        // AddIdentityActivity even when the sleep is interrupted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    openActivity(AddIdentityActivity.class, null);
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads page 1 in replace mode, so results added on the add
        // screen show up.
        pageNum = 1;
        loadType = LoadType.ReplaceALL;
        mSwipeContainer.setDirection(RefreshLayoutDirection.BOTH);
        // The flag tells whichever callback runs next to hide the loading dialog and clear the
        // flag.
        showDialog = true;
        getIdCardList();
    }
}
