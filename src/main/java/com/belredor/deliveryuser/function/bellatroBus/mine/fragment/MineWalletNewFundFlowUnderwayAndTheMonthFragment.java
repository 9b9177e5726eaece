/*
 * Shows the user's wallet fund-flow records in one of two modes, chosen by the flag given to
 * getInstance: 0 lists in-progress flows and 1 lists this month's. initData builds the list
 * adapter, initComponent sets the query filters from the flag and makes the first request, and
 * initListener ties pull-down and pull-up to further requests. Every request goes through
 * getFundFlow, whose success handler takes the server's list and paging data and calls
 * refreshDatas to redraw the rows, set the allowed refresh direction and switch the empty view.
 * Tapping a row opens a detail screen chosen by that record's trading type.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.fragment;

import android.os.Bundle;
import android.text.Html;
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
import com.bellatro.frameworkxutil.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.bean.FundFlowList;
import com.belredor.deliveryuser.enums.LoadType;
import com.belredor.deliveryuser.function.base.BaseFragment;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.AgentPayDetail;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.DistributionAndMessageCashBackDetail;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MineInsuranceDetailActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.TopUpDetail;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.WithdrawalRecordAndInsureanceAndTransferDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：
 * 「进行中」
 * 「本  月」
 */
public class MineWalletNewFundFlowUnderwayAndTheMonthFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Holds the instance made by the latest getInstance call; onDestroy clears it only when the
     * destroyed fragment is still that instance, so destroying an older fragment leaves a newer
     * reference in place.
     */
    private static volatile MineWalletNewFundFlowUnderwayAndTheMonthFragment fragment = null;
    RefreshLayout mRefreshLayout;
    TextView mNoDataResult;
    LinearLayout mNoDataLayout;
    ListView mListView;
    private QuickAdapter<FundFlowList.FundFlow> adapter;
    private List<FundFlowList.FundFlow> datas;
    private int type;

    /**
     * 交易类型
     */
    int tradingType = -1;
    /**
     * 流水来源
     */
    int trading = 0;
    /**
     * 当月标识   0：否 1：是
     */
    int thisMonth = 0;
    /**
     * Rows asked for per request. Pull-up adds 20 and pull-down resets it to 20, so after two
     * pull-ups the next request asks for 60 rows; a failed pull-up takes its 20 back off.
     */
    int pageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.fragment_fund_flow_underway_and_month);
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
        mNoDataResult = (TextView) view.findViewById(R.id.no_data_result);
        mNoDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);
        mListView = (ListView) view.findViewById(R.id.list);


        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragment == this) {
            fragment = null;
        }
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initComponent() {
        setRefreshLayout(mRefreshLayout);
        // The adapter is built in initData, so that must already have run for the list to receive
        // it here.
        mListView.setAdapter(adapter);
        // Bundle.getInt gives 0 when the key is absent, which selects the in-progress mode; the
        // arguments themselves are only set when the fragment is made through getInstance.
        int flag = getArguments().getInt("activityFlag");
        System.out.println("  activityFlag: " + flag);
        // A flag other than 0 or 1 keeps the field defaults: tradingType -1, trading 0 and
        // thisMonth 0.
        if (flag == 0) {
            /**
             * 进行中
             */
            tradingType = -1;
            thisMonth = 0;
            trading = 1;
        } else if (flag == 1) {
            /**
             * 本月
             */
            tradingType = -1;
            thisMonth = 1;
            trading = 0;
        }
        // Runs after the three filter fields are set, because getFundFlow reads them when it
        // builds the request.
        getFundFlow();
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(this);
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                // Pull-down goes back to page 1 with 20 rows and allows both directions again,
                // since refreshDatas narrows the layout to top-only once the last page is reached.
                loadType = LoadType.ReplaceALL;
                refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
                pageNum = 1;
                pageSize = 20;
                getFundFlow();
            }

            @Override
            public void onPullUpToRefresh() {
                // getFundFlow sends pageSize rather than pageNum, so a pull-up asks for one bigger
                // page, 40 rows after the first pull-up, and that response replaces the whole
                // list.
                loadType = LoadType.AddAll;
                pageNum = pageNum + 1;
                pageSize = pageSize + 20;
                getFundFlow();
            }
        });
    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
        // The adapter starts on this empty list; each successful fetch assigns a new list to
        // datas, and refreshDatas clears the adapter and hands that list on.
        adapter = new QuickAdapter<FundFlowList.FundFlow>(getActivity(), R.layout.item_mine_wallet_fund_flow_new, datas) {
            @Override
            protected void convert(BaseAdapterHelper helper, FundFlowList.FundFlow item) {
                helper.setText(R.id.text_fundFlowTime, item.getCreateDateStr());
                // A tradingTo of 0 draws the amount in green, with "+" in front unless it is
                // already negative: 12.5 shows as "+12.5" and -3 as "-3". Any other tradingTo
                // draws it in orange with "-" in front, so 12.5 shows as "-12.5".
                if (item.getTradingTo() == 0) {
                    helper.setTextColorRes(R.id.text_fundFlowMoney, R.color.text_color_green)
                            .setText(R.id.text_fundFlowMoney, item.getTradingAmount() < 0 ? StringUtil.toString(item.getTradingAmount()) : "+" + StringUtil.toString(item.getTradingAmount()));
                } else {
                    helper.setTextColorRes(R.id.text_fundFlowMoney, R.color.text_color_orange)
                            .setText(R.id.text_fundFlowMoney, "-" + StringUtil.toString(item.getTradingAmount()));
                }
                ImageView mHead = helper.getView(R.id.iamg_head);
                // Loads the record's head image with the avatar as fallback; the cases below may
                // load again into the same view.
                ImageLoader.getInstance().displayImage(item.getHead(), mHead, initOptions(R.drawable.avatar));
                // Cases that show a fixed icon pass an empty URI, so the empty-URI image set in
                // initOptions, the drawable given, is shown instead of the head.
                switch (item.getTradingType()) {
                    case 2011:
                    case 2013:
                        /**
                         * 平台服务费
                         */
                        ImageLoader.getInstance().displayImage("", mHead, initOptions(R.drawable.icon_free));
                        helper.setText(R.id.text_category, "平台服务费");
                        break;
                    case 1000:
                    case 1012:
                    case 1013:
                    case 1014:
                    case 1015:
                        /**
                         * 充值
                         */
                        ImageLoader.getInstance().displayImage("", mHead, initOptions(R.drawable.icon_recharge));
                        helper.setText(R.id.text_category, item.getName());
                        break;
                    // These two types keep the head loaded above and label the row as name, a
                    // dash, then the target name.
                    case 2007:
                    case 2008:
                        helper.setText(R.id.text_category, item.getName() + "-" + item.getTargetName());
                        break;
                    case 1022:
                    case 1023:
                        ImageLoader.getInstance().displayImage(item.getHead(), mHead, initOptions(R.drawable.avatar));
                        helper.setText(R.id.text_category, item.getName() + "-" + item.getTargetName());
                        break;
                    case 1024:
                        ImageLoader.getInstance().displayImage(item.getHead(), mHead, initOptions(R.drawable.icon_recharge));
                        helper.setText(R.id.text_category, item.getName() + "-" + item.getTargetName());
                        break;
                    case 2016:
                        ImageLoader.getInstance().displayImage(item.getHead(), mHead, initOptions(R.drawable.icon_loc));
                        helper.setText(R.id.text_category, item.getName() + "-" + item.getTargetName());
                        break;
                    case 2003:
                        /**
                         * 提现
                         */
                        ImageLoader.getInstance().displayImage("", mHead, initOptions(R.drawable.icon_carry));
                        // A trading state of 0 or 1 shows the plain name; any other state adds a
                        // red failure note, drawn from its font tag by Html.fromHtml.
                        if (item.getTradingState() == 0 || item.getTradingState() == 1)
                            helper.setText(R.id.text_category, item.getName());
                        else
                            helper.setText(R.id.text_category, Html.fromHtml(item.getName() + "(<font color=red>提现失败:已全额退款</font>)"));
                        break;
                    case 2021:
                    case 2018:
                        ImageLoader.getInstance().displayImage(item.getHead(), mHead, initOptions(R.drawable.icon_code));
                        helper.setText(R.id.text_category, item.getName());
                        break;
                    case 2009:
                        /**
                         * 购买保险
                         */
                        ImageLoader.getInstance().displayImage("", mHead, initOptions(R.drawable.icon_insurance));
                        helper.setText(R.id.text_category, "购买保险");
                        break;
                    case 1025:
                        ImageLoader.getInstance().displayImage(item.getHead(), mHead, initOptions(R.drawable.icon_insurance));
                        helper.setText(R.id.text_category, item.getName());
                        break;
                    case 2010:
                        /**
                         * 运费结算
                         */
                        ImageLoader.getInstance().displayImage("", mHead, initOptions(R.drawable.icon_js));
                        helper.setText(R.id.text_category, "运费结算");
                        break;
                    case 1016:
                        /**
                         * 红包奖励
                         */
                        ImageLoader.getInstance().displayImage("", mHead, initOptions(R.drawable.icon_hb));
                        helper.setText(R.id.text_category, "红包奖励");
                        break;
                    case 1021:
                        /**
                         * 订单取消
                         */
                        ImageLoader.getInstance().displayImage("", mHead, initOptions(R.drawable.icon_cancel_order));
                        helper.setText(R.id.text_category, item.getName());
                        break;
                    case 1017:
                        ImageLoader.getInstance().displayImage("", mHead, initOptions(R.drawable.icon_cash));
                        helper.setText(R.id.text_category, item.getName());


                        break;
                    case 2014:
                        /**
                         * 质保金
                         */
                        ImageLoader.getInstance().displayImage("", mHead, initOptions(R.drawable.icon_cash));
                        helper.setText(R.id.text_category, "质保金");
                        break;
                    // Types not listed keep the head image loaded above and show only the record
                    // name.
                    default:
                        helper.setText(R.id.text_category, item.getName());
                        break;


                }

            }
        };
    }


    /**
     * Uses the one drawable while loading, for an empty URI and on failure, and caches images in
     * memory and on disk; a new options object is built on each call, so once per bound row.
     */
    public static DisplayImageOptions initOptions(int resId) {
        return new DisplayImageOptions.Builder()
                .showStubImage(resId)//加载过程中默认的图片
                .showImageForEmptyUri(resId)//如果图片为空
                .showImageOnFail(resId)//如果加载失败
                .cacheInMemory(true)//在内存中缓存
                .cacheOnDisc(true)//在硬盘中缓存
                .build();
    }

    private void getFundFlow() {
        // showDialog is set false after the first success, so the loading dialog only appears
        // until a request first succeeds.
        if (showDialog)
            showLoadingDialog();
        // Sends the three filters and the current pageSize; pageNum is not part of the request.
        MineAPI.getInstance().getFundFlow(tradingType, trading, thisMonth, pageSize, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                FundFlowList fundFlowList = jsonResponse.getData(FundFlowList.class);
                // Replaces the list with the server's data and takes pageNum from the response's
                // page number, so paging follows what the server reports.
                datas = fundFlowList.getData();
                pageNum = fundFlowList.getPageNo();
                maxPage = fundFlowList.getTotalPage();
                // Later requests, including pull-down and pull-up, run without the loading dialog.
                showDialog = false;
                refreshDatas();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // On failure the list stays as it was. The dialog and the refresh indicator are
                // closed, and a failed pull-up gives back its extra 20 rows of page size.
                hideLoadingDialog();
                // The indicator is only stopped when it is running, so a failure on the first load
                // leaves the layout as it is.
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // Only a failed pull-up gives back its 20 rows, and never below 20, so the next
                // pull-up asks for the same size again.
                if (loadType == LoadType.AddAll && pageSize > 20) {
                    pageSize = pageSize - 20;
                }
            }
        });

    }

    /**
     * 请求完成后刷新列表
     */
    @Override
    public void refreshDatas() {
        super.refreshDatas();
        if (mRefreshLayout != null) {
            // Example: page number 2 with 2 total pages allows only pull-down; page 1 of 3 allows
            // both directions.
            if (pageNum == maxPage)
                refreshLayout.setDirection(RefreshLayoutDirection.TOP);
            else
                refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // Clearing first means the adapter holds no rows from the last response when
            // setListViewStatus is given the new list.
            adapter.clear();
            setListViewStatus(adapter, datas);
            // With no rows, the no-data layout is shown and the refresh layout is hidden;
            // otherwise the reverse.
            if (adapter.getCount() == 0) {
                mNoDataLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            } else {
                mNoDataLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * The flag is kept in the instance's arguments, so each instance keeps the mode it was
     * created with. 0 means in progress and 1 means this month.
     */
    public static MineWalletNewFundFlowUnderwayAndTheMonthFragment getInstance(int flag) {
        // Makes a new instance on each call and overwrites the static reference with it.
        fragment = new MineWalletNewFundFlowUnderwayAndTheMonthFragment();
        Bundle args = new Bundle();
        args.putInt("activityFlag", flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Reads the list back from the adapter, so position indexes the rows on screen rather than
        // a list set by a later response.
        datas = adapter.getData();
        Bundle bundle = new Bundle();
        // The record id and its trading type go to every detail screen except the insurance one,
        // which gets its own bundle.
        bundle.putInt("id", datas.get(position).getId());

        bundle.putInt("tradingType", datas.get(position).getTradingType());

        // Types not listed here, such as the service fee or red packet types, open nothing on tap.
        switch (datas.get(position).getTradingType()) {
            case 1000:
            case 1012:
            case 1013:
            case 1014:
                openActivityNotClose(TopUpDetail.class, bundle);
                break;
            // This type is drawn with the recharge icon in the list but opens AgentPayDetail
            // rather than TopUpDetail.
            case 1015:
                openActivityNotClose(AgentPayDetail.class, bundle);
                break;
            case 2007:
            case 2008:
            case 2003:
            case 1022:
            case 1023:
                openActivityNotClose(WithdrawalRecordAndInsureanceAndTransferDetail.class, bundle);
                break;
            // This type opens its policy's detail with the insurance id, not the record id, and only when
            // that id is positive. Otherwise the tap does nothing.
            case 2012:
                if (datas.get(position).getInsuranceId() > 0) {
                    Bundle insuranceBundle = new Bundle();
                    insuranceBundle.putInt("id", datas.get(position).getInsuranceId());
                    openActivityNotClose(MineInsuranceDetailActivity.class, insuranceBundle);
                }
                break;
            // Both types open the same cash-back detail screen with the record id and type.
            case 1010:
            case 1011:
                openActivityNotClose(DistributionAndMessageCashBackDetail.class, bundle);
                break;
            default:
                break;

        }

    }

}
