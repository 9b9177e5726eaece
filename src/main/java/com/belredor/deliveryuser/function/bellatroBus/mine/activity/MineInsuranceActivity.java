/*
 * Lists the user's insurance records in a paged, pull-to-refresh list, opens a record's detail
 * screen on tap, and lets each row request its policy document. initData creates the adapter over
 * an empty list, initComponent binds views, attaches the adapter and loads the first page, and
 * initListener wires the purchase button, item taps and pull gestures. Pull-down reloads from page
 * 1 with a replace load, and pull-up advances pageNum with an append load. pageNum, maxPage,
 * loadType, showDialog and preference come from FrameActivity and are shared by all of these
 * steps. The purchase button opens a web page only once the profile flag in preferences is set.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bellatro.frameworkxutil.adapter.BaseAdapterHelper;
import com.bellatro.frameworkxutil.adapter.QuickAdapter;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.refresh.RefreshLayout;
import com.bellatro.frameworkxutil.util.DateUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.bean.InsuranceList;
import com.belredor.deliveryuser.enums.LoadType;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.activity.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class MineInsuranceActivity extends FrameActivity implements
        AdapterView.OnItemClickListener,View.OnClickListener {

    Toolbar mToolbar;
    ListView mListView;
    RefreshLayout mRefreshLayout;
    LinearLayout mNodataLayout;
    LinearLayout mDataLayout;
    RelativeLayout insuranceBtn;
    private QuickAdapter<InsuranceList.Insurance> adapter;
    private List<InsuranceList.Insurance> datas;

    @Override
    protected void receiveDataFromPreActivity() {
    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
        if (adapter == null) {
            // The adapter starts over the new empty list, and after that this class passes each
            // loaded page to it only through setListViewStatus.
            adapter = new QuickAdapter<InsuranceList.Insurance>(this, R.layout.item_mine_safe_new, datas) {
                @Override
                protected void convert(BaseAdapterHelper helper, final InsuranceList.Insurance item) {
                    // text_time is set twice, and the later, date-only formatting of the same
                    // value is what the row shows.
                    helper.setText(R.id.num, item.getInsuranceNo())
                            .setText(R.id.text_time, item.getReateTime())
                            .setText(R.id.start_place, item.getStartPlace())
                            .setText(R.id.end_place, item.getEndPlace())
                            .setText(R.id.text_time, DateUtil.parseToString(item.getReateTime(),"yyyy-MM-dd"))
                            .setText(R.id.text_money,"￥"+String.valueOf(item.getInsuranceCost()));
                    // Each row's button captures that row's insurance number, so the request
                    // targets the tapped record.
                    helper.setOnClickListener(R.id.printBtn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getDownInsurancePdft(item.getInsuranceNo());
                        }
                    });

                }
            };
        }
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_insurance);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mListView = (ListView) findViewById(R.id.list);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        mNodataLayout = (LinearLayout) findViewById(R.id.no_data_layout);
        mDataLayout = (LinearLayout) findViewById(R.id.data_layout);
        insuranceBtn = (RelativeLayout) findViewById(R.id.insuranceBtn);

        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.mine_safe));
        setRefreshLayout(mRefreshLayout);

        mListView.setAdapter(adapter);
        getInsuranceList();
    }

    @Override
    protected void initListener() {
        insuranceBtn.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                loadType = LoadType.ReplaceALL;// 重新加载
                pageNum = 1;
                getInsuranceList();
            }

            @Override
            public void onPullUpToRefresh() {
                loadType = LoadType.AddAll;// 加载更多
                pageNum++;
                getInsuranceList();
            }
        });
    }


    /**
     * 下载保险电子版
     */
    private void getDownInsurancePdft(String insuranceNo) {
        // showDialog is inherited. Once the first successful list load sets it to false, this
        // class shows no spinner for later downloads or list reloads.
        if(showDialog){
            showLoadingDialog();
        }
        MineAPI.getInstance().getDownInsurancePdf(insuranceNo, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // Success only shows a message that the document was sent to the phone by SMS, and
                // nothing is saved in the app.
                showToast("短信已经发送到您的手机，请注意查看");
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showToast(errorMsg);
            }
        });
    }
    /**
     * 查询保险记录列表
     */
    private void getInsuranceList() {
        if(showDialog){
            showLoadingDialog();
        }
        MineAPI.getInstance().getInsuranceList(pageNum,new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                InsuranceList insuranceList = jsonResponse.getData(InsuranceList.class);
                // datas holds only the rows of this page, and setListViewStatus receives it
                // together with the adapter.
                datas = insuranceList.getData();
                showDialog = false;
                // The server's page number and total page count replace the local values before
                // refreshDatas runs.
                pageNum = insuranceList.getPageNo();
                maxPage = insuranceList.getTotalPage();
                refreshDatas();
                hideLoadingDialog();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // Failure stops the pull indicator. pageNum undoes any increment from pull-up.
                if (loadType == LoadType.AddAll && pageNum > 1) {
                    pageNum--;
                }
                mRefreshLayout.setRefreshing(false);
                showRequestToast(status, errorMsg);
                hideLoadingDialog();
            }
        });
    }

    @Override
    public void refreshDatas() {
        super.refreshDatas();

        setListViewStatus(adapter, datas);
        // The empty state is judged by the adapter's total rows, so an empty later page does not
        // hide rows already shown.
        if (adapter.getCount() == 0) {
            mNodataLayout.setVisibility(View.VISIBLE);
            mDataLayout.setVisibility(View.GONE);
        } else {
            mNodataLayout.setVisibility(View.GONE);
            mDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter's list spans every loaded page, while datas holds only the last one. After
        // two pages of 10 rows, position 15 exists only in the adapter's list.
        datas = adapter.getData();
        Bundle bundle = new Bundle();
        System.out.println("id:  "+datas.get(position).getId());
        // The detail screen reads this value back under the same "id" key.
        bundle.putInt("id", datas.get(position).getId());
        openActivityNotClose(MineInsuranceDetailActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.insuranceBtn:
                // A profile not marked approved in preferences gets a message asking the user to
                // complete their details instead of the purchase page.
                if(!preference.getBoolean("mine_profile_is_ok")){
                    showToast("您还没通过审核，请先完善资料");
                }else{
                    // The purchase page URL carries the stored sessionId and authorization as
                    // query parameters.
                    String url = "https://insurance.example/h5/app/banche/buySafe/index.html?origin=bc&sessionId="+preference.getString("sessionId")+"&authorization="+preference.getString("authorization");

                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    openActivityNotClose(WebActivity.class, bundle);
                }
                break;
        };
    }
}
