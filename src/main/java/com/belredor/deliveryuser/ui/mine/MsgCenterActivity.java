/*
 * Shows the server's message list in pages, with pull-down to reload from page one and pull-up to
 * append the next page. onCreate inflates the layout, wires the listeners in initViews, then
 * initData binds an adapter to msgs and starts a header refresh. getMsgList posts the current
 * nPage and, on success, clears msgs for page one, appends the page's items and advances nPage. It
 * then enables load-more by comparing nPage with totalPage. Tapping a message with a non-empty url
 * opens it in WebViewActivity.
 */
package com.belredor.deliveryuser.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.ListData;
import com.belredor.deliveryuser.model.Msg;
import com.bellatro.frameworkxutil.activity.WebViewActivity;
import com.belredor.deliveryuser.ui.common.Init;
import com.belredor.deliveryuser.ui.mine.adapter.MsgAdapter;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterActivity extends BaseActivity implements Init {
	
	private static final String URL_MSGLIST = Config.namesPace + "notifycations.action";
	
	private PullToRefreshView p2rv;
	private ListView lv;
	private MsgAdapter adapter;
	private List<Msg> msgs;
	/**
	 * Next page to request, 1-based; header refresh resets it to 1, and it is incremented only
	 * after a successful response, so a failed load requests the same page again.
	 */
	private int nPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.msg_activity);
		// initViews must run before initData, because initData sets the adapter on lv and
		// refreshes p2rv, and initViews assigns both.
		initViews();
		initData();
	}
	
	public void initViews() {
		p2rv = (PullToRefreshView) findViewById(R.id.p2rv);
		lv = (ListView) findViewById(R.id.lv);
		setListener();
	}
	
	public void setListener() {
		p2rv.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Resetting to page 1 makes the success handler clear msgs before appending, so a
				// reload replaces the list instead of duplicating it.
				nPage=1;
				getMsgList();
			}
		});
		p2rv.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				getMsgList();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position indexes msgs directly because the adapter was built on this same list.
				String url = msgs.get(position).url;
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(activity,WebViewActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
					doOverridePendingTransition();
				}
			}
		});
	}

	public void initData() {
		tvTitle.setText("消息中心");
		// The adapter receives this list object itself, so later clear and addAll calls show up
		// after notifyDataSetChanged.
		msgs = new ArrayList<Msg>();
		adapter = new MsgAdapter(activity, msgs);
		lv.setAdapter(adapter);
		p2rv.headerRefreshing();
	}
	
	/**
	 * 获取消息数据列表(分页)
	 */
	private void getMsgList() {
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("type", "O");
		ajaxParams.put("pageNo", String.valueOf(nPage));
		// Page size is fixed at 15 items per request.
		ajaxParams.put("pageNum", String.valueOf(15));
		ajaxParams.put("token",  spHelper.getStringData("token", ""));
		FinalHttp.fp.post(URL_MSGLIST,ajaxParams,new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult result) {
				//测试用
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + result.baseJson);
				}
				// A body that is not JSON ends the refresh here and leaves msgs, nPage and the
				// load-more state unchanged.
				if (!PatternUtil.isJson(result.baseJson)) {
					ToastUtil.showToastShort(activity, "数据格式错误");
					p2rv.setRefreshComplete();
					return;
				}
				Gson gson = new Gson();
				// The TypeToken keeps the nested generic type, so Gson builds Msg objects inside
				// ListData rather than plain maps.
				JsonResult<ListData<Msg>> jsonMsgList = gson.fromJson(result.baseJson, new TypeToken<JsonResult<ListData<Msg>>>(){}.getType());
				if (jsonMsgList!=null && jsonMsgList.code == Config.DYCG) {
					// Clearing only after a successful parse keeps the old items visible when a
					// reload fails.
					if (nPage == 1) {
						msgs.clear();
					}
					if (jsonMsgList.data!=null && jsonMsgList.data.list!=null) {
						msgs.addAll(jsonMsgList.data.list);
					}
					// Example: with totalPage 3, loading page 3 makes nPage 4, 4 <= 3 is false,
					// and pull-up loading is turned off; a null data turns it off as well.
					nPage++;
					
					p2rv.setEnablePullLoadMoreDataStatus(jsonMsgList.data != null && nPage <= jsonMsgList.data.totalPage);
				}else {
					ToastUtil.showToastShort(activity, "" + jsonMsgList.msg);
				}
				// Reached for both the success code and other codes, so on this path the list
				// redraws and the refresh indicator stops either way.
				adapter.notifyDataSetChanged();
				p2rv.setRefreshComplete();
			}
			
			@Override
			public void onFailure(int errorNo, Throwable strMsg) {
				dismissLoading();
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
				p2rv.setRefreshComplete();
			}
		}, 0);
	}
	

}
