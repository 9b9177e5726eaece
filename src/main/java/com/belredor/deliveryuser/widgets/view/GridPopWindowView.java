/*
 * Builds a popup that shows an array of strings in a GridView and reports taps through
 * OnPopWindowSelectedListener. getPopupWindow creates a new PopupWindow around the GridView
 * inflated in the constructor, with a new adapter and click handler, and keeps it in mPopupWindow
 * so a tap can dismiss it. The window returned is not this class's own PopupWindow base. Each call
 * replaces the earlier adapter, handler and window.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.bellatro.frameworkxutil.adapter.BaseAdapterHelper;
import com.bellatro.frameworkxutil.adapter.QuickAdapter;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class GridPopWindowView extends PopupWindow {

    private QuickAdapter<String> adapter;
    private GridView mGridView;
    private Context context;
    private PopupWindow mPopupWindow;
    private OnPopWindowSelectedListener mListener;

    public GridPopWindowView(Context ctx) {
        super(ctx);
        this.context = ctx;
        mGridView = (GridView) LayoutInflater.from(ctx).inflate(R.layout.view_grid_pop_window, null);
    }

    public PopupWindow getPopupWindow(String[]datas) {
        // The array is copied into a LinkedList so the adapter gets a resizable list instead of
        // the fixed-size Arrays.asList view.
        List<String> data2 = new LinkedList<String>(Arrays.asList(datas));
        final int old = datas.length;
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions inside the original array are reported. Every tap, reported or
                // not, closes the popup. Empty strings are hidden but still take up a grid
                // position.
                if (mListener != null && position < old) {
                    mListener.onItemSelected(view, position, id);
                }

                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });

        adapter = new QuickAdapter<String>(context, R.layout.item_grid_popwindow, data2) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.content, item);
                helper.setVisible(R.id.content, StringUtil.isEmpty(item) ? View.GONE : View.VISIBLE);
            }
        };
        mGridView.setAdapter(adapter);

        mPopupWindow = new PopupWindow(mGridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        // Focus lets the popup receive the back key, and allowing outside touches lets a tap
        // beyond the grid reach the window.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(R.style.popupAnimation);

        return mPopupWindow;
    }

    public void setOnItemSelectedListener(OnPopWindowSelectedListener listener) {
        mListener = listener;
    }

    public interface OnPopWindowSelectedListener {
        void onItemSelected(View view, int pos, long id);
    }
}
