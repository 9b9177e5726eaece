/*
 * Feeds a list of push notifications in which each row shows a PushInfo's title and content. The
 * row's ViewHolder also keeps that push's key id, order number, url and goods source id, so code
 * holding the row view can read them from its tag without looking the item up again.
 */
package com.belredor.deliveryuser.function.bellatroBus.pushinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.pushinfo.PushInfo;

import java.util.List;

/**
 * 锁屏推送列表：每行一条推送，行的 ViewHolder 带着打开目标页面所需的数据
 */
public class AlarmAdapter extends BaseAdapter {

	private Context context;
	private List<PushInfo> data;

	public AlarmAdapter(Context context, List<PushInfo> data) {
		this.context = context;
		this.data = data;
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Row views are reused: a view is inflated and its holder stored as the tag only when
		// there is no view to recycle; otherwise the earlier holder is taken back from the tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_alarm, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		PushInfo info = data.get(position);
		// Every public field is reassigned on each bind, so a recycled holder carries only the
		// data of the row it now shows.
		holder.keyId = info.getKeyId();
		holder.content = info.getContent();
		holder.orderNo = info.getOrderNo();
		holder.title = info.getTitle();
		holder.url = info.getUrl();
		holder.goodsSourceId = info.getGoodsSourceId();
		holder.tvTitle.setText(holder.title);
		holder.tvContent.setText(holder.content);
		return view;
	}

	public class ViewHolder {
		public int keyId;
		public String content;
		public String orderNo;
		public String title;
		public String url;
		public long goodsSourceId;
		private TextView tvTitle;
		private TextView tvContent;

		public ViewHolder(View view) {
			tvTitle = (TextView) view.findViewById(R.id.tvAlarmTitle);
			tvContent = (TextView) view.findViewById(R.id.tvAlarmContent);
		}
	}
}
