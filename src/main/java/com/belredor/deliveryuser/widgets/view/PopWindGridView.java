/*
 * A grid of GridViewInfor names that behave as single-selection toggles. The adapter binds items
 * from arrayList and stores each item's position and TextView on the item itself. lastPosition
 * holds the selected index, or -1 when nothing is selected. Tapping an unselected item restyles
 * the previously selected item through its stored TextView, highlights the new one and calls
 * onClickButton. Tapping the selected item clears the selection and calls onCancelClickButton.
 * onMeasure makes the grid tall enough to show every row at once.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.entities.GridViewInfor;

import java.util.ArrayList;

public class PopWindGridView extends GridView {

    /**
     * After addData this field refers to the caller's list itself, so later changes to that list
     * are what the adapter binds.
     */
    private ArrayList<GridViewInfor> arrayList = new ArrayList<>();
    /**
     * Index of the highlighted item, or -1 for none. It is shared by every row's click handler.
     */
    public int lastPosition = -1;
    private Context context;
    private MyGridViewAdapter adapter;
    private IClickButtonListener listener;

    class MyGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row view is inflated once; binding and the click handler are set up on every call.
            // The item is kept in the view's tag.
            if (convertView == null) {
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.adapter_popwind_gridview_item, null);
            }
                // mIndex lets the click handler compare against lastPosition. mViewBtn lets a
                // later click on another item restyle this item's button.
                final GridViewInfor infor = arrayList.get(position);
                infor.mIndex = position;
                    infor.mViewBtn = (TextView) convertView.findViewById(R.id.mGridItem);
                    infor.mViewBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Example: with nothing selected, tapping item 2 highlights it and
                            // sets lastPosition to 2. Tapping item 4 then resets item 2,
                            // highlights item 4 and sets lastPosition to 4. Tapping item 4 again
                            // resets it, sets lastPosition to -1 and reports a cancel.
                            if (lastPosition != -1) {
                                if (lastPosition != infor.mIndex) {
                                    arrayList.get(lastPosition).mViewBtn.setBackgroundResource(R.drawable.rectangle_corner_white_cancel_shape);
                                    arrayList.get(lastPosition).mViewBtn.setTextColor(Color.parseColor("#cccccc"));
                                    infor.mViewBtn.setBackgroundResource(R.drawable.rectangle_corner_orange_edge_white_bottom_shape);
                                    infor.mViewBtn.setTextColor(Color.parseColor("#ff6633"));
                                    lastPosition = infor.mIndex;
                                    listener.onClickButton(infor);
                                } else {
                                    infor.mViewBtn.setBackgroundResource(R.drawable.rectangle_corner_white_cancel_shape);
                                    infor.mViewBtn.setTextColor(Color.parseColor("#cccccc"));
                                    lastPosition = -1;
                                    listener.onCancelClickButton();
                                }
                            } else {
                                infor.mViewBtn.setBackgroundResource(R.drawable.rectangle_corner_orange_edge_white_bottom_shape);
                                infor.mViewBtn.setTextColor(Color.parseColor("#ff6633"));
                                lastPosition = infor.mIndex;
                                listener.onClickButton(infor);
                            }
                        }
                    });
                convertView.setTag(infor);
            infor.mViewBtn.setText(infor.mName);
            // The style is reapplied from lastPosition on every bind, so a recycled or rebound row
            // matches the current selection.
            boolean selected = position == lastPosition;
            infor.mViewBtn.setBackgroundResource(selected ? R.drawable.rectangle_corner_orange_edge_white_bottom_shape : R.drawable.rectangle_corner_white_cancel_shape);
            infor.mViewBtn.setTextColor(Color.parseColor(selected ? "#ff6633" : "#cccccc"));
            return convertView;
        }
    }

    /**
     * Every constructor chains into this one, so the adapter is always attached.
     */
    public PopWindGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        adapter = new MyGridViewAdapter();
        setAdapter(adapter);
    }

    public PopWindGridView(Context context) {
        this(context, null);
    }

    public PopWindGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that fits. An AT_MOST bound of that size lets the grid measure the full height of
        // all its rows, so it does not scroll on its own.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Empties the list in place. Since addData keeps the caller's list, this also empties that
     * list.
     */
    public void clearAll() {
        arrayList.clear();
    }

    public void addData(ArrayList<GridViewInfor> info) {
        arrayList = info;
        // Setting the adapter again makes the GridView drop its existing rows and rebind them from
        // the new list.
        setAdapter(adapter);
    }

    public void registerOnClickButton(IClickButtonListener listener) {
        this.listener = listener;
    }

    public interface IClickButtonListener {
        public void onClickButton(GridViewInfor infor);

        public void onCancelClickButton();
    }
}
