/*
 * Builds a dropdown PopupWindow that lists an adapter's items and reports user actions to a
 * Handler under the caller's what code. Picking a row sends a message carrying the row position,
 * then dismisses the popup. Dismissal always sends an empty message with the same code, so after a
 * pick the handler receives two messages: first the item, then the empty one.
 */
package com.belredor.deliveryuser.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belredor.deliveryuser.R;

public class PopuWinUtil {

	@SuppressLint("InflateParams")
	public static PopupWindow listPopuWindow(Context cxt, View author,
			BaseAdapter adapter, final int what, final Handler handler) {
		// Density is kept as a float, so at 1.5 the popup is 300 px high.
		float den = cxt.getResources().getDisplayMetrics().density;
		// The anchor's width is read now, so an anchor that has not yet been laid out gives 0.
		final int width = author.getWidth();
		View backPopu = LayoutInflater.from(cxt).inflate(R.layout.popu_list,
				null);
		// Codes 0 and 7 match the anchor's width; any other code adds 16 dp, so a 400 px anchor at
		// density 2 gives 432 px.
		int popu_width = (what == 0) || (what == 7) ? width : width + (int) (16 * den);
		final PopupWindow popuWindow = new PopupWindow(backPopu, popu_width,
				(int) (200 * den));
		popuWindow.setOutsideTouchable(true);
		ListView lv = (ListView) backPopu.findViewById(R.id.popu_lv_select);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Message msg = new Message();
				msg.what = what;
				msg.arg1 = arg2;
				// arg2 = 1 marks a real selection; the dismiss message leaves arg1 and arg2 at 0.
				msg.arg2 = 1;
				handler.sendMessage(msg);
				popuWindow.dismiss();
			}
		});
		// A transparent background with focus lets outside touches and the back key close the
		// popup, which then triggers the dismiss message.
		ColorDrawable dw = new ColorDrawable(0);
		popuWindow.setBackgroundDrawable(dw);
		popuWindow.setFocusable(true);
		popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				handler.sendEmptyMessage(what);
			}
		});
		return popuWindow;
	}
}
