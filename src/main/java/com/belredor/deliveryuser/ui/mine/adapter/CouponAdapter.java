/*
 * Renders coupon rows showing value, expiry, description and a minimum-spend label, and reuses row
 * views through a ViewHolder stored as each view's tag. When built with from equal to 2, getView
 * also colors each row by comparing the given balance with the coupon's limitation and value. Rows
 * where the coupon does not qualify turn gray and the rest get the orange style. For other from
 * values the coloring step is skipped.
 */
package com.belredor.deliveryuser.ui.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.model.Coupon;

import java.util.List;

@SuppressLint("InflateParams")
public class CouponAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<Coupon> data;
	/**
	 * Amount each coupon is checked against; it is read only when nFrom is 2.
	 */
	private double balance = 0.0;
	private int nFrom;
	
	/**
	 * The list is kept by reference, so a caller that changes it must call notifyDataSetChanged to
	 * refresh the rows.
	 */
	public CouponAdapter(Context mContext, List<Coupon> adds ,double balance , int from) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(this.mContext);
		this.data = adds;
		this.balance = balance;
		this.nFrom = from;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// A null convertView means a new row: it is inflated without a parent, which the
		// class-level InflateParams suppression covers, and its views are looked up once into the
		// holder. Recycled rows reuse that holder.
		if (null == convertView) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.coupon_list_item, null);
			mHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			mHolder.tvYXQ = (TextView) convertView.findViewById(R.id.tv_yxq);
			mHolder.tvNotice = (TextView) convertView.findViewById(R.id.tv_notice);
			mHolder.tvUserCoupon = (TextView) convertView.findViewById(R.id.tvUserCoupon);
			mHolder.tv_key = (TextView) convertView.findViewById(R.id.tv_key);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		Coupon coupon = data.get(position);
		mHolder.tvPrice.setText("￥" + coupon.value);
		mHolder.tvYXQ.setText("有效期至：" + coupon.endTime);
		mHolder.tvNotice.setText(coupon.desc);
		
		// The threshold label is filled only when limitation is non-empty and cleared otherwise. A counpUseType of "Y"
		// adds the online-payment-only line.
		if (!TextUtils.isEmpty(coupon.limitation)) {
			if (!TextUtils.isEmpty(coupon.counpUseType) && "Y".equals(coupon.counpUseType)) {
				mHolder.tvUserCoupon.setText("满" + coupon.limitation + "元使用\n仅限在线支付");
			}else {
				mHolder.tvUserCoupon.setText("满" + coupon.limitation + "元使用");
			}
		} else {
			mHolder.tvUserCoupon.setText("");
		}
		
		if( nFrom == 2 ) {
			if (!TextUtils.isEmpty(coupon.limitation)) {
				// Example: balance 30, limitation "50", value 10 gives 30 < 50, so the row is
				// gray. Balance 60 with the same coupon fails both tests and is orange. A balance
				// equal to the value also grays, since that test uses <=. limitation is parsed
				// with Double.valueOf, so it must be numeric here.
				if ( balance < Double.valueOf(coupon.limitation) || balance <= Double.valueOf(coupon.value) ) {
					mHolder.tvPrice.setTextColor(Color.parseColor("#999999"));
					mHolder.tvYXQ.setTextColor(Color.parseColor("#999999"));
					mHolder.tvNotice.setTextColor(Color.parseColor("#999999"));
					mHolder.tv_key.setBackgroundResource(R.drawable.yhj_gray_bg);
				}else {
					mHolder.tvPrice.setTextColor(Color.parseColor("#ff6633"));
					mHolder.tvYXQ.setTextColor(Color.parseColor("#666666"));
					mHolder.tvNotice.setTextColor(Color.parseColor("#666666"));
					mHolder.tv_key.setBackgroundResource(R.drawable.yhj_orange);
				}
			}else {
				// Without a limitation only the value is compared: balance 10 with value 10 is
				// gray, and balance 10.5 is orange.
				if ( balance <= Double.valueOf(coupon.value) ) {
					mHolder.tvPrice.setTextColor(Color.parseColor("#999999"));
					mHolder.tvYXQ.setTextColor(Color.parseColor("#999999"));
					mHolder.tvNotice.setTextColor(Color.parseColor("#999999"));
					mHolder.tv_key.setBackgroundResource(R.drawable.yhj_gray_bg);
				}else {
					mHolder.tvPrice.setTextColor(Color.parseColor("#ff6633"));
					mHolder.tvYXQ.setTextColor(Color.parseColor("#666666"));
					mHolder.tvNotice.setTextColor(Color.parseColor("#666666"));
					mHolder.tv_key.setBackgroundResource(R.drawable.yhj_orange);
				}
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tvPrice, tvYXQ, tvNotice, tvUserCoupon, tv_key;
	}

}
