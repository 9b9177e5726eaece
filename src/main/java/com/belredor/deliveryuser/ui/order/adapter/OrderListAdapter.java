/*
 * Binds a list of Order objects to list rows showing start and end address, price, order time, a
 * status label and a booking-type label. getView reuses recycled rows through a ViewHolder kept in
 * the view tag. The status label is set in layers: for payType "L" an unpaid order shows the
 * unpaid text, other pay types map the status letter directly, status "E" shows cancelled, and
 * isCancel "Y" finally overrides whatever was set.
 */
package com.belredor.deliveryuser.ui.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.model.Order;

import java.text.DecimalFormat;
import java.util.List;

public class OrderListAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Held by reference, so changes to the caller's list show up once the adapter is told to
	 * refresh.
	 */
	private List<Order> listOrder;
	DecimalFormat df;

	public OrderListAdapter(Context mContext, List<Order> listOrder)
	{
		this.mContext = mContext;
		inflater = LayoutInflater.from(this.mContext);
		this.listOrder = listOrder;
		df=new DecimalFormat("0.00");
	}

	@Override
	public int getCount()
	{
		return listOrder.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listOrder.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids do not stay with an order when the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view, and its six TextViews are
		// looked up once and cached in the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_list_item, null);
			holder.tvEnd = (TextView)convertView.findViewById(R.id.tv_end);
			holder.tvPrice = (TextView)convertView.findViewById(R.id.tv_price);
			holder.tvStart = (TextView)convertView.findViewById(R.id.tv_start);
			holder.tvStatus = (TextView)convertView.findViewById(R.id.tv_status);
			holder.tvTime = (TextView)convertView.findViewById(R.id.tv_time);
			holder.tvType = (TextView)convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		Order item = listOrder.get(position);
		
		holder.tvStart.setText(item.startaddress.address);
		holder.tvEnd.setText(item.endaddress.address);
		// The "0.00" pattern always gives two decimals, for example an amount of 12.5 shows as
		// "￥12.50".
		holder.tvPrice.setText("￥"+df.format(item.amount));
		holder.tvTime.setText("下单时间："+item.createDate);
		
		/*********
		status订单状态：订单接单状态（ A .等待接单 B.司机接单 C.开始运货  D.运货完成 ）
		 **********/
		
		if ("L".equals(item.payType))
		{
			if("Y".equals(item.isPay)){
				
				if ("A".equals(item.status))
				{
					holder.tvStatus.setText("(等待接单)");
				}
				else if("B".equals(item.status))
				{
					holder.tvStatus.setText("(司机接单)");
				}
				else if("C".equals(item.status))
				{
					holder.tvStatus.setText("(开始运货)");
				}
				else if("D".equals(item.status))
				{
					holder.tvStatus.setText("(运货完成)");
				}
			}
			else{
				holder.tvStatus.setText("(未支付)");
			}
			
			// Checked after the paid branch so that a cancelled "L" order reads as cancelled even
			// when unpaid: isPay "N" with status "E" first sets the unpaid text, then this
			// replaces it.
			if("E".equals(item.status)){
				holder.tvStatus.setText("(已取消)");
			}
			
		}
		else
		{
			if ("A".equals(item.status))
			{
				holder.tvStatus.setText("(等待接单)");
			}
			else if("B".equals(item.status))
			{
				holder.tvStatus.setText("(司机接单)");
			}
			else if("C".equals(item.status))
			{
				holder.tvStatus.setText("(开始运货)");
			}
			else if("D".equals(item.status))
			{
				holder.tvStatus.setText("(运货完成)");
			}
			else if("E".equals(item.status))
			{
				holder.tvStatus.setText("(已取消)");
			}
		}
		
		if("Y".equals(item.type)){
			holder.tvType.setText("预约用车");
		}else if("I".equals(item.type)){
			holder.tvType.setText("立即用车");
		}
		
		/**********订单已取消**********/
		if("Y".equals(item.isCancel)){
			// Runs last, so the cancel flag wins over every status text set above.
			holder.tvStatus.setText("(已取消)");
		}
		return convertView;
	}

	private class ViewHolder
	{
		TextView tvStart;
		TextView tvEnd;
		TextView tvStatus;
		TextView tvPrice;
		TextView tvTime;
		TextView tvType;
	}
}
