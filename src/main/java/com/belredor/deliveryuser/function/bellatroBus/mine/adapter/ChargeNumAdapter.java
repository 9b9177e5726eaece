/*
 * Shows the charge amounts from a string-array resource as a list of radio buttons and keeps at
 * most one of them checked. getView binds each row's holder to its position and to the text before
 * the first ';' of that entry. The holder's click handler stores its position in the shared index
 * field, redraws the list, then passes the amount to the registered listener.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.belredor.deliveryuser.R;

/** 
 * @Description: 充值金额选择
 */
public class ChargeNumAdapter extends BaseAdapter{

	private String[] chargeNum;
	private Context context;
	
	/**
	 * Position of the checked row. The value -1 means no row is checked, so every row draws
	 * unchecked until the first click.
	 */
	private int index = -1;
	public ChargeNumAdapter(Context context) {
		this.context = context;
		chargeNum = context.getResources().getStringArray(R.array.charge_num_select);
	}
	
	@Override
	public int getCount() {
		return chargeNum.length;
	}

	@Override
	public Object getItem(int position) {
		return chargeNum[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		ViewHolder holder;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_select_charge_num, null);
			holder = new ViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Rows are recycled, so the checked state is reset before index decides it again.
		holder.rb_chargeNum.setChecked(false);
		holder.pos=position;
		// Only the part before the first ';' is shown and reported, so an entry "50;x" yields
		// "50".
		String str[]= chargeNum[position].split(";");
		holder.rb_chargeNum.setText(str[0]);
		holder.chargeNum = str[0];
		
		if(index==position){
			holder.rb_chargeNum.setChecked(true);
		}else{
			holder.rb_chargeNum.setChecked(false);
		}
		return v;
	}
	
	public class ViewHolder {

		public RadioButton rb_chargeNum;
		public String chargeNum;
		private int pos;

		public ViewHolder(View v) {
			rb_chargeNum = (RadioButton) v.findViewById(R.id.rb_select);
			rb_chargeNum.setOnClickListener(onClickListener);
			rb_chargeNum.setChecked(false);
		}

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The click handler reads holder fields, so it acts on whatever position the
				// recycled row was last bound to.
				if(rb_chargeNum.isChecked()){
					index = pos;
					notifyDataSetChanged();
				}
				// This call runs even when the button ended up unchecked. The listener is used
				// without a null check, so registerOnClick must be called before any row can be
				// clicked.
				listener.onClick(ChargeNumAdapter.this, chargeNum);
			}
		};
	}

	public interface IChargeNumClickCListener{
		public void onClick(ChargeNumAdapter adapter, String chargeNum);
	}
	
	private IChargeNumClickCListener listener;
	
	public void registerOnClick(IChargeNumClickCListener listener){
		this.listener = listener;
	};
}
