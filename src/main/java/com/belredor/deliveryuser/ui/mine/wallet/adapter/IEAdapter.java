/*
 * Renders IE records into ie_list_item rows. Every row shows the date and an amount formatted to
 * two decimals. The name and status columns depend on the type string passed to the constructor.
 * For "O", the status is read from status and tradeType; for "C", from tradeStatus; and for "T",
 * from status, with the card number shown as the name. Row views are recycled through a ViewHolder
 * kept in each view's tag.
 */
package com.belredor.deliveryuser.ui.mine.wallet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.model.IE;
import com.bellatro.frameworkxutil.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

public class IEAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<IE> data;
	/**
	 * Any value other than "O", "C" or "T" leaves the name and status views exactly as the
	 * recycled row last showed them.
	 */
	private String type;
	private DecimalFormat df;

	public IEAdapter(Context context, List<IE> data, String type) {
		this.mContext = context;
		inflater = LayoutInflater.from(this.mContext);
		this.data = data;
		this.type = type;
		// The "0.00" pattern always prints two decimals, so 12.5 becomes "12.50" and 3 becomes
		// "3.00".
		df = new DecimalFormat("0.00");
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ie_list_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		IE ie = data.get(position);
		holder.tvTime.setText(ie.createDate);
		// If df.format throws for this amount, the row falls back to the currency prefix followed
		// by "0.00" instead of failing the bind.
		try {
			holder.tvPrice.setText(mContext.getResources().getString(R.string.money)+df.format(ie.amount));
		} catch (Exception e) {
			holder.tvPrice.setText(mContext.getResources().getString(R.string.money)+"0.00");
		}
		if ("O".equals(type)) {
			holder.tvName.setText(ie.desc);
			// Completed "O" rows pick their text by tradeType: "5" and "15" each have their own
			// completed-payment message, and any other value gets the generic success text. Rows
			// whose status is not "Y" show the in-progress text.
			if ("Y".equals(ie.status)) {
				if(!StringUtil.isEmpty(ie.tradeType)&&ie.tradeType.equals("5")){
					holder.tvStatus.setText("充值余额支付，交易完成");
				}else if(!StringUtil.isEmpty(ie.tradeType)&&ie.tradeType.equals("15")){
					holder.tvStatus.setText("赠送余额支付，交易完成");
				}else{
					holder.tvStatus.setText("交易成功");
				}
				
			} else {
				holder.tvStatus.setText("进行中");
			}

		} else if ("C".equals(type)) {
			// A null desc, or the literal string "null", is blanked in the model object itself, so
			// the list item stays changed after this bind.
			if(ie.desc==null||"null".equals(ie.desc)){
				ie.desc="";
			}
			holder.tvName.setText(ie.desc);
			// Only tradeStatus values "1", "2" and "3" set a status; any other value, or an empty
			// one, leaves the status view as it was.
			if (!TextUtils.isEmpty(ie.tradeStatus)) {
				if(ie.tradeStatus.equals("1")){
					holder.tvStatus.setText("交易成功");
				}else if(ie.tradeStatus.equals("2")){
					holder.tvStatus.setText("正在处理");
				}else if(ie.tradeStatus.equals("3")){
					holder.tvStatus.setText("交易失败");
				}
			}
		} else if ("T".equals(type)) {
			// "T" rows put the card number in the name column.
			holder.tvName.setText(ie.cardNo);
			// Status letters Y, D, W and N each map to a review message, and other letters leave
			// the status view untouched.
			if ("Y".equals(ie.status)) {
				holder.tvStatus.setText("交易成功");
			} else if ("D".equals(ie.status)) {
				holder.tvStatus.setText("预审核通过");
			} else if ("W".equals(ie.status)) {
				holder.tvStatus.setText("未审核");
			} else if ("N".equals(ie.status)) {
				holder.tvStatus.setText("审核不通过");
			}
		}

		return convertView;
	}

	private class ViewHolder {
		TextView tvName ;
		TextView tvTime ;
		TextView tvStatus ;
		TextView tvPrice ;
	}

}
