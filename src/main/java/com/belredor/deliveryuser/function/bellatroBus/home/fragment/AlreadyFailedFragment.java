/*
 * Shows a paged list of goods sources, each marked with the same expired label, fetched from
 * HomeAPI with a fixed argument of 2, and lets the user republish, delete or open each one. Loads
 * start when the fragment becomes visible, on pull-down (page 1, replace) and on pull-up (next
 * page, append). Every response passes through the shared pageNum, maxPage and datas fields and
 * the inherited loadType into refreshDatas, which fills the adapter and sets the allowed pull
 * directions. Republishing opens an edit screen with request code 2, and its return reloads page
 * 1; deleting asks for confirmation, calls the API and removes the row locally.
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
import com.belredor.deliveryuser.function.bellatroBus.home.activity.GoodsQutationListActivity;
import com.belredor.deliveryuser.function.bellatroBus.home.activity.ModifyGoodsSourceActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AlreadyFailedFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	TextView tvHint;

	ImageView ivHint;

	LinearLayout ll_noData;

	RefreshLayout mRefreshLayout;

	ListView mListView;

	private List<QuotationList.GoodsSourceList> datas;

	private QuickAdapter<QuotationList.GoodsSourceList> adapter;

	/**
	 * The page last requested or, after a successful load, the page number the server reports;
	 * maxPage is the server's total page count, compared against it in refreshDatas.
	 */
	private int pageNum;
	private int maxPage;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wait_qutation,
				container, false);
		tvHint = (TextView)  view.findViewById(R.id.tvHint);
		ivHint = (ImageView)  view.findViewById(R.id.ivHint);
		ll_noData = (LinearLayout)  view.findViewById(R.id.ll_noData);
		mRefreshLayout = (RefreshLayout)  view.findViewById(R.id.refresh_layout);
		mListView = (ListView)  view.findViewById(R.id.list);
		return view;
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time the tab becomes visible the list is reloaded from page 1, replacing whatever
		// is shown.
		if (isVisibleToUser) {
			pageNum = 1;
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
		// The adapter is created in initData, so it must already exist here or the list is given
		// no adapter.
		mListView.setAdapter(adapter);
		setRefreshLayout(mRefreshLayout);
	}

	@Override
	protected void initListener() {
		mListView.setOnItemClickListener(this);

		mRefreshLayout
				.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
					@Override
					public void onPullDownToRefresh() {
						pageNum = 1;
						loadType = LoadType.ReplaceALL;
						// Re-enables pull-up, which refreshDatas turns off once the last page has
						// been reached.
						mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
						getGoodsSourceList();
					}

					@Override
					public void onPullUpToRefresh() {
						// Advanced before the request; onReqFailed steps it back so a failed
						// pull-up retries the same page.
						pageNum += 1;
						loadType = LoadType.AddAll;
						getGoodsSourceList();
					}
				});

	}

	@Override
	protected void initData() {
		datas = new ArrayList<>();
		pageNum = 1;
		adapter = new QuickAdapter<QuotationList.GoodsSourceList>(getActivity(),
				R.layout.quotation_list_item) {
			@Override
			protected void convert(final BaseAdapterHelper helper,final QuotationList.GoodsSourceList item) {
				// Car type 1 picks one icon and any other value picks the other; weight is shown
				// only when above zero, otherwise volume, e.g. weight 0 and volume 12 shows 12
				// with the volume unit.
				helper.setImageResource(R.id.ivCartype, item.getCarType()==1 ? R.drawable.list_vehicle : R.drawable.list_carpooling)
						.setText(R.id.status_track, "已失效")
						.setText(R.id.tvStartAddr,item.getStartAddress())
						.setText(R.id.tvEndAddr, item.getEndAddress())
						.setText(R.id.tvGoodsName, item.getGoodsName())
						.setText(
								R.id.tvGoodsWeight,
								item.getGoodsWeight()>0?item.getGoodsWeight() + "吨" : item.getGoodsValume()+"方")
						.setText(
								R.id.tvCarType,
								StringUtil.isEmpty(item.getVehicleType()) ? "不限车型" :  item.getVehicleType())
						.setText(
								R.id.tvLoadTime, "装货时间:" + item.getLoadingTime())
						.setText(R.id.tv_hint, item.getQuotedNum()==0 ? "当前暂无报价" : "当前已有")
						.setVisible(R.id.tv_hint2, item.getQuotedNum()==0 ?  View.GONE : View.VISIBLE)
						.setVisible(R.id.tvDriverNum, item.getQuotedNum()==0 ?  View.GONE : View.VISIBLE)
						.setVisible(R.id.tvQuotationNum, item.getQuotedNum()==0 ?  View.GONE : View.VISIBLE)
						.setText(R.id.tvDriverNum, item.getQuotedNum() + "")
						.setText(
								R.id.tvQuotationNum,
								"￥" + item.getLowestQuotation());
				// A quote count of zero shows the no-quote text with a gray icon and hides the
				// driver count and lowest price; any other count shows them with a red icon.
				TextView tvQuptaHint = helper.getView(R.id.tv_hint);
				if(item.getQuotedNum()==0){
					tvQuptaHint.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_quota_gray, 0, 0, 0);
				}else {
					tvQuptaHint.setCompoundDrawablesWithIntrinsicBounds(R.drawable.list_quota_red, 0, 0, 0);
				}

				// Vehicle length may hold several comma-separated values, of which only the first
				// is shown, e.g. 9.6,13 shows 9.6; an empty value falls back to a fixed any-length
				// text.
				if (!StringUtil.isEmpty(item.getVehicleLength())
						&& item.getVehicleLength().contains(",")) {
					String[] carLenth = item.getVehicleLength().split(",");
					helper.setText(R.id.tvCarLenth, carLenth[0]);
				} else {
					helper.setText(
							R.id.tvCarLenth,
							StringUtil.isEmpty(item.getVehicleLength()) ? "不限车长" : item.getVehicleLength());
				}
				/**
				 * 重新发布
				 */
				helper.setOnClickListener(R.id.rl_resend,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Bundle bundle = new Bundle();
								bundle.putLong("goodsId", item.getId());
								// Request code 2 is what onActivityResult matches to reload the
								// list after editing.
								openActivityNotClose(ModifyGoodsSourceActivity.class,bundle,2);
							}
						});

				/**
				 * 删除
				 */
				helper.setOnClickListener(R.id.rl_delete, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Logs an analytics event with id 5 before asking the user to confirm.
						MobclickAgent.onEvent(getActivity(), "5");
						deleteGoodsDialog(helper,item);
					}
				});
			}
		};
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 2:
				// Any result, including a cancelled edit, reloads from page 1 because resultCode
				// is not checked.
				pageNum = 1;
				loadType = LoadType.ReplaceALL;
				getGoodsSourceList();
				break;
		}
	}
	@Override
	public void refreshDatas() {
		super.refreshDatas();
		if (mRefreshLayout == null) {
			return;
		}
		// On the last page pull-up is switched off so no request past maxPage is made; otherwise
		// both directions stay open.
		if(pageNum==maxPage){
			mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
		}else{
			mRefreshLayout.setDirection(RefreshLayoutDirection.BOTH);
		}
		// AddAll appends the new page to the rows already in the adapter; any other load type
		// replaces them.
		if (loadType.getKey() == LoadType.AddAll.getKey()) {
			adapter.addAll(datas);
		} else {
			adapter.replaceAll(datas);
		}
		if (mRefreshLayout.isRefreshing()) {
			mRefreshLayout.setRefreshing(false);
		}
		// The empty-state panel follows the size of datas, the list from the latest response.
		if(datas.size()>0){
			ll_noData.setVisibility(View.GONE);
		}else {
			ll_noData.setVisibility(View.VISIBLE);
			ivHint.setImageResource(R.drawable.list_goods);
			tvHint.setText("暂无货源信息");
		}
	}

	/**
	 * 删除货源提示
	 */
	private void deleteGoodsDialog(final BaseAdapterHelper helper,final QuotationList.GoodsSourceList item ){
		// The delete request is sent from onCancelClick while onOkClick does nothing, so which
		// button deletes depends on how TipsDialog maps its two labels to these callbacks.
		TipsDialog.makeDialog(getActivity(), "提示", "是否删除该票货源", "否",
				"是", new TipsDialog.onDialogListener() {
					@Override
					public void onOkClick() {
					}
					@Override
					public void onCancelClick() {
						getDeleteGoods(helper,item);
					}
				}).show();
	}

	// 获取货源列表
	private void getGoodsSourceList() {
		// showDialog and the loading dialog come from BaseFragment; the dialog is hidden again on
		// both success and failure.
		if (showDialog) {
			showLoadingDialog();
		}
		HomeAPI.getInstance().getGoodsSourceList(pageNum,  2,
				new ReqCallBack<String>() {
					@Override
					public void onReqSuccess(JsonResponse jsonResponse) {
						hideLoadingDialog();
						QuotationList quotationList = jsonResponse
								.getData(QuotationList.class);
						// pageNum is overwritten with the server's page number so later pull-ups
						// continue from it.
						datas = quotationList.getList();
						pageNum = quotationList.getPageNo();
						maxPage = quotationList.getTotalPage();
						refreshDatas();
					}

					@Override
					public void onReqFailed(String status, String errorMsg) {
						hideLoadingDialog();
						showToast(String.valueOf(errorMsg));
						// Undoes the pull-up increment so pageNum again names the last page
						// loaded.
						if (loadType == LoadType.AddAll) {
							pageNum -= 1;
						}
						// 停止刷新动作
						if (mRefreshLayout != null) {
							mRefreshLayout.setRefreshing(false);
						}
					}
				});
	}

	/**
	 * 删除货源
	 */
	private void getDeleteGoods(final BaseAdapterHelper helper, QuotationList.GoodsSourceList item) {
		final int position = helper.getPosition();
		if (showDialog) {
			showLoadingDialog();
		}
		// On success only the local row is removed; nothing is refetched, so pageNum and maxPage
		// keep their earlier values.
		HomeAPI.getInstance().getDeleteGoods(item.getId(),
				new ReqCallBack<String>() {
					@Override
					public void onReqSuccess(JsonResponse jsonResponse) {
						hideLoadingDialog();
						// Removes the row at the helper's position at the moment the delete
						// was confirmed, then redraws the list.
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped item is passed as JSON under goodsInfo, together with flag 2, to the
		// quotation list screen.
		QuotationList.GoodsSourceList goodsList = adapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putString("goodsInfo", JsonUtil.toJson(goodsList));
		bundle.putInt("flag", 2);
		openActivityNotClose(GoodsQutationListActivity.class,bundle);
	}
}
