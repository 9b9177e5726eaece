/*
 * Shows the logged-in user's favourite drivers as a paged, pull-to-refresh list, and lets them
 * switch into a delete mode where the checked drivers can be removed. Pull-down and pull-up both
 * call getMsgList, which uses the server's response to replace or extend the QuickAdapter's rows.
 * The adapter's convert method reads isDelectFlag each time it binds a row, so a mode change shows
 * only after notifyDataSetChanged. mPos and mAccount hold the checked rows and are cleared
 * whenever the mode flips or a delete succeeds.
 */
package com.belredor.deliveryuser.ui.mine.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belredor.deliveryuser.widgets.view.RoundPicView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.DefaultData;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.ListData;
import com.belredor.deliveryuser.model.OftenDriverMode;
import com.bellatro.frameworkxutil.adapter.BaseAdapterHelper;
import com.bellatro.frameworkxutil.adapter.QuickAdapter;
import com.belredor.deliveryuser.utils.UniversalImageLoaderUtil;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: OftenDriverListActivity
 * @Description: 司机列表
 * 
 */
public class OftenDriverListActivity extends BaseActivity {

	private LinearLayout mDriverListNoDataLayout;
	private PullToRefreshView mRefrsh;
	private TextView mTitleRight;
	private ListView mListView;
	private QuickAdapter<OftenDriverMode> adapter;
	private LinearLayout mAddDriverInfor;
	private static final String URL_DRIVERLIST = Config.namesPace
			+ "getFavouriteDrivers.action";
	private static final String URL_DELECT_DRIVERLIST = Config.namesPace
			+ "delFavouriteDriver.action";
	/**
	 * Next page to request: starts at 1, is reset to 1 on pull-down and goes up by one after each
	 * page whose rows are added.
	 */
	private int nPage = 1;
	private boolean isDelectFlag = false;// 删除模式状态 true删除模式 false 添加模式
	/**
	 * Checked row positions, kept in step with mAccount so a rebound row can restore its checkbox;
	 * created in initData.
	 */
	private List<Integer> mPos = null;
	private List<String> mAccount = null;
	private ImageView mIntentImage;
	private TextView mIntentText;
	/**
	 * Bottom button label: index 0 in delete mode, index 1 in add mode.
	 */
	private String[] btnText = { "删除选中项", "添加新司机" };// 0删除模式 1 添加模式
	/**
	 * Read from the launch intent and passed on unchanged to AddDriverActivity.
	 */
	private int isAdd = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.often_driverlist_activity);
		initViews();
		initData();
	}

	private void initViews() {
		tvTitle.setText("我的常用司机");
		mTitleRight = (TextView) findViewById(R.id.title_view_tv_right);
		mTitleRight.setText("管理");
		mTitleRight.setTextSize(13);
		mTitleRight.setTextColor(getResources().getColor(
				R.color.text_light_black));
		mTitleRight.setClickable(true);
		mTitleRight.setOnClickListener(this);
		// Defaults to 0 when the extra is absent.
		isAdd = getIntent().getIntExtra("isAdd", 0);
		
		mDriverListNoDataLayout = (LinearLayout) findViewById(R.id.driverList_noData);
		mRefrsh = (PullToRefreshView) findViewById(R.id.driverList_refreshView);
		mListView = (ListView) findViewById(R.id.driver_list);
		mAddDriverInfor = (LinearLayout) findViewById(R.id.btn_addNewDriver);
		mIntentImage = (ImageView) findViewById(R.id.driverList__intentImage);
		mIntentText = (TextView) findViewById(R.id.driverList__intentText);
		setListener();
	}

	private void setListener() {

		mAddDriverInfor.setOnClickListener(this);

		mRefrsh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Restarting at page 1 makes the success handler clear the adapter before it adds
				// rows.
				nPage = 1;
				getMsgList();
			}
		});

		mRefrsh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// nPage already points at the next unloaded page, so no change is needed here.
				getMsgList();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_addNewDriver:
			// In delete mode the bottom button deletes the selection; otherwise it opens
			// AddDriverActivity and closes this screen.
			if (isDelectFlag) {
				// 删除模式：拼接选中的账号后删除
				if (mAccount.size() > 0) {
					StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < mAccount.size(); i++) {
						// Each account gets a trailing "|", so the accounts a and b give "a|b|".
						buffer.append(mAccount.get(i) + "|");
					}
					delectDriver(buffer.toString());
				} else {
					Toast.makeText(activity, "请选择要删除的司机", Toast.LENGTH_LONG).show();
				}
			} else {
				Intent inte = new Intent(this, AddDriverActivity.class);
				inte.putExtra("isAdd", isAdd);
				startActivity(inte);
				finish();
			}
			break;
		case R.id.title_view_tv_right:
			// Flips the mode, rebinds rows so checkboxes and the button label follow it, then
			// drops the selection so it is not carried into the other mode.
			isDelectFlag = isDelectFlag ? false : true;
			adapter.notifyDataSetChanged();
			mAccount.clear();
			mPos.clear();
			break;
		default:
			break;
		}
	}

	private void initData() {
		mPos = new ArrayList<Integer>();
		mAccount = new ArrayList<String>();
		adapter = new QuickAdapter<OftenDriverMode>(this,
				R.layout.item_often_driver) {
			@Override
			protected void convert(final BaseAdapterHelper helper,
					final OftenDriverMode item) {
				helper.setText(R.id.oftenDriver_name, item.getName())
						.setText(R.id.oftenDriver_phone, item.getAccount())
						.setText(R.id.oftenDriver_carCard,
								"车牌：" + item.getCarNum());
				RoundPicView _iamge = (RoundPicView) helper
						.getView(R.id.oftenDriver_avatar);
				if (TextUtils.isEmpty(item.getFaceUrl())) {
					_iamge.setImageResource(R.drawable.avatar_normal);
				} else {
					ImageLoader.getInstance().displayImage(item.getFaceUrl(),
							_iamge, UniversalImageLoaderUtil.getInstance());
				}
				final LinearLayout mInformLayout = (LinearLayout) helper
						.getView(R.id.oftenDriver_inform_layout);
				CheckBox cb = (CheckBox) helper.getView(R.id.oftenDriver_check);
				// Row views are reused, so the checkbox is reset before setChecKBoxListData
				// restores it from mPos.
				cb.setChecked(false);
				if (isDelectFlag) {
					cb.setVisibility(View.VISIBLE);
					// The button label and icon are set as a side effect of binding a row, not in
					// onClick.
					mIntentText.setText(btnText[0]);
					mIntentImage.setVisibility(View.GONE);
					setChecKBoxListData(helper, item, cb, mInformLayout);
				} else {
					cb.setVisibility(View.GONE);
					mIntentText.setText(btnText[1]);
					mIntentImage.setVisibility(View.VISIBLE);
					mInformLayout
							.setBackgroundResource(R.drawable.driver_inform_layout_normal);
				}
			}
		};
		mListView.setAdapter(adapter);
		// Starts the first load of page 1 through the refresh header; the same call reloads the
		// list after a delete.
		mRefrsh.headerRefreshing();
	}

	/**
	 * Restores the row's checked state and highlight from mPos, and adds a listener that records
	 * or removes the row's position and account when it is ticked.
	 */
	private void setChecKBoxListData(final BaseAdapterHelper helper,
			final OftenDriverMode item, final CheckBox cb,
			final LinearLayout mInformLayout) {
		if (mPos.contains(helper.getPosition())) {
			cb.setChecked(true);
			mInformLayout
					.setBackgroundResource(R.drawable.driverlist_layout_pressed);
		} else {
			mInformLayout
					.setBackgroundResource(R.drawable.driver_inform_layout_normal);
		}
		cb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cb.isChecked()) {
					mPos.add(helper.getPosition());
					mAccount.add(item.getAccount());
					mInformLayout
							.setBackgroundResource(R.drawable.driverlist_layout_pressed);
				} else {
					// The Integer cast selects remove(Object), so position 3 removes the value 3
					// rather than the element at index 3.
					mPos.remove((Integer) helper.getPosition());
					mAccount.remove(item.getAccount());
					mInformLayout
							.setBackgroundResource(R.drawable.driver_inform_layout_normal);
				}

			}
		});
	}

	/**
	 * @Description 获取常用司机信息列表
	 */
	private void getMsgList() {
		AjaxParams params = new AjaxParams();
		// Stored login account, or an empty string if none is saved.
		params.put("phone", spHelper.getStringData("account", ""));// 账号
		params.put("pageNo", String.valueOf(nPage));
		// Pages hold 15 drivers.
		params.put("pageNum", String.valueOf(15));
		FinalHttp.fp.post(URL_DRIVERLIST, params, new AjaxCallBack<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + t.baseJson);
				}
				// A non-JSON reply ends the refresh and leaves the list as it is.
				if (!PatternUtil.isJson(t.baseJson)) {
					ToastUtil.showToastShort(activity, "数据格式错误");
					mRefrsh.setRefreshComplete();
					return;
				}
				
				Gson gson = new Gson();
				JsonResult<ListData<OftenDriverMode>> result = gson.fromJson(
						t.baseJson,
						new TypeToken<JsonResult<ListData<OftenDriverMode>>>() {
						}.getType());
				if (result != null && result.code == Config.DYCG) {
					// Page 1 replaces the rows; later pages are appended.
					if (nPage == 1) {
						adapter.clear();
					}
					if (result.data != null && result.data.list != null) {
						// The no-data layout shows only when the page is empty and the total count
						// is 0; this also hides the list and the manage button.
						if (result.data.list.size() == 0
								&& result.data.count == 0) {
							mDriverListNoDataLayout
									.setVisibility(View.VISIBLE);
							mRefrsh.setVisibility(View.GONE);
							mTitleRight.setVisibility(View.GONE);
						} else {
							adapter.addAll(result.data.list);
							nPage++;
							// Load-more stays on while the next page is within totalPage; after
							// page 2 of 2, nPage is 3 and pull-up is turned off.
							mRefrsh.setEnablePullLoadMoreDataStatus(nPage <= result.data.totalPage);
						}
					}
				} else {
					// A non-success code shows the server's message.
					ToastUtil.showToastShort(activity, result.msg + "");
				}
				adapter.notifyDataSetChanged();
				mRefrsh.setRefreshComplete();
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				dismissLoading();
				mRefrsh.setRefreshComplete();
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
			}
		}, 0);
	}

	/**
	 * @Methods 删除操作
	 */
	private void delectDriver(String pAccounts) {
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));// 账号
		// Carries the "|"-joined accounts built in onClick.
		params.put("phoneToOper", pAccounts);
		// The loading indicator stays up until one of the two callbacks dismisses it.
		showLoading();
		FinalHttp.fp.post(URL_DELECT_DRIVERLIST, params,
				new AjaxCallBack<HttpResult>() {

					@Override
					public void onSuccess(HttpResult t) {
						if (Config.DEBUG) {
							Log.i("DEBUG", "result:" + t.baseJson);
						}
						if (!PatternUtil.isJson(t.baseJson)) {
							ToastUtil.showToastShort(activity, "数据格式错误");
							dismissLoading();
							return;
						}
						Gson gson = new Gson();
						JsonResult<DefaultData> result = gson
								.fromJson(
										t.baseJson,
										new TypeToken<JsonResult<DefaultData>>() {
										}.getType());
						if (result != null && result.code == Config.DYCG) {
							ToastUtil.showToastShort(activity, "删除成功!");
							// On success the screen leaves delete mode, reloads from page 1 and
							// clears the selection, because the stored positions no longer match
							// the reloaded rows.
							isDelectFlag = !isDelectFlag;
							mRefrsh.headerRefreshing();
							mAccount.clear();
							mPos.clear();
						} else {
							ToastUtil.showToastShort(activity, result.msg + "");
						}
						dismissLoading();
					}

					@Override
					public void onFailure(int which, Throwable throwable) {
						dismissLoading();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT)
								.show();
					}
				}, 0);
	}
}
