/*
 * Shows a grid of tip amounts. Tapping a cell records its position and amount, redraws the grid to
 * highlight it, and turns on the confirm button. Confirm hands the amount to the listener inside a
 * Builder's content, while cancel notifies the listener and dismisses. The dialog is built through
 * the constructor plus setDialogListener, through makeDialog, or through Builder.build, which all
 * reach initView.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatro.frameworkxutil.widgets.dialog.BaseDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.utils.BellatroUtil;

import java.util.ArrayList;
import java.util.List;

public class AddTipDialog extends BaseDialog implements View.OnClickListener,AdapterView.OnItemClickListener {
    private Button mCancel;
    private Button mDefine;
    private GridView mGridView;
    private onDialogListener mListener;
    private GridViewAdapter adapter;
    /**
     * -1 means no cell is selected, so no cell is highlighted at first.
     */
    public int lastPosition = -1;
    private Context context;
    private List<Double> data;
    private int tip;
    /**
     * Stays 0 until a cell is tapped. Confirm rejects 0, so a 0.0 entry in the list can never be
     * confirmed.
     */
    private double addTip;
    public AddTipDialog(Context context,int tip,List<Double> data) {
        super(context);
        this.context = context;
        this.data    = data;
        this.tip = tip;
        initView();
    }

    public AddTipDialog(Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.data    = builder.data;
        this.tip = builder.tip;
        initView();
        setDialogListener(builder.listener);
    }


    private void initView() {
        setContentView(R.layout.dialog_add_tip);
        setDialogWidth(0.9);
        mGridView = (GridView)findViewById(R.id.mGridView);
        mCancel   = (Button) findViewById(R.id.mCancel);
        mDefine   = (Button) findViewById(R.id.mDefine);

        mCancel.setOnClickListener(this);
        mDefine.setOnClickListener(this);
        // Confirm starts unclickable; getView makes it clickable when it draws the selected cell.
        mDefine.setClickable(false); //刚开始设为不可点击
        adapter = new GridViewAdapter();
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Both buttons call mListener without a null check, so a listener must be set before the
        // dialog is shown.
        if (R.id.mCancel == v.getId()) {
            mListener.onCancelClick();
            dismiss();
        } else if (R.id.mDefine == v.getId()) {
            // Confirm does not dismiss the dialog itself. The listener gets a fresh Builder whose
            // content holds the amount; selecting 5.0 gives getContent() == 5.0.
            if (addTip!=0) {
                AddTipDialog.Builder bundle = new Builder(context);
                bundle.setContent(addTip);
                mListener.onOkClick(bundle);
            }else {
                Toast.makeText(getContext(), "请先选择添加的小费", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static AddTipDialog makeDialog(Context context,int tip,List<Double> data,onDialogListener listener) {
            AddTipDialog tipsDialog = new AddTipDialog(context,tip,data);
            tipsDialog.setDialogListener(listener);
            return tipsDialog;

    }

    public void setDialogListener(onDialogListener listener) {
        this.mListener = listener;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the position, then forces a redraw so getView repaints the old and new cells,
        // then reads the amount from the same list the grid shows.
        adapter.setSeclection(position);
        adapter.notifyDataSetChanged();
        addTip = data.get(position);
    }
    public interface onDialogListener{
        void onOkClick(Builder bundle);
        void onCancelClick();
    }


    /**
     * Serves both to build the dialog and to carry the result back: content is filled only when
     * the result is returned, and data defaults to an empty list.
     */
    public static class Builder {
       public onDialogListener listener;
       public double content;
       public Context context;
       public int tip;
       public List<Double> data = new ArrayList<Double>();


        public Builder(Context context) {
            this.context = context;
        }

        public double getContent() {
            return content;
        }

        public void setContent(double content) {
            this.content = content;
        }

        public Builder setListener(onDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setTip(int tip) {
            this.tip = tip;
            return this;
        }

        public Builder setData(List<Double> data) {
            this.data = data;
            return this;
        }


        public AddTipDialog build() {
            return new AddTipDialog(this);
        }
    }

    class GridViewAdapter extends BaseAdapter {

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
            if (convertView == null){
                convertView = LayoutInflater.from(AddTipDialog.this.context).inflate(R.layout.adapter_add_tip,null);
                mHolder = new TagHolder();
                mHolder.textView = (TextView)convertView.findViewById(R.id.mTipGridItem);
                convertView.setTag(mHolder);
            }else {
                mHolder = (TagHolder)convertView.getTag();
            }
            // The selected cell turns orange with white text and also switches the confirm button
            // to orange and clickable. The other branch never resets the button, so once enabled
            // it stays enabled.
            if (lastPosition == position) {
                mHolder.textView.setBackgroundResource(R.drawable.rectangle_orange_button_shape);
                mHolder.textView.setTextColor(Color.parseColor("#ffffff"));
                mDefine.setBackgroundResource(R.drawable.rectangle_corner_orange_affirm_shape);
                mDefine.setClickable(true);
            }else {
                mHolder.textView.setBackgroundResource(R.drawable.rectangle_gray_button_shape);
                mHolder.textView.setTextColor(Color.parseColor("#333333"));
            }
           // The amount is formatted with subZeroAndDot and then given the suffix "元".
           mHolder.textView.setText(BellatroUtil.getInstance(context).subZeroAndDot(data.get(position)) + "元");
            return convertView;
        }

        /**
         * One holder field is shared across getView calls and refers only to the view currently
         * being bound.
         */
        private TagHolder mHolder = null;
        class TagHolder{
            TextView textView;
        }

        public void setSeclection(int position) {
            lastPosition = position;
        }
    }
}
