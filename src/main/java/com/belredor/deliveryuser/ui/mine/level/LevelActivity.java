/*
 * Shows the user's point total and membership level. Opening the screen starts two POSTs in a
 * chain: getPoint fetches the total and saves it under "level_integral", and only on success calls
 * request, which loads the level table into the list and passes it to setLevel. setLevel reads the
 * total back from preferences, so the rules call must follow the points call. A non-JSON body, an
 * error code or a network failure shows a toast and closes the screen.
 */
package com.belredor.deliveryuser.ui.mine.level;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.frameworkxutil.view.CircularImageView;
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
import com.belredor.deliveryuser.model.Level;
import com.belredor.deliveryuser.ui.common.adapter.UniversalImageLoaderUtil;
import com.belredor.deliveryuser.ui.mine.adapter.LevelAdapter;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.view.numberprogressbar.NumberProgressBar;

import java.util.ArrayList;
import java.util.List;

public class LevelActivity extends BaseActivity {
	private static final String URL_LEVEL_RULE = Config.namesPace + "integralLevelRules.action";
	private static final String URL_POINT = Config.namesPace + "myIntegral.action";

	private CircularImageView ivAvatar;
	private TextView tvName, tvPoint, tvLevelNow, tvLevelNext, tvLevelNotice;
	private ListView lv;
	private LevelAdapter adapter;
	/**
	 * This is the same list instance the adapter was built with, so request() refills it in place
	 * with clear/addAll and then notifies the adapter.
	 */
	private List<Level> datas;
	private NumberProgressBar pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.level_activity);
		initViews();
		initData();
	}

	private void initViews() {
		ivAvatar = (CircularImageView) findViewById(R.id.iv_avatar);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvPoint = (TextView) findViewById(R.id.tv_point);
		tvLevelNow = (TextView) findViewById(R.id.tv_level_now);
		tvLevelNext = (TextView) findViewById(R.id.tv_level_next);
		tvLevelNotice = (TextView) findViewById(R.id.tv_level_notice);
		lv = (ListView) findViewById(R.id.lv);
		pb = (NumberProgressBar) findViewById(R.id.pb);
		setListener();
	}

	private void setListener() {
	}

	private void initData() {
		ImageLoader.getInstance().displayImage(spHelper.getStringData("faceUrl", ""), ivAvatar, UniversalImageLoaderUtil.getInstance());
		tvTitle.setText("我的等级");
		datas = new ArrayList<Level>();
		adapter = new LevelAdapter(activity, datas);
		lv.setAdapter(adapter);
		// Only the points request starts here; the level table is requested from its success
		// handler.
		getPoint();
	}

	/**
	 * Fetches the level table with type "O". A success code with an empty or missing list leaves
	 * the list and level views unchanged.
	 */
	private void request() {
		AjaxParams params = new AjaxParams();
		params.put("type", "O");
		FinalHttp.fp.post(URL_LEVEL_RULE, params, new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult result) {
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + result.baseJson);
				}
				if (!PatternUtil.isJson(result.baseJson)) {
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
					doFinish();
					return;
				}
				Gson gson = new Gson();
				JsonResult<List<Level>> json = gson.fromJson(result.baseJson, new TypeToken<JsonResult<List<Level>>>() {
				}.getType());
				if (null != json && json.code == Config.DYCG) {
					if (null != json.data && json.data.size() > 0) {
						datas.clear();
						datas.addAll(json.data);
						adapter.notifyDataSetChanged();
						// setLevel treats the last entry as the top level, so the server's order
						// decides which level counts as highest.
						setLevel(datas);
					}
				} else {
					ToastUtil.showToastShort(activity, json.msg + "");
					dismissLoading();
					doFinish();
				}
			}

			@Override
			public void onFailure(int errorNo, Throwable strMsg) {
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
				dismissLoading();
				doFinish();
			}
		}, 0);
	}

	/**
	 * Posts the stored account and token with type "D". The dismissLoading at the end of onSuccess
	 * runs as soon as this handler finishes, before the level table response arrives.
	 */
	private void getPoint() {
		showLoading();
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("token", spHelper.getStringData("token", ""));
		params.put("type", "D");
		FinalHttp.fp.post(URL_POINT, params, new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult result) {
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + result.baseJson);
				}
				if (!PatternUtil.isJson(result.baseJson)) {
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
					doFinish();
					return;
				}
				try {
					Gson gson = new Gson();
					JsonResult<DefaultData> json = gson.fromJson(result.baseJson, new TypeToken<JsonResult<DefaultData>>() {
					}.getType());
					if (null != json && json.code == Config.DYCG) {
						// The total is truncated for display, so 86.5 shows as 86; setLevel later
						// rewrites this text with a label.
						tvPoint.setText((int) json.data.integral + "分");
						// Saved before request() is called so that setLevel can read it from
						// preferences.
						spHelper.setFloatData("level_integral", json.data.integral);
						try {
							request();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ToastUtil.showToastShort(activity, json.msg + "");
						dismissLoading();
						doFinish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissLoading();
			}

			@Override
			public void onFailure(int errorNo, Throwable strMsg) {
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
				dismissLoading();
				doFinish();
			}
		}, 0);
	}

	/**
	 * Finds the level whose range holds the stored points, then fills the labels, icons and
	 * progress bar. Example with A 0–99, B 100–499, D from 500 and 250 points: index 0 misses,
	 * index 1 matches, the notice shows 249 to go, the next label shows D's name, and the bar runs
	 * 250 of 499. If no range holds the points, the loop ends without touching these views.
	 */
	private void setLevel(List<Level> datas) {
		float point = spHelper.getFloatData("level_integral", 0);
		// Truncation means 99.9 counts as 99 and stays in a range that ends at 99.
		int ipoint = (int) point;
		tvPoint.setText("当前等级积分：" + ipoint + "分");
		for (int i = 0; i < datas.size(); i++) {
			Level level = datas.get(i);
			// Reaching the start of the last level means the highest level
			if (i == datas.size() - 1 && ipoint >= level.start) {
				tvName.setText(level.name);
				tvLevelNow.setText(level.name);
				// The top level has no upper bound, so the bar is shown full.
				pb.setMax(Float.valueOf(ipoint));
				pb.setProgress(Float.valueOf(ipoint));
				tvLevelNow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v4, 0,
						0, 0);
				tvLevelNext.setVisibility(View.INVISIBLE);
				tvLevelNotice.setText("您已达到最高等级");
				break;
			} else if (ipoint >= level.start && ipoint <= level.end) {
				tvLevelNotice.setText("距离下一级还需等级积分" + (level.end - ipoint) + "分");
				Level nextLevel = null;
				// The first branch takes every match at the last index, so this branch only runs
				// for earlier entries and i + 1 is always inside the list.
				nextLevel = datas.get(i + 1);
				if (nextLevel != null)
					tvLevelNext.setText(nextLevel.name);
				tvName.setText(level.name);
				tvLevelNow.setText(level.name);
				// A puts v1 on the right of the current label; B and C show current and next
				// badges on the left; D shows only the current badge; any other code uses v4 for
				// both.
				if ("A".equals(level.level)) {
					tvLevelNow.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							R.drawable.v1, 0);
					tvLevelNext.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.v2, 0, 0, 0);
				} else if ("B".equals(level.level)) {
					tvLevelNow.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.v2, 0, 0, 0);
					tvLevelNext.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.v3, 0, 0, 0);
				} else if ("C".equals(level.level)) {
					tvLevelNow.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.v3, 0, 0, 0);
					tvLevelNext.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.v4, 0, 0, 0);
				} else if ("D".equals(level.level)) {
					tvLevelNow.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.v4, 0, 0, 0);
				} else {
					tvLevelNow.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.v4, 0, 0, 0);
					tvLevelNext.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.v4, 0, 0, 0);
				}
				// Runs for the matching level only, so the bar keeps that level's bounds.
				pb.setMax(Float.valueOf(level.end));
				pb.setProgress(Float.valueOf(ipoint));
				break;
			}
		}
	}
}
