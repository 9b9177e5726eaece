/*
 * A form row of three tappable text fields for goods name, tonnage and volume, each opening a
 * GoodsInfoDialog grid of options. Construction inflates the layout and asynchronously requests
 * the option lists from HomeAPISingleton, whose success callback stores them through initData;
 * until then, taps only show a toast. The name picker first lists recently used names from the
 * LitePal database and tops them up with server names. Dialog picks come back through the two
 * listener callbacks, which write the chosen text, and the getters return it trimmed.
 */
package com.belredor.deliveryuser.widgets.view.immediately;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.HomeAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.entities.GoodsInfo;
import com.belredor.deliveryuser.function.bellatroGoods.entities.GoodsName;
import com.belredor.deliveryuser.function.bellatroGoods.entities.GridViewInfor;
import com.belredor.deliveryuser.function.bellatroGoods.entities.OrderDetail;
import com.belredor.deliveryuser.function.bellatroGoods.entities.PopWindTagEnum;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.belredor.deliveryuser.widgets.view.GoodsInfoDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ViewGoodsInfo extends LinearLayout implements GoodsInfoDialog.OnPopItemClickListener, GoodsInfoDialog.OnBottomTextviewClickListener {
	private static final String TAG = "ViewGoodsInfo";
	private Context context;

	private LinearLayout llayout_popwind;
	private TextView mSelectGoodsName; // 便民下单选择物品的名称
	private TextView mTon; // 便民下单选择物品的吨位
	private TextView mSquare; // 便民下单选择物品的方
	/**
	 * Server option lists, all three assigned together in initData and null until the request
	 * succeeds; validation checks only this name list.
	 */
	private List<String> goodsNameUpdatalist = null;
    /**
     * Rebuilt on every name tap by getDBNewGoodsName and read by initAllGoodsName.
     */
    private List<GoodsName> goodsNamelist = null;
	private List<String> tonlist = null;
	private List<String> squarelist = null;
    /**
     * Number of server names; it caps the database query and sets how many entries the name dialog
     * shows.
     */
    private int goodsNameSize = 0;

	private OrderDetail repeatGoodsInfoData;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ViewGoodsInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_immediately_goods_infor, this);
		initView(view);
        // Starts the asynchronous request, so the view can be tapped before any option data
        // exists.
        getGoodsInfo();
	}

	public ViewGoodsInfo(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewGoodsInfo(Context context) {
		this(context, null);
	}

	// 加载初始化数据
	public void initData(GoodsInfo goodsInfos) {
		goodsNameUpdatalist = goodsInfos.goodsName;
		tonlist = goodsInfos.weight;
		squarelist = goodsInfos.volume;
        // Requires a non-null name list in the response, since size() is called on it.
        goodsNameSize = goodsNameUpdatalist.size();
	}

    // 先取数据库中最近使用的货物名称，不足的部分用服务端下发的名称补齐
    private void getDBNewGoodsName() {
        // Returns at most goodsNameSize stored names, newest createTime first.
        goodsNamelist = DataSupport.select("name").
                order("createTime desc").
                limit(goodsNameSize).
                find(GoodsName.class);
        // Shortfall filled from the start of the server list, e.g. 5 server names and 2 stored
        // names give size 3, appending server names 0 to 2 after the stored ones; duplicates are
        // not removed.
        int size = goodsNameSize-goodsNamelist.size();
        for (int i=0;i<size;i++) {
            GoodsName mode = new GoodsName();
            mode.setName(goodsNameUpdatalist.get(i));
            // The timestamp is set only on these in-memory entries; nothing here saves them.
            mode.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            goodsNamelist.add(mode);
        }
    }

	/**
	 * True once a successful response has passed a name list to initData.
	 */
	private boolean getGoodsInfoValidation() {
        return goodsNameUpdatalist != null;
	}

	@SuppressWarnings("deprecation")
	private void initView(View view) {
		llayout_popwind = (LinearLayout) view.findViewById(R.id.llayout_popwind);
		mSelectGoodsName = (TextView) view.findViewById(R.id.mSelectGoodsName);
		mTon = (TextView) view.findViewById(R.id.mTon);
		mSquare = (TextView) view.findViewById(R.id.mSquare);

		mSelectGoodsName.setOnClickListener(listener);
		mTon.setOnClickListener(listener);
		mSquare.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.mSelectGoodsName:
					if (getGoodsInfoValidation()) {
                        // Rebuilding before each dialog picks up names recorded in the database
                        // since the last tap.
                        getDBNewGoodsName();
						getGoodsNamePopwind();
					} else {
						ToastUtils.showToastShort(context, "没有货物选择");
					}
					break;
				case R.id.mTon:
					if (getGoodsInfoValidation()) {
						getTonPopwind();
					} else {
						ToastUtils.showToastShort(context, "没有吨位选择");
					}
					break;
				case R.id.mSquare:
					if (getGoodsInfoValidation()) {
						getSquarePopwind();
					} else {
						ToastUtils.showToastShort(context, "没有方选择");
					}
					break;
				default:
					break;
			}
		}
	};

	public String getGoodsName() {
		return mSelectGoodsName.getText().toString().trim();
	}

	public String getTon() {
		return mTon.getText().toString().trim();
	}

	public String getSquare() {
		return mSquare.getText().toString().trim();
	}

	/**
	 * Wraps each name in a grid item with only mName set, keeping list order.
	 */
	private ArrayList<GridViewInfor> initAllGoodsName() {
		ArrayList<GridViewInfor> data = new ArrayList<GridViewInfor>();
        GridViewInfor item;
		for (int i = 0; i < goodsNamelist.size(); i++) {
			item = new GridViewInfor();
			item.mName = goodsNamelist.get(i).getName();
			data.add(item);
		}
		return data;
	}

	private ArrayList<GridViewInfor> initAllTon() {
		ArrayList<GridViewInfor> data = new ArrayList<GridViewInfor>();
		GridViewInfor item;
		for (int i = 0; i < tonlist.size(); i++) {
			item = new GridViewInfor();
			item.mName = tonlist.get(i);
			data.add(item);
		}
		return data;
	}

	private ArrayList<GridViewInfor> initAllSquare() {
		ArrayList<GridViewInfor> data = new ArrayList<GridViewInfor>();
		GridViewInfor item;
		for (int i = 0; i < squarelist.size(); i++) {
			item = new GridViewInfor();
			item.mName = squarelist.get(i);
			data.add(item);
		}
		return data;
	}

	private void getGoodsNamePopwind() {
		GoodsInfoDialog dialog = new GoodsInfoDialog(context, this, this, initAllGoodsName(), PopWindTagEnum.GOODSNAME);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	// 弹出吨位的
	private void getTonPopwind() {
		GoodsInfoDialog dialog = new GoodsInfoDialog(context, this, this, initAllTon(), PopWindTagEnum.TON);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	// 弹出方的
	private void getSquarePopwind() {
		GoodsInfoDialog dialog = new GoodsInfoDialog(context, this, this, initAllSquare(), PopWindTagEnum.SQUARE);
		// Setting cancel-on-outside-touch before or after show has the same effect here.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onBottomClick(PopWindTagEnum tag, String goodsInfo) {
		if (tag == PopWindTagEnum.GOODSNAME) {
			mSelectGoodsName.setText(goodsInfo.equals("不填") ? "" : goodsInfo);
		} else if (tag == PopWindTagEnum.TON) {
			mTon.setText(goodsInfo.equals("不填") ? "" : goodsInfo);
		} else if (tag == PopWindTagEnum.SQUARE) {
			mSquare.setText(goodsInfo.equals("不填") ? "" : goodsInfo);
		}
	}

	@Override
	public void onPopItemClick(PopWindTagEnum tag, GridViewInfor infor) {
		if (tag == PopWindTagEnum.GOODSNAME) { // 此为GOODSNAME
			mSelectGoodsName.setText(infor.mName.equals("不填") ? "" : infor.mName);
		} else if (tag == PopWindTagEnum.TON) { // 此为TON
			mTon.setText(infor.mName.equals("不填") ? "" : infor.mName);
		} else if (tag == PopWindTagEnum.SQUARE) { // 此为SQUARE
			mSquare.setText(infor.mName.equals("不填") ? "" : infor.mName);
		}
	}

	private void getGoodsInfo() {
		HomeAPISingleton.getInstance().getGoodsInfoDetail(new ReqCallBack<String>() {
			@Override
			public void onReqSuccess(JsonResponse jsonResponse) {
				// Only a non-null response whose code equals JsonResponse.SUCCESS loads data;
				// otherwise the toast shows its msg, or an empty string when the response is null.
				if (jsonResponse != null && jsonResponse.code.equals(JsonResponse.SUCCESS)) {
					GoodsInfo info = jsonResponse.getData(GoodsInfo.class);
					initData(info);
				} else {
					ToastUtils.showToastShort(context, jsonResponse == null ? "" : "" + jsonResponse.msg);
				}
			}

			@Override
			public void onReqFailed(String status, String errorMsg) {
				ToastUtils.showToastShort(context, errorMsg);
			}
		});
	}

	/**
	 * Pre-fills all three fields from an earlier order, overwriting current text without changing
	 * the dialog option lists.
	 */
	public void setRepeatGoodsInfoData(OrderDetail repeatGoodsInfoData) {
		this.repeatGoodsInfoData = repeatGoodsInfoData;
		mSelectGoodsName.setText(repeatGoodsInfoData.getGoodsName());
		mTon.setText(repeatGoodsInfoData.getGoodsWeight());
		mSquare.setText(repeatGoodsInfoData.getGoodsVolume());
	}
}
