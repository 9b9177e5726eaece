/*
 * Shows recharge options as checkable buttons in pay_list_item rows, each labelled with its
 * minMoney and giveMoney amounts. The holder's listener records the checked button's view id in
 * temp. Because getView sets that id to the row position, temp doubles as the selected position.
 * Checking a button unchecks the previously checked one when it can still be found, restyles the
 * button and reports the choice through OnSelectListener. getView then re-syncs the checked state
 * of each recycled button against temp.
 */
package com.belredor.deliveryuser.ui.mine.wallet.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.model.RechargeAmount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "InflateParams", "ResourceAsColor", "UseSparseArrays" })
public class PayAdapter extends BaseAdapter {
	private Map<Integer, Boolean> isSelected;
	private Activity context;
	private List<RechargeAmount> list = null;
	private RechargeAmount rechargeAmount;
	// Holds -1 when nothing is checked, and otherwise the checked button's id, which equals its
	// row position.
	private int temp = -1;
	private int flag=-1;
	
	public class ViewHolder {

		private TextView tv_payAccount;
		private TextView tv_giveAccount;
		private CheckBox payBtn;
		public int state = 0;
		public String RechargeAmount;
		public String GiveAmount;
		public int pos;
		private String limit;

		public ViewHolder(View view) {
			payBtn.setOnCheckedChangeListener(listener);
		}

		/**
		 * When a button is unchecked, this listener resets temp to -1 and restores the gray style
		 * and title color.
		 */
		private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// only one amount may be checked at a time
					if (temp != -1) {
						CheckBox tempButton = (CheckBox) context
								.findViewById(temp);
						if (tempButton != null) {
							tempButton.setChecked(false);
						}
					}
					temp = buttonView.getId();
					payBtn.setTextColor(context.getResources().getColor(R.color.text_white));
					payBtn.setBackgroundResource(R.drawable.shape_with_corner_orange);
					if (onSelectListener != null) {
						// Reports the holder's RechargeAmount string (the row's minMoney), not the
						// give amount.
						onSelectListener.onSelect(RechargeAmount, pos);
					}
				} else {
					temp = -1;
					payBtn.setTextColor(context.getResources().getColor(R.color.topbar_title));
					payBtn.setBackgroundResource(R.drawable.shape_with_corner_gray);
				}

			}
		};

	}

	private List beSelectedData = new ArrayList();
	private HashMap<Integer, Boolean> isSelect = null;
	private PayAdapter.OnSelectListener onSelectListener = null;
	private int selectItem = -1;

	public void setOnSelectListener(
			PayAdapter.OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	public PayAdapter(Activity context, List<RechargeAmount> list) {
		this.context= context;
		this.list = list;
		rechargeAmount=new RechargeAmount();
	}

	public int getCount() {
		return list.size();// 返回列表的长度
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;// 获取指针在集合中的位置
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 对于为创建过的Item使用缓存中的视图，达到优化ListView的效果
		if (convertView== null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pay_list_item, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// pos is refreshed on every bind so that a recycled holder reports its current row.
		holder.pos = position;
		
		
			if(list.size()>0){
				// limit is read from the RechargeAmount created in the constructor, not from
				// list.get(position).
				holder.limit=rechargeAmount.getLimit();//额度
				holder.RechargeAmount = list.get(position).minMoney;//充值值
				holder.GiveAmount = list.get(position).giveMoney;//赠送值

				PayAdapter.ViewHolder holder0=(ViewHolder) convertView.getTag();
				
					// Builds a two-line label: minMoney "100" and giveMoney "20" give
					// "100元\n(送20元)".
					holder0.payBtn.setText(holder.RechargeAmount+"元"+"\n"+"(送"+holder.GiveAmount+"元)");
				
				
			}
		
		
		
			
		if (isSelected != null) {
			isSelected = null;
		}
		isSelected = new HashMap();

		for (int i = 0; i < list.size(); i++) {

			isSelected.put(i, false);
		}

		if (beSelectedData.size() > 0) {
			beSelectedData.clear();
		}
		// Tying the button id to the position lets temp and the activity-wide lookup in the
		// listener identify rows.
		holder.payBtn.setId(position);
		// Checking an unchecked button here fires the listener, which reports the selection again.
		// Unchecking a stale button fires it too and would reset temp to -1, so temp is saved and
		// restored around that call to keep the real selection.
		if (temp == position) {
			Log.i("lina", "---pos1111----");
			holder.payBtn.setChecked(true);
		} else if (holder.payBtn.isChecked()) {
			int checked = temp;
			holder.payBtn.setChecked(false);
			temp = checked;
		}
		
		return convertView;
	}
	
	// Called with the recharge amount string and row position of the option that has just been
	// checked.
	public interface OnSelectListener {
		void onSelect(String selectItem,int position);

	}



	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

			
}
