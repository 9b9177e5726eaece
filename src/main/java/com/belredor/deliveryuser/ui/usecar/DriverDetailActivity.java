/*
 * Shows one driver's car details in a header above a paged list of that car's comments. The
 * NearCar comes from the EXTRA_CAR extra, and the activity finishes at once if it is missing. A
 * header pull resets nPage to 1, and a footer pull reuses the current nPage. Both call
 * getCarComment, which posts the car id, pageNo and a page size of 10, then appends the returned
 * comments and advances nPage. The fields car, data and nPage are shared by the listeners and the
 * network callback, and the callback keeps their page state in step.
 */
package com.belredor.deliveryuser.ui.usecar;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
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
import com.belredor.deliveryuser.model.CarComment;
import com.belredor.deliveryuser.model.Comment;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.NearCar;
import com.belredor.deliveryuser.ui.common.adapter.UniversalImageLoaderUtil;
import com.belredor.deliveryuser.ui.usecar.adapter.DriverCommentAdapter;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.StringUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机详细页面<BR>
 * 
 */
public class DriverDetailActivity extends BaseActivity {

	/**
	 * 车辆数据key
	 */
	public static final String EXTRA_CAR = "CAR";

	/**
	 * Head显示的View
	 */
	private View viewHeader;

	/**
	 * 显示车辆信息
	 */
	private NearCar car;

	/**
	 * 下拉刷新控件
	 */
	private PullToRefreshView p2rv;

	/**
	 * 评论列表
	 */
	private ListView lv;

	/**
	 * 头像
	 */
	private CircularImageView ivAvatar;

	/**
	 * 显示距离
	 */
	private TextView tvJL;

	/**
	 * 显示接单量
	 */
	private TextView tvJD;

	/**
	 * 显示评论量
	 */
	private TextView tvPL;

	/**
	 * 显示名字
	 */
	private TextView tvName;

	/**
	 * Shows the driver's level, with a default label when the level is blank.
	 */
	private TextView tvLevel;

	/**
	 * 评论数据
	 */
	private List<Comment> data;

	/**
	 * 评论适配器
	 */
	private DriverCommentAdapter adapter;

	/**
	 * 评论分数
	 */
	private RatingBar rb;

	/**
	 * 第几页
	 */
	private int nPage = 1;

	/**
	 * 评论接口
	 */
	public static final String URL_CAR_COMMENT = Config.namesPace + "getCarComment.action";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.driver_detail_activity);
		initViews();
		initData();
	}

	private void initViews() {
		p2rv = (PullToRefreshView) findViewById(R.id.p2rv);
		lv = (ListView) findViewById(R.id.lv);

		viewHeader = LayoutInflater.from(this).inflate(R.layout.driver_detail_header, null);
		ivAvatar = (CircularImageView) viewHeader.findViewById(R.id.iv_avatar);
		tvName = (TextView) viewHeader.findViewById(R.id.tv_name);
		tvLevel = (TextView) viewHeader.findViewById(R.id.tv_level);
		tvJL = (TextView) viewHeader.findViewById(R.id.tv_distance);
		tvJD = (TextView) viewHeader.findViewById(R.id.tv_orders);
		tvPL = (TextView) viewHeader.findViewById(R.id.tv_comment_count);
		rb = (RatingBar) viewHeader.findViewById(R.id.rb);

		// The header is added before initData calls setAdapter, which older Android ListView
		// versions require. Passing false makes the header row not selectable.
		lv.addHeaderView(viewHeader, null, false);
		lv.setHeaderDividersEnabled(true);

		setListener();
	}

	private void setListener() {
		p2rv.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				nPage = 1;
				// car is always set here, because initData finishes the activity before the first
				// refresh whenever car is null.
				getCarComment(0, car.id);
			}
		});

		p2rv.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// nPage is not reset, because after each successful load it already holds the
				// number of the next page to fetch.
				getCarComment(0, car.id);
			}
		});
	}

	private void initData() {
		tvTitle.setText("司机详情");

		car = (NearCar) getIntent().getSerializableExtra(EXTRA_CAR);
		if (car == null) {
			ToastUtil.showToastShort(activity, "车辆信息错误");
			doFinish();
			return;
		}

		ImageLoader.getInstance().displayImage(car.faceUrl, ivAvatar, UniversalImageLoaderUtil.getInstance());
		tvName.setText(StringUtil.changeCarNameShow(car.name) + "   " + PatternUtil.getLicensePlate(car.carNum));
		// An empty level, or the literal strings "null" or "NULL" sent by the server, falls back
		// to the default level text.
		if (TextUtils.isEmpty(car.level) || "null".equals(car.level) || "NULL".equals(car.level))
			tvLevel.setText("等级：门徒");
		else
			tvLevel.setText("等级：" + car.level);
		tvJL.setText(car.length+"公里");
		tvJD.setText(car.orderNum+"次");
		tvPL.setText("评论(" + car.commentNum + ")");
		rb.setRating(Float.valueOf(car.point));

		data = new ArrayList<Comment>();
		adapter = new DriverCommentAdapter(activity, data);
		lv.setAdapter(adapter);

		// The first refresh uses the initial nPage value of 1.
		p2rv.headerRefreshing();
	}

	private void getCarComment(int which, int id) {
		AjaxParams params = new AjaxParams();
		params.put("id", String.valueOf(id));
		params.put("pageNo", String.valueOf(nPage));
		// The page size is fixed at 10 comments per request.
		params.put("pageNum", String.valueOf(10));
		FinalHttp.fp.post(URL_CAR_COMMENT, params, new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG)
					Log.i("DEBUG", "result:" + t.baseJson);

				if (!PatternUtil.isJson(t.baseJson)) {
					ToastUtil.showToastShort(activity, "数据格式错误");
					p2rv.setRefreshComplete();
					return;
				}

				try {
					Gson gson = new Gson();
					JsonResult<CarComment> result = gson.fromJson(t.baseJson,
							new TypeToken<JsonResult<CarComment>>() {
							}.getType());
					if (result != null && result.code == Config.DYCG) {
						CarComment cc = result.data;
						// If the list is null, nothing changes and nPage is not advanced, so the
						// next pull asks for the same page again.
						if (cc.list != null) {
							// Page 1 replaces the current comments, and any later page is appended
							// after them.
							if (nPage == 1)
								data.clear();
							data.addAll(cc.list);
							nPage++;
							// Worked example: with totalPage 3, loading page 3 moves nPage to 4,
							// and 4 <= 3 is false, so pull-up loading is turned off.
							p2rv.setEnablePullLoadMoreDataStatus(nPage <= result.data.totalPage);
							adapter.notifyDataSetChanged();
						}
					} else
						ToastUtil.showToastShort(activity, result.msg + "");
				} catch (Exception e) {
					// Parse errors, a null result or null data are printed and swallowed here, so
					// the setRefreshComplete call below still runs.
					e.printStackTrace();
				}
				p2rv.setRefreshComplete();
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				p2rv.setRefreshComplete();
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
			}
		}, which);
	}

}
