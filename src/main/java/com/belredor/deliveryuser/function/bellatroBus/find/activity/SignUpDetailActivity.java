/*
 * Lists the sign-ups for one tender, page by page; the tender is given by the "zb_id" extra.
 * initComponent attaches the adapter and loads the first page. Pull-down reloads page 1 in replace
 * mode, and pull-up loads the next page in append mode. A successful response stores the page's
 * rows, page number and total pages. refreshDatas then sets which refresh directions are allowed
 * and appends or replaces the rows. Each row shows an avatar, contact name, sign-up time and
 * company, an audit badge, and a button that calls the contact.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bellatro.frameworkxutil.adapter.BaseAdapterHelper;
import com.bellatro.frameworkxutil.adapter.QuickAdapter;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.refresh.RefreshLayout;
import com.bellatro.frameworkxutil.refresh.RefreshLayoutDirection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.FindAPI;
import com.belredor.deliveryuser.bean.BidInfoDetailList;
import com.belredor.deliveryuser.enums.LoadType;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.utils.UniversalImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情界面--报名详情
 */
public class SignUpDetailActivity extends FrameActivity {

    Toolbar mToolbar;
    RefreshLayout mRefreshLayout;
    ListView mListView;

    /**
     * Current page, overwritten with the page number the server reports.
     */
    private int pageNum;
    /**
     * Total pages from the last response; before the first response it holds 0.
     */
    private int maxPage;
    /**
     * Tender id from the "zb_id" extra, sent with every page request.
     */
    private int zb_id;
    /**
     * The initial empty bundle is replaced by the intent's extras in receiveDataFromPreActivity.
     */
    Bundle bundle=new Bundle();
   /**
    * Rows of the latest response only; the adapter keeps the rows it has accumulated.
    */
   private List<BidInfoDetailList.BidInfoDetail> datas;
    private QuickAdapter<BidInfoDetailList.BidInfoDetail> adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void receiveDataFromPreActivity() {
        bundle=getIntent().getExtras();
       zb_id=bundle.getInt("zb_id");
    }

    @Override
    protected void initData() {
        pageNum = 1;
        datas=new ArrayList<>();
        adapter=new QuickAdapter<BidInfoDetailList.BidInfoDetail>(SignUpDetailActivity.this,R.layout.item_sign_up_detail) {
            @Override
            protected void convert(BaseAdapterHelper helper, final BidInfoDetailList.BidInfoDetail item) {
                ImageView head=helper.getView(R.id.ivHead);
                ImageLoader.getInstance().displayImage(item.getHeadPortrait(),head, UniversalImageLoaderUtil.getInstance());
                helper.setText(R.id.customer_name,item.getLinkMan())
                        .setText(R.id.sign_up_time_lable,item.getTb_createTime())
                        .setText(R.id.customer_address,item.getCompany());
                // The audit badge shows only when examine is 2; any other value hides it and frees
                // its space.
                helper.setVisible(R.id.ivAudit, item.getExamine() == 2 ? View.VISIBLE : View.GONE);
                helper.setOnClickListener(R.id.tel_sign_up, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        telPhone(item.getMobile());
                    }
                });

            }
        };
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_sign_up_details);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        mListView = (ListView) findViewById(R.id.list_sign_up_detail);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_sign_up_detail));
        setRefreshLayout(mRefreshLayout);
        mListView.setAdapter(adapter);
        // The first request is sent only after the adapter is attached, because refreshDatas fills
        // it.
        getTendersBidList();
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pageNum = 1;
                loadType = LoadType.ReplaceALL;
                mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
                getTendersBidList();
            }

            @Override
            public void onPullUpToRefresh() {
                pageNum = pageNum + 1;
                loadType = LoadType.AddAll;
                getTendersBidList();
            }
        });
    }

    @Override
    public void refreshDatas() {
        super.refreshDatas();
        if (mRefreshLayout != null) {
            // For example, page 2 of 2 leaves only pull-down (TOP), while page 1 of 3 allows both
            // directions.
            if (pageNum == maxPage) {
                mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
            } else {
                mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
            }

            // The check compares keys, so any load type other than AddAll replaces the rows.
            if (loadType.getKey() == LoadType.AddAll.getKey()) {
                adapter.addAll(datas);
            } else {
                adapter.replaceAll(datas);
            }

            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void getTendersBidList() {
        // The loading dialog is shown only when showDialog is set; both callbacks call
        // hideLoadingDialog.
        if (showDialog) {
            showLoadingDialog();
        }
        FindAPI.getInstance().getTendersBidList(zb_id, pageNum, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                BidInfoDetailList bidInfoDetailList = jsonResponse.getData(BidInfoDetailList.class);
                datas = bidInfoDetailList.getTendersBidList();
                // The server's page number replaces the local counter before refreshDatas compares
                // it with maxPage.
                pageNum=bidInfoDetailList.getPageNo();
                maxPage=bidInfoDetailList.getTotalPage();
                refreshDatas();

            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showRequestToast(status, errorMsg);
                // A failed pull-up keeps the previous page so the next pull-up requests it again.
                if (loadType.getKey() == LoadType.AddAll.getKey() && pageNum > 1) {
                    pageNum = pageNum - 1;
                }
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
