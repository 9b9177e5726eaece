/*
 * Shows the user's goods sources that are waiting for quotations as a paged, pull-to-refresh list,
 * with buttons to edit, delete or open each source's quotations. Pages are fetched by
 * getGoodsSourceList with 1 as its second argument. The success callback stores the page in datas,
 * pageNum and maxPage, and refreshDatas then appends or replaces adapter rows according to
 * loadType. Visibility, pull-down and a return with request code 1 reload page 1, while pull-up
 * loads the next page. A one-time guide overlay, stored in preference under "publishList", points
 * at the first row's quotation area.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.fragment;

import android.content.Intent;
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
import com.bellatro.frameworkxutil.util.JsonUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.widgets.dialog.TipsDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.bean.QuotationList;
import com.belredor.deliveryuser.enums.LoadType;
import com.belredor.deliveryuser.function.base.BaseFragment;
import com.belredor.deliveryuser.function.bellatroBus.common.guide.GuidePage;
import com.belredor.deliveryuser.function.bellatroBus.home.activity.GoodsQutationListActivity;
import com.belredor.deliveryuser.function.bellatroBus.home.activity.ModifyGoodsSourceActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 待报价的货源列表
 *
 * @ClassName WaitQutationFragment
 */
public class WaitQutationFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    LinearLayout ll_noData;
    ImageView ivHint;
    TextView tvHint;
    ListView mListView;
    RefreshLayout mRefreshLayout;

    private QuickAdapter<QuotationList.GoodsSourceList> adapter;

    /**
     * Only the latest fetched page. convert also reads it to decide whether the first row gets the
     * guide.
     */
    private List<QuotationList.GoodsSourceList> datas;
    /**
     * Overwritten by the server's pageNo after each successful fetch; pull-up increments it before
     * the request is sent.
     */
    private int pageNum;
    /**
     * Total page count from the last response; it stays 0 before any response arrives.
     */
    private int maxPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wait_qutation, container, false);
        tvHint = (TextView) view.findViewById(R.id.tvHint);
        ivHint = (ImageView) view.findViewById(R.id.ivHint);
        ll_noData = (LinearLayout) view.findViewById(R.id.ll_noData);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mListView = (ListView) view.findViewById(R.id.list);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Becoming visible always restarts at page 1 and replaces the rows.
            pageNum=1;
            loadType = LoadType.ReplaceALL;
            getGoodsSourceList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initComponent() {
        mListView.setAdapter(adapter);
        setRefreshLayout(mRefreshLayout);
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(this);
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                pageNum=1;
                loadType = LoadType.ReplaceALL;
                // Turns pull-up back on in case refreshDatas switched it off on the last page.
                mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
                getGoodsSourceList();
            }

            @Override
            public void onPullUpToRefresh() {
                // If this request fails, onReqFailed decrements pageNum again, so the next pull-up
                // asks for the same page.
                pageNum++;
                loadType = LoadType.AddAll;
                getGoodsSourceList();
            }
        });
    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
        pageNum = 1;
        adapter = new QuickAdapter<QuotationList.GoodsSourceList>(getActivity(),R.layout.quotation_list_item) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final QuotationList.GoodsSourceList item) {
                // Car type 1 gets the list_vehicle icon and any other value gets carpooling. A
                // positive weight shows with "吨", otherwise volume with "方" (weight 0 and volume 8
                // gives "8方"). The count and lowest-price views are hidden when no quotes exist.
                helper.setImageResource(R.id.ivCartype,item.getCarType()==1?R.drawable.list_vehicle:R.drawable.list_carpooling)
                        .setText(R.id.tvStartAddr,item.getStartAddress())
                        .setText(R.id.tvEndAddr,item.getEndAddress())
                        .setText(R.id.tvGoodsName,item.getGoodsName())
                        .setText(R.id.tvGoodsWeight,item.getGoodsWeight()>0?item.getGoodsWeight()+"吨":item.getGoodsValume()+"方")
                        .setText(R.id.tvCarType,StringUtil.isEmpty(item.getVehicleType())?"不限车型":item.getVehicleType())
                        .setText(R.id.tvLoadTime,"装货时间:"+item.getLoadingTime())
                        .setText(R.id.tv_hint,item.getQuotedNum()==0?"当前暂无报价":"当前已有")
                        .setVisible(R.id.tv_hint2,item.getQuotedNum()==0?View.GONE:View.VISIBLE)
                        .setVisible(R.id.tvDriverNum,item.getQuotedNum()==0?View.GONE:View.VISIBLE)
                        .setVisible(R.id.tvQuotationNum,item.getQuotedNum()==0?View.GONE:View.VISIBLE)
                        .setText(R.id.tvDriverNum,""+item.getQuotedNum())
                        .setText(R.id.tvQuotationNum,"￥"+item.getLowestQuotation());
                        // The hint icon reflects the quote count: gray for 0 quotes and red for 1
                        // or more.
                        TextView tvQuptaHint= (TextView) helper.getView(R.id.tv_hint);
                        if(item.getQuotedNum()==0){
                            tvQuptaHint.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_quota_gray,0,0,0);
                        }else{
                            tvQuptaHint.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_quota_red,0,0,0);
                        }
                // Shows only the first comma-separated length, so "4.2,6.8" gives "4.2". A null or
                // empty value shows the no-limit text.
                if(!StringUtil.isEmpty(item.getVehicleLength())&&item.getVehicleLength().contains(",")){
                    String []carLenth=item.getVehicleLength().split(",");
                    helper.setText(R.id.tvCarLenth,carLenth[0]);
                }else{
                    helper.setText(R.id.tvCarLenth,StringUtil.isEmpty(item.getVehicleLength())?"不限车长":item.getVehicleLength());
                }
                helper.setOnClickListener(R.id.rl_resend, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("goodsId", item.getId());
                        // Request code 1 matches the case in onActivityResult, which reloads page
                        // 1 when the edit screen returns.
                        openActivityNotClose(ModifyGoodsSourceActivity.class, bundle,1);
                    }
                });
                helper.setOnClickListener(R.id.rl_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records analytics event "5" before the confirm dialog, so it counts
                        // delete taps even when the user does not go on to delete.
                        MobclickAgent.onEvent(getActivity(),"5");
                        deleteGoodsDialog(helper, item);
                    }
                });
                // Only the row at position 0 gets the guide, and only while the latest page is
                // non-empty; guidePageStatus then shows it at most once.
                if(helper.getPosition()==0&&datas.size()>0){
                    LinearLayout rlQuotation=(LinearLayout)helper.getView(R.id.rl_QuotationList);
                    guidePageStatus(rlQuotation);
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Reloads whatever resultCode is; any other request code is ignored.
            case 1:
                pageNum = 1;
                loadType = LoadType.ReplaceALL;
                getGoodsSourceList();
                break;

        }
    }

    /**
     * 默认显示tips,有数据的话会隐藏
     */
    public void refreshDatas() {
        super.refreshDatas();
        if (mRefreshLayout != null) {
            // The last page disables pull-up. For example, pageNo 2 of totalPage 2 gives TOP,
            // while pageNo 1 of 2 gives BOTH.
            if (pageNum == maxPage) {
                mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
            } else {
                mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
            }
            // AddAll appends the fetched page; any other load type replaces every row.
            if (loadType.getKey() == LoadType.AddAll.getKey()) {
                adapter.addAll(datas);
            } else {
                adapter.replaceAll(datas);
            }
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            // The empty-state check uses the page just fetched, not the adapter's total row count.
            if (datas.size() > 0) {
                ll_noData.setVisibility(View.GONE);
            } else {
                ll_noData.setVisibility(View.VISIBLE);
                ivHint.setImageResource(R.drawable.list_goods);
                tvHint.setText("暂无货源信息");
            }

        }
    }

    private void deleteGoodsDialog(final BaseAdapterHelper helper, QuotationList.GoodsSourceList item) {
        TipsDialog.makeDialog(getActivity(), "提示", "是否删除该票货源",
                "否", "是", new TipsDialog.onDialogListener() {
                    @Override
                    public void onOkClick() {

                    }

                    @Override
                    public void onCancelClick() {
                        // The delete request is sent from onCancelClick; onOkClick does nothing.
                        getDeleteGoods(helper, item.getId());
                    }
                }).show();
    }

    //获取待报价货源
    private void getGoodsSourceList() {
        if (showDialog) {
            showLoadingDialog();
        }
        // Fetches the page held in pageNum; loadType, set by the caller beforehand, decides how
        // refreshDatas merges the result.
        HomeAPI.getInstance().getGoodsSourceList( pageNum,1, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                QuotationList quotationList = jsonResponse.getData(QuotationList.class);
                datas = quotationList.getList();
                // The server's pageNo replaces the local counter, so later pull-ups continue from
                // the returned page.
                pageNum = quotationList.getPageNo();
                maxPage = quotationList.getTotalPage();
                refreshDatas();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showToast(String.valueOf(errorMsg));
                // Rolls back the pull-up increment, for example from 3 back to 2. ReplaceALL
                // requests leave pageNum unchanged.
                if (loadType.getKey() == LoadType.AddAll.getKey()) {
                    pageNum--;
                }
                // refreshDatas is skipped on failure, so the spinner is stopped here instead.
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void getDeleteGoods(final BaseAdapterHelper helper, long id) {
        if (showDialog) {
            showLoadingDialog();
        }
        final int position = helper.getPosition();
        // Uses the general delete endpoint with the row's id; the adapter changes only on success.
        HomeAPI.getInstance().getDeleteGoods( id,new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // Removes just this row instead of refetching. The position is read when the
                // request is sent.
                adapter.remove(position);
                adapter.notifyDataSetChanged();
                showToast("删除成功");
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showToast(String.valueOf(errorMsg));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records analytics event "6", then opens the quotation list for the tapped
                // source.
                MobclickAgent.onEvent(getActivity(),"6");
                QuotationList.GoodsSourceList goodsList = adapter.getItem(position);
                Bundle bundle = new Bundle();
                // Passes the whole row as JSON under "goodsInfo", with flag 1, so the next screen
                // needs no extra lookup.
                bundle.putString("goodsInfo", JsonUtil.toJson(goodsList));
                bundle.putInt("flag", 1);
                openActivityNotClose(GoodsQutationListActivity.class, bundle);
    }

    public void guidePageStatus(final View view){

        // The "publishList" flag makes the guide show only until it has been shown once.
        if(!preference.getBoolean("publishList")){
                // Posting defers the guide until the row view has been attached and laid out.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        int[][] dp = {{0, 0}};
                        new GuidePage(getActivity(),dp,new View[]{view}, R.drawable.guide_quot_list);
                        // The flag is set only after the guide has been created, so the guide can
                        // show again if the posted task never runs.
                        preference.putBoolean("publishList", true);
                    }
                });

        }
    }
}
