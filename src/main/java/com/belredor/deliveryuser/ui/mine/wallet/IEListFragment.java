/*
 * Loads one type of wallet history, taken from the arguments, page by page from
 * walletHistory.action into a ListView. Pulling the header reloads from page 1, and pulling the
 * footer requests the next page. Results go into datas, the list shared with IEAdapter, which is
 * then notified. After any response, if the adapter is empty the list is hidden and a retry button
 * is shown; tapping it starts a header refresh again.
 */
package com.belredor.deliveryuser.ui.mine.wallet;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseFragment;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.IE;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.ListData;
import com.belredor.deliveryuser.ui.common.Init;
import com.belredor.deliveryuser.ui.mine.wallet.adapter.IEAdapter;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class IEListFragment extends BaseFragment implements Init {

	/**
	 * Argument key for the list type. The value ("O", "C" or "T") is sent as the request's type
	 * parameter and is also given to the adapter.
	 */
	public static final String EXTRA_TYPE = "TYPE";
	public static final String EXTRA_TYPE_ORDER = "O";
	public static final String EXTRA_TYPE_CZ = "C";
	public static final String EXTRA_TYPE_TX = "T";

	private SPHelperUtils spHelper;
	private String strType;
	private PullToRefreshView pullRefreshView;
	private ListView listView;
	private Button btRefresh;

	private IEAdapter adapter;
	private List<IE> datas;

	/**
	 * The next page to request. It starts at 1, goes up by one after each successful page, and is
	 * reset to 1 by a header refresh.
	 */
	private int nPage = 1;

	private static final String URL_LIST = Config.namesPace + "walletHistory.action";

	/**
	 * The arguments must contain EXTRA_TYPE, because initData reads it without a fallback.
	 */
	public static IEListFragment getInstance(Bundle args) {
		IEListFragment fg = new IEListFragment();
		fg.setArguments(args);
		return fg;
	}

	@Override
	protected void onContentCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		addContentView(R.layout.ie_list_fragment);
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		pullRefreshView = (PullToRefreshView) vgContainer.findViewById(R.id.p2rv);
		listView = (ListView) vgContainer.findViewById(R.id.lv);
		btRefresh = (Button) vgContainer.findViewById(R.id.bt);
		setListener();
	}

	@Override
	public void setListener() {
		pullRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Resetting to page 1 makes the next successful response clear the list instead of
				// appending to it.
				nPage = 1;
				getList();
			}
		});
		pullRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getList();
			}
		});
		btRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restores the pull view and starts a header refresh, the same call initData uses
				// for the first load.
				pullRefreshView.headerRefreshing();
				btRefresh.setVisibility(View.GONE);
				pullRefreshView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void initData() {
		// spHelper and strType must be set before headerRefreshing at the end of this method,
		// because getList reads both.
		spHelper = SPHelperUtils.make(activity);
		strType = getArguments().getString(EXTRA_TYPE);
		datas = new ArrayList<IE>();
		adapter = new IEAdapter(activity, datas, strType);
		listView.setAdapter(adapter);
		pullRefreshView.headerRefreshing();
		
	}

	/**
	 * 获取列表
	 */
	private void getList() {
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("pageNo", String.valueOf(nPage));
		// The page size is fixed at 10 items.
		params.put("pageNum", String.valueOf(10));
		params.put("type", strType);
		
		FinalHttp.fp.post(URL_LIST, params, new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG)
					Log.i("DEBUG", "result:" + t.baseJson);
				if(!PatternUtil.isJson(t.baseJson)){
					ToastUtil.showToastShort(activity, "数据格式错误");
					pullRefreshView.setRefreshComplete();
					if(adapter.getCount() <= 0){
						btRefresh.setVisibility(View.VISIBLE);
						pullRefreshView.setVisibility(View.GONE);
					}
				}else{
					Gson gson = new Gson();
					JsonResult<ListData<IE>> result = gson.fromJson(t.baseJson,
							new TypeToken<JsonResult<ListData<IE>>>() {
					}.getType());
					if (null != result && result.code == Config.DYCG) {
						// If the list is null, nPage is not advanced and the adapter is not
						// notified, so the same page is requested again next time.
						if (null != result.data.list) {
							// Page 1 replaces the existing entries, and later pages are appended.
							if (nPage == 1) {
								datas.clear();
							}
							datas.addAll(result.data.list);
							nPage++;
							// Example: with totalPage 3, loading page 3 moves nPage to 4. Since 4
							// <= 3 is false, footer loading is turned off.
							pullRefreshView.setEnablePullLoadMoreDataStatus(nPage <= result.data.totalPage);
							adapter.notifyDataSetChanged();
						}
					}else{
						ToastUtil.showToastShort(activity, result.msg+"");
					}
					pullRefreshView.setRefreshComplete();
					// The empty-state check runs after every JSON response, whether it succeeded
					// or not.
					if(adapter.getCount() <= 0){
						btRefresh.setVisibility(View.VISIBLE);
						pullRefreshView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				// A failure leaves nPage unchanged, so the next pull asks for the same page again.
				pullRefreshView.setRefreshComplete();
				if (adapter.getCount() <= 0) {
					btRefresh.setVisibility(View.VISIBLE);
					pullRefreshView.setVisibility(View.GONE);
				}
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
			}
		}, 0);
	}

}
