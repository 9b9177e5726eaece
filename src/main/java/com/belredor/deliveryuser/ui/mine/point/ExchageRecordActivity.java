/*
 * Lists the user's point-exchange records page by page inside a pull-to-refresh view. A header
 * pull resets to page 1 and a footer pull asks for the next page, both through getExchangeRecord,
 * which appends rows to the adapter's list and advances nPage. The footer stays enabled only while
 * the server's totalPage has pages left.
 */
package com.belredor.deliveryuser.ui.mine.point;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.ExchageRecord;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.ListData;
import com.belredor.deliveryuser.ui.mine.point.adapter.ExchageRecordAdapter;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.SPHelper;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.view.PullToRefreshView;
import com.belredor.deliveryuser.view.PullToRefreshView.OnFooterRefreshListener;
import com.belredor.deliveryuser.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ExchageRecordActivity extends BaseActivity {
	private static final String URL_EXCHANGE_RECORD = Config.namesPace + "exchangeRecords.action";

	private ListView lv;
	private List<ExchageRecord> datas;
	private ExchageRecordAdapter adapter;
	private PullToRefreshView p2rv;
	private SPHelper sp;
	/**
	 * The next page to request, counted from 1. It advances only after a page with a non-null list
	 * arrives, so a failed request retries the same page.
	 */
	private int nPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.exchage_record_activity);
		initViews();
		initData();
	}

	private void initViews() {
		p2rv = (PullToRefreshView) findViewById(R.id.p2rv);
		lv = (ListView) findViewById(R.id.lv);
		setListener();
	}

	private void setListener() {
		p2rv.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				nPage = 1;
				getExchangeRecord();
			}
		});
		p2rv.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getExchangeRecord();
			}
		});
	}

	private void initData() {
		tvTitle.setText("兑换记录");
		// This must be set before any refresh, because getExchangeRecord reads the account from
		// it.
		sp = SPHelper.make(activity);
		datas = new ArrayList<ExchageRecord>();
		adapter = new ExchageRecordAdapter(activity, datas);
		lv.setAdapter(adapter);
		// Starts in the header-refresh state instead of calling getExchangeRecord directly.
		p2rv.headerRefreshing();
	}

	/**
	 * Posts the account, the page number and a fixed page size of 15. On page 1 the old rows are
	 * cleared first, so a pull-down replaces the list instead of duplicating it.
	 */
	private void getExchangeRecord() {
		AjaxParams params = new AjaxParams();
		params.put("phone", sp.getStringData("account", ""));
		params.put("pageNo", String.valueOf(nPage));
		params.put("pageNum", String.valueOf(15));
		FinalHttp.fp.post(URL_EXCHANGE_RECORD, params, new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult result) {
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + result.baseJson);
				}
				if (!PatternUtil.isJson(result.baseJson)) {
					ToastUtil.showToastShort(activity, "数据格式错误");
					p2rv.setRefreshComplete();
					return;
				}
				try {
					Gson gson = new Gson();
					JsonResult<ListData<ExchageRecord>> json = gson.fromJson(result.baseJson,
							new TypeToken<JsonResult<ListData<ExchageRecord>>>() {
							}.getType());
					if (null != json && json.code == Config.DYCG) {
						if (json.data.list != null) {
							if (nPage == 1)
								datas.clear();
							datas.addAll(json.data.list);
							nPage++;
							// Example with totalPage 3: after page 1, nPage is 2 and loading more
							// stays on; after page 3, nPage is 4 and the footer is disabled.
							p2rv.setEnablePullLoadMoreDataStatus(nPage <= json.data.totalPage);
							adapter.notifyDataSetChanged();
						}
					} else {
						ToastUtil.showToastShort(activity, json.msg + "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after success, a server error code or a caught exception alike, so each
				// of these paths stops the refresh indicator.
				p2rv.setRefreshComplete();
			}

			@Override
			public void onFailure(int errorNo, Throwable strMsg) {
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
				p2rv.setRefreshComplete();
			}
		}, 0);
	}

}
