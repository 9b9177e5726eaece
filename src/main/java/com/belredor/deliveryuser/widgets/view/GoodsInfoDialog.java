/*
 * Input dialog for one goods field, chosen by a PopWindTagEnum tag. The user either taps a preset
 * in a PopWindGridView or types a value and presses confirm. A grid pick goes to the first
 * listener through onPopItemClick, a typed value goes to the second through onBottomClick, and
 * both paths then dismiss. The tag also sets the text field's hint, length limit and keyboard, and
 * picks which warning toast appears when confirm is pressed with invalid text.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bellatro.frameworkxutil.util.TextUtil;
import com.bellatro.frameworkxutil.widgets.dialog.BaseDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.entities.GridViewInfor;
import com.belredor.deliveryuser.function.bellatroGoods.entities.PopWindTagEnum;
import com.belredor.deliveryuser.widgets.view.immediately.ViewGoodsInfo;

import java.util.ArrayList;

/**
 * 货物信息录入框
 */
public class GoodsInfoDialog extends BaseDialog implements View.OnClickListener, PopWindGridView.IClickButtonListener {

    private static final String TAG = GoodsInfoDialog.class.getSimpleName();
    private LinearLayout llayoutUnit;
    private EditText mUnit;
    private PopWindGridView mGridView;
    private Button mDefine;
    private PopWindTagEnum tag;
    private Context context;
    /**
     * Time of the last warning toast, in milliseconds. Starting at 0 means the first warning
     * always shows.
     */
    private long exitTime = 0;
    private OnPopItemClickListener listener;
    private OnBottomTextviewClickListener bottomListener;
    private ArrayList<GridViewInfor> dataList;
    private View parentView;
    private static final String TOAST_SQUARE="请输入货物方数";
    private static final String TOAST_UNIT="请输入货物重量";
    private static final String TOAST_GOODSNAME="请输入货物名称";

    /**
     * Both callbacks have type ViewGoodsInfo, so that class must implement both listener
     * interfaces for these assignments to compile.
     */
    public GoodsInfoDialog(Context context, ViewGoodsInfo listener, ViewGoodsInfo bottomListener, ArrayList<GridViewInfor> dataList, PopWindTagEnum tag
    ) {
        super(context);
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
        this.tag = tag;
        this.bottomListener = bottomListener;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_goods_info);
        mGridView = (PopWindGridView) findViewById(R.id.mGridView);
        mGridView.addData(dataList);
        mGridView.registerOnClickButton(this);
        mUnit = (EditText) findViewById(R.id.mUnit);
        mDefine = (Button) findViewById(R.id.mDefine);
        mDefine.setOnClickListener(GoodsInfoDialog.this);
        llayoutUnit = (LinearLayout) findViewById(R.id.llayout_unit);

        // Goods names are limited to 5 characters. Weight and volume are limited to 3 characters
        // with a decimal number keyboard, for example "2.5". Other tags keep the layout's
        // defaults.
        if (tag == PopWindTagEnum.GOODSNAME) {
            mUnit.setHint("手动输入货物名称");
            mUnit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        }
        if (tag == PopWindTagEnum.TON) {
            mUnit.setHint("手动输入重量(单位:吨)");
            mUnit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            mUnit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        if (tag == PopWindTagEnum.SQUARE) {
            mUnit.setHint("手动输入体积(单位:方)");
            mUnit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            mUnit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }

    @Override
    public void onCancelClickButton() {
        return;
    }

    @Override
    public void onClickButton(GridViewInfor infor) {
        listener.onPopItemClick(tag, infor);
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Invalid text keeps the dialog open. Valid text is passed on raw, without trimming.
        if (!TextUtil.isValidate(mUnit.getText().toString())) {
            toastTime();
            return;
        }
        bottomListener.onBottomClick(tag, mUnit.getText().toString());
        dismiss();
    }

    /**
     * Shows the warning at most once every 4 seconds: a press at t shows it, a press at t+3000
     * shows nothing, and a press at t+4500 shows it again. Tags other than the three checked here
     * show no toast but still reset the timer.
     */
    private boolean toastTime() {
        if (System.currentTimeMillis() - exitTime > 4000) {
            if (tag == PopWindTagEnum.GOODSNAME) {
                Toast.makeText(context,TOAST_GOODSNAME,Toast.LENGTH_LONG).show();
            }
            if (tag == PopWindTagEnum.SQUARE) {
                Toast.makeText(context,TOAST_SQUARE,Toast.LENGTH_LONG).show();
            }
            if (tag == PopWindTagEnum.TON) {
                Toast.makeText(context,TOAST_UNIT,Toast.LENGTH_LONG).show();
            }
            exitTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    //弹框点击事件回调接口
    public interface OnPopItemClickListener {
        void onPopItemClick(PopWindTagEnum tag, GridViewInfor infor);
    }

    //弹底部框点击事件回调接口
    public interface OnBottomTextviewClickListener {
        void onBottomClick(PopWindTagEnum tag, String str);
    }
}
