/*
 * Lists the wallet's fund flow records in an expandable list, one group per month, with pull-down
 * reload and pull-up load-more. getFundFlow sends tradingType, trading, thisMonth and pageSize to
 * MineAPI. Its success handler stores the rows and page numbers, then calls refreshDatas, which
 * sets the refresh directions, groups the rows by month into list and rebinds the adapter. Each
 * pull-up asks for 20 more rows in one request instead of moving to a next page, and a failed
 * pull-up takes the increase back. tradingType is static, set by setRefreshActivity and reset to
 * -1 in onPause, and tapping a row opens a detail screen chosen by its trading type.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.refresh.RefreshLayout;
import com.bellatro.frameworkxutil.refresh.RefreshLayoutDirection;
import com.bellatro.frameworkxutil.util.DateUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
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
import com.belredor.deliveryuser.function.bellatroBus.mine.adapter.ExampleAdapter;
import com.belredor.deliveryuser.utils.BellatroUtil;
import com.belredor.deliveryuser.widgets.view.AnimatedExpandableListView;
import com.belredor.deliveryuser.widgets.view.DialogLoading;

import java.util.ArrayList;
import java.util.List;

public class MineWalletNewFundFlowAllFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {
	
	/**类型*/
	static int tradingType=-1;
	/**
	 * trading and thisMonth go unchanged with every request and are reset to 0 in initComponent.
	 */
	int trading=0;
	int thisMonth=0;
	
	/**无数据布局*/
	LinearLayout		mNoDataLayout;
	/**无数据显示*/
	TextView			mNoDataResult;
	/**下拉刷新*/
	RefreshLayout 		mRefreshLayout;
	/**listView*/
	AnimatedExpandableListView			mListView;

	/**数据*/
	private List<FundFlowList.FundFlow> datas;
	/**
	 * Month groups built by updateForKeyTableData; each inner list holds rows sharing a yyyy-MM
	 * key, and the adapter receives this same object.
	 */
	private ArrayList<ArrayList<FundFlowList.FundFlow>> list;
	/** 适配器 */
	private ExampleAdapter adapter;
	
	protected BellatroUtil bellatroUtil;
	/**
	 * Number of rows requested; starts at 20, grows by 20 per pull-up and returns to 20 on
	 * pull-down.
	 */
	int pageSize = 20;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = setContentView(inflater, R.layout.fragment_fund_flow_all);
		mRefreshLayout = (RefreshLayout) layout.findViewById(R.id.refresh_layout);
		mNoDataResult = (TextView) layout.findViewById(R.id.no_data_result);
		mNoDataLayout = (LinearLayout) layout.findViewById(R.id.no_data_layout);
		mListView = (AnimatedExpandableListView) layout.findViewById(R.id.list);
		return layout;
	}

	@Override
	protected void receiveDataFromPreActivity() {
	}
	@Override
	protected void initComponent() {
		// Registers the layout as the base class's refreshLayout, which refreshDatas reads.
		setRefreshLayout(mRefreshLayout);
		thisMonth = 0;
		trading = 0;
		pageNum =1;
		pageSize = 20;
		// list and adapter are recreated here, so each initComponent starts with no groups before
		// the first fetch.
		list = new ArrayList<ArrayList<FundFlowList.FundFlow>>();
		adapter = new ExampleAdapter(getActivity());
		mListView.setAdapter(adapter);
		adapter.clear();
		getFundFlow();
	}

	/** 设置数据展开 */
	private void setExpandableListUnfold(){
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			mListView.expandGroup(i);
		}
	}

	/**刷新页面*/
	public void setRefreshActivity(int _tradingType) {
		// Stored in the static field, so the value is shared by every instance until onPause
		// resets it to -1.
		tradingType= _tradingType;
		getFundFlow();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static instance is cleared only when it is this fragment, so a newer instance held
		// by getInstance survives.
		if (fragment == this) {
			fragment = null;
		}
	}
	
	private DialogLoading loading;
	
	@Override
	public void showLoadingDialog() {
		// A new dialog is created on every call; any earlier one is dismissed first.
		if(loading!=null){
			loading.dismiss();
		}
		loading = new DialogLoading(getActivity());
		loading.show();
	}
	
	@Override
	public void hideLoadingDialog() {
		// Both the base class's dialog and the local one are dismissed.
		super.hideLoadingDialog();
		if(loading!=null){
			loading.dismiss();
		}
	}

	@Override
	protected void initListener() {
		mListView.setOnChildClickListener(this);
		mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
			@Override
			public void onPullDownToRefresh() {
				// Pull-down sets ReplaceALL, re-enables both directions and resets paging to the
				// first 20 rows.
				loadType = LoadType.ReplaceALL;
				mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
				pageNum=1;
				pageSize=20;
				getFundFlow();
			}

			@Override
			public void onPullUpToRefresh() {
				// Pull-up raises pageSize instead of the page number; for example, after two
				// pull-ups the request asks for 60 rows.
				loadType = LoadType.AddAll;
				pageSize += 20;
				getFundFlow();
			}
		});
	}

	public void getFundFlow(){
		// showDialog is set to false after the first success, so only requests made before then
		// show the loading dialog.
		if(showDialog)
			showLoadingDialog();
		MineAPI.getInstance().getFundFlow(tradingType, trading, thisMonth, pageSize, new ReqCallBack<String>() {
			@Override
			public void onReqSuccess(JsonResponse jsonResponse) {
				Log.i("lina","jsonResponse---->"+jsonResponse.toString());
				hideLoadingDialog();
				FundFlowList fundFlowList = jsonResponse.getData(FundFlowList.class);
				// pageNum and maxPage come from the reply; refreshDatas compares them to decide
				// whether pull-up stays enabled.
				datas = fundFlowList.getData();
				pageNum = fundFlowList.getPageNo();
				maxPage = fundFlowList.getTotalPage();
				showDialog=false;
				refreshDatas();
			}
			@Override
			public void onReqFailed(String errorNo, String errorMsg) {
				hideLoadingDialog();
				if(mRefreshLayout!=null && mRefreshLayout.isRefreshing()){
					mRefreshLayout.setRefreshing(false);
				}
				// A failed pull-up undoes its increase, for example 40 back to 20; this step never
				// takes pageSize below 20.
				if(loadType == LoadType.AddAll && pageSize > 20){
					pageSize -= 20;
				}
			}
		});
	}
	
	/** 按月份（yyyy-MM）将流水分组 */
	private ArrayList<ArrayList<FundFlowList.FundFlow>> updateForKeyTableData() {
		// A new group starts whenever a row's yyyy-MM month differs from the previous row's;
		// months A, A, B, A give groups [A, A], [B], [A].
		for(int i = 0 ; i< datas.size(); i++){
			FundFlowList.FundFlow data = datas.get(i);
			String formate = DateUtil.parseToString(data.getFormateCreateDateStr(), "yyyy-MM");
			// The first row always opens a new group; groups are appended to the list field.
			if(i == 0){
				ArrayList<FundFlowList.FundFlow> array = new ArrayList<FundFlowList.FundFlow>();
				array.add(data);
				list.add(array);
			}else {
				FundFlowList.FundFlow preData = datas.get(i-1);
				String preDateStr = DateUtil.parseToString(preData.getFormateCreateDateStr(), "yyyy-MM");
				// A row whose month matches the previous row is added to every group in list whose
				// first row has that month, scanning from the last group back.
				if(!StringUtil.isEmpty(formate) && preDateStr.equals(formate)){
					for(int j = list.size() - 1;j >= 0; j--){
						ArrayList<FundFlowList.FundFlow> array = list.get(j);
						FundFlowList.FundFlow firstData = array.get(0);
						String firstStr = DateUtil.parseToString(firstData.getFormateCreateDateStr(), "yyyy-MM");
						if(!StringUtil.isEmpty(formate) && firstStr.equals(formate)){
							array.add(data);
							list.set(j, array);
						}
					}
				}else {
					ArrayList<FundFlowList.FundFlow> array = new ArrayList<FundFlowList.FundFlow>();
					array.add(data);
					list.add(array);
				}
			}
		}
		return list;
	}

	@Override
	public void refreshDatas() {
		super.refreshDatas();
		if (mRefreshLayout != null) {
			// On the last page pull-up is turned off, leaving only pull-down.
			if (pageNum == maxPage) {
				refreshLayout.setDirection(RefreshLayoutDirection.TOP);
			} else {
				refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
			}
			
			if (refreshLayout.isRefreshing()) {
				refreshLayout.setRefreshing(false);
			}
			// The adapter is cleared and then given the regrouped list, after which every group is
			// expanded.
			adapter.clear();
			adapter.setDataList(updateForKeyTableData());
			setExpandableListUnfold();
			// With no groups, the no-data layout takes the place of the refresh layout.
			if(list.size()==0){
				mNoDataLayout.setVisibility(View.VISIBLE);;
				refreshLayout.setVisibility(View.GONE);
			}else{
				mNoDataLayout.setVisibility(View.GONE);
				refreshLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	protected void initData() {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen resets the shared tradingType to -1, so a later request sends -1
		// unless setRefreshActivity sets it again.
		tradingType = -1 ;
	}

	private static volatile MineWalletNewFundFlowAllFragment fragment;
	
	/**
	 * Double-checked locking: the lock is taken only while no instance exists, and the inner check
	 * stops two threads from each creating one.
	 */
	public static MineWalletNewFundFlowAllFragment getInstance() {
		if(fragment == null){
			synchronized (MineWalletNewFundFlowAllFragment.class) {
				if(fragment == null){
					fragment = new MineWalletNewFundFlowAllFragment();
				}
			}
		}
		return fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The bundle carries the tapped row's id and trading type to the detail screen.
		Bundle bundle = new Bundle();
		bundle.putInt("id",adapter.getList().get(groupPosition).get(childPosition).getId());
		bundle.putInt("tradingType",adapter.getList().get(groupPosition).get(childPosition).getTradingType() );
		int flag = adapter.getList().get(groupPosition).get(childPosition).getTradingType();

		System.out.println("flag: "+flag+"");
		// The trading type picks the detail screen; types not listed here open nothing.
		switch (flag){
			case 1000:
			case 1012:
			case 1013:
			case 1014:
				openActivityNotClose(TopUpDetail.class, bundle);
				break;

			case 1015:
				openActivityNotClose(AgentPayDetail.class, bundle);
				break;

			case 2008:
			case 2007:
			case 2003:
			case 1022:
			case 1023:
				openActivityNotClose(WithdrawalRecordAndInsureanceAndTransferDetail.class, bundle);
				break;

			case 1010:
			case 1011:
				openActivityNotClose(DistributionAndMessageCashBackDetail.class, bundle);
				break;
			case 2012:
				// Type 2012 opens the insurance detail with the insurance id instead of the row
				// id, and only when that id is above zero.
				if(adapter.getList().get(groupPosition).get(childPosition).getInsuranceId()>0){
					Bundle bundle2 = new Bundle();
					bundle2.putInt("id",adapter.getList().get(groupPosition).get(childPosition).getInsuranceId());
					openActivityNotClose(MineInsuranceDetailActivity.class, bundle2);
				}
				break;
			default:
		}
		// Returning true marks the click as handled for every row, including types that open
		// nothing.
		return true;
	}

}
