/*
 * A bottom popup for choosing one of three cargo attributes (name, weight or volume), selected by
 * tag. The popup shows a grid of preset choices and, optionally, a free-text field. Tapping a grid
 * item passes the tag and the item to OnPopItemClickListener and closes the popup. The confirm
 * button checks the text with TextUtil.isValidate. Valid text goes to
 * OnBottomTextviewClickListener and closes the popup; otherwise a toast matching the tag is shown,
 * at most once every four seconds. The text row is visible only when a bottom listener was
 * supplied.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.bellatro.frameworkxutil.util.TextUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.entities.GridViewInfor;
import com.belredor.deliveryuser.function.bellatroGoods.entities.PopWindTagEnum;

import java.util.ArrayList;

public class PopWind extends PopupWindow implements PopWindGridView.IClickButtonListener,View.OnClickListener{

    /**
     * Toast messages asking the user to fill in the field; toastTime chooses one of them by tag.
     */
    private static final String TOAST_GOODSNAME="请输入货物名称";
    private static final String TOAST_SQUARE="请输入货物方数";
    private static final String TOAST_UNIT="请输入货物重量";

    private Context context;
    private View parentView;
    private PopWindTagEnum tag;
    private ArrayList<GridViewInfor> dataList;
    private OnPopItemClickListener listener;
    private PopWindGridView mGridView;
    private EditText mUnit;
    private Button mDefine;
    private OnBottomTextviewClickListener bottomListener;
    private LinearLayout llayoutUnit;
    /**
     * Time in milliseconds of the last toast. It starts at 0, so the first invalid confirm always
     * shows a toast.
     */
    private long exitTime=0;
    public PopWind(Context context,OnPopItemClickListener listener,OnBottomTextviewClickListener bottomListener,View parentView,
                   ArrayList<GridViewInfor> dataList, PopWindTagEnum tag) {
        this.context = context;
        this.parentView = parentView;
        this.dataList = dataList;
        this.listener = listener;
        this.tag=tag;
        this.bottomListener=bottomListener;
        initView();
    }

    /**
     * Leaves bottomListener null, so initView hides the text row and its confirm button cannot be
     * reached.
     */
    public PopWind(Context context,OnPopItemClickListener listener ,View parentView,
                   ArrayList<GridViewInfor> dataList, PopWindTagEnum tag) {
        this.context = context;
        this.parentView = parentView;
        this.dataList = dataList;
        this.listener = listener;
        this.tag=tag;
        initView();
    }

    private void initView() {
        // The parentView passed to either constructor is replaced here by the freshly inflated
        // layout.
        parentView = LayoutInflater.from(context).inflate(R.layout.popwind_gridview, null);
        setContentView(parentView);
        mGridView = (PopWindGridView) parentView.findViewById(R.id.mGridView);
        mGridView.addData(dataList);
        mGridView.registerOnClickButton(this);

        mUnit= (EditText) parentView.findViewById(R.id.mUnit);
        mDefine= (Button) parentView.findViewById(R.id.mDefine);
        mDefine.setOnClickListener(this);
        llayoutUnit= (LinearLayout) parentView.findViewById(R.id.llayout_unit);
        // The input is limited to 5 characters for a goods name and 3 for weight or volume; other
        // tags keep the layout's hint and have no length filter.
        if (tag==PopWindTagEnum.GOODSNAME) {
            mUnit.setHint("您可自行输入货物名称");
            mUnit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        }
        if (tag==PopWindTagEnum.TON){
            mUnit.setHint("您可自行输入货物重量");
            mUnit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        }
        if (tag==PopWindTagEnum.SQUARE){
            mUnit.setHint("您可自行输入货物方数");
            mUnit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        }
        if (bottomListener!=null){
            llayoutUnit.setVisibility(View.VISIBLE);
        }else {
            llayoutUnit.setVisibility(View.GONE);
        }
        // The popup spans the full width and is only as tall as its content. Being focusable lets
        // the EditText take keyboard input.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);
        update();
    }

    @Override
    public void onClickButton(GridViewInfor infor) {
        listener.onPopItemClick(tag, infor);
        dismiss();
    }

    @Override
    public void onCancelClickButton() {

    }

    @Override
    public void onClick(View view) {
        // Empty or invalid text only produces a rate-limited toast and keeps the popup open.
        if (!TextUtil.isValidate(mUnit.getText().toString())){
            toastTime();
        }else {
            bottomListener.onBottomClick(tag,mUnit.getText().toString());
            dismiss();
        }

    }

    public interface OnPopItemClickListener {
        public void onPopItemClick(PopWindTagEnum tag, GridViewInfor infor);
    }

    public interface OnBottomTextviewClickListener{
        public void onBottomClick(PopWindTagEnum tag,String editText);
    }

    /**
     * Returns true when a toast was shown. For example, if a toast appeared at t=10000, a tap at
     * t=12000 shows nothing and a tap at t=14001 shows one again. A tag other than the three known
     * ones shows no toast but still resets the timer.
     */
    private boolean toastTime(){
        if (System.currentTimeMillis() - exitTime > 4000) {
            if (tag == PopWindTagEnum.GOODSNAME) {
                Toast.makeText(context, TOAST_GOODSNAME, Toast.LENGTH_LONG).show();
            }
            if (tag == PopWindTagEnum.SQUARE) {
                Toast.makeText(context, TOAST_SQUARE, Toast.LENGTH_LONG).show();
            }
            if (tag == PopWindTagEnum.TON) {
                Toast.makeText(context, TOAST_UNIT, Toast.LENGTH_LONG).show();
            }
            exitTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }
}
