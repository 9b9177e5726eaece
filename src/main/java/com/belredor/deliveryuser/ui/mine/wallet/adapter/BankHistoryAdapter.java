/*
 * Adapts a list of BankCardModel records to bank_history_list_item rows. Bank name and card type
 * are shown as given, while the holder name and card number are masked with asterisks. getView
 * recycles rows by keeping their four TextViews in a ViewHolder stored as the view's tag, so
 * findViewById runs only when a row is first inflated.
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
import com.belredor.deliveryuser.model.BankCardModel;

import java.util.List;

public class BankHistoryAdapter extends BaseAdapter{
	
	
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * The caller's list is kept by reference, so getCount and getItem always read its current
	 * contents.
	 */
	private List<BankCardModel> data;

	public BankHistoryAdapter(Context context,List<BankCardModel> data){
			this.mContext = context;
			this.data = data;
			inflater = LayoutInflater.from(this.mContext);
			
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
		// The position doubles as the id, so ids change whenever items are inserted or removed
		// before a row.
		return  position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			// Inflating with a null parent means layout_ attributes on the item's root are not
			// applied.
			convertView = inflater.inflate(R.layout.bank_history_list_item ,null) ;
			holder.tvBName = (TextView)convertView.findViewById(R.id.tv_bank_name) ;
			holder.tvType = (TextView)convertView.findViewById(R.id.tv_card_type) ;
			holder.tvAName = (TextView)convertView.findViewById(R.id.tv_user_name) ;
			holder.tvANum = (TextView)convertView.findViewById(R.id.tv_card_no) ;
			convertView.setTag(holder);
		}else{
			// A recycled view already carries the holder that the branch above attached to it.
			holder = (ViewHolder)convertView.getTag() ;
		}
		BankCardModel bModel = (BankCardModel) data.get(position);
		holder.tvType.setText(bModel.cardType);
		holder.tvBName.setText(bModel.bankName);
		
		// mask all but the last character of the holder's name
		if(!TextUtils.isEmpty(bModel.name)){
			String name = "";
			// One star per character except the last: "ABC" loops twice and gives "**C", and a
			// one-character name loops zero times and shows unchanged.
			for(int i=0;i<bModel.name.length()-1;i++){
				name += "*";
			}
			name += bModel.name.substring(bModel.name.length()-1);
			holder.tvAName.setText(name);
		}else{
			// A null or empty name is passed straight through.
			holder.tvAName.setText(bModel.name);
		}
		// mask all but the last four digits of the card number
		if(!TextUtils.isEmpty(bModel.cardNo) && bModel.cardNo.length() > 4){
			String cardNum = "";
			for(int i=0;i<bModel.cardNo.length()-4;i++){
				cardNum += "*";
			}
			cardNum += bModel.cardNo.substring(bModel.cardNo.length()-4);
			holder.tvANum.setText(cardNum);
		}else{
			holder.tvANum.setText(bModel.cardNo);
		}
		return convertView;
	}
	
	
	/**
	 * Caches the row's TextViews so that rebinding a recycled row skips the lookups.
	 */
	private class ViewHolder{
		TextView tvBName ;
		TextView tvType ;
		TextView tvAName ;
		TextView tvANum ;
	}

}
