/*
 * Lets the user tick extra services for an order and type a free-text description, then hands both
 * back to the previous screen in one EventServiceData over EventBus. setUpData pre-fills the form
 * from an OrderDetail in the intent by matching letter codes in its otherServices string to
 * checkboxes. When leaving by the confirm button or the navigation button, newMessageContent
 * rebuilds the code string and getDescribe supplies the text. The isCarry flag lets the pre-fill
 * tick the carry box without popping the floor-fee dialog.
 */
package com.belredor.deliveryuser.function.bellatroGoods.home;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.util.TextUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventServiceData;
import com.belredor.deliveryuser.function.bellatroGoods.entities.OrderDetail;
import com.belredor.deliveryuser.widgets.view.LabelDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:新信息
 */
public class NewMessageActivity extends BaseUserActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Rendered through Html.fromHtml in setUpView so the note under the highway label shows small
     * and grey.
     */
    public static final String HTML_HIGHSPEED = "要求走高速<br/><font color=#cccccc><small>(按实际收费)</small></font>";
    private static final String DIALOG_EXPLAIN = "搬货上楼说明";
    /**
     * Shown in the dialog only when the user ticks the carry box; the font tag colours the closing
     * note.
     */
    private static final String DIALOG_MESSAGE = "有电梯－无楼层费<br/>无电梯搬上1层－楼层费10元<br/>无电梯搬上2层－楼层费20元<br/>无电梯搬上3层－楼层费30元<br/>无电梯搬上4层－楼层费50元<br/>无电梯搬上5层－楼层费70元<br/>无电梯搬上6层－楼层费90元<br/>无电梯搬上7层－楼层费120元<br/>无电梯搬上8层－楼层费150元<br/>" +
            "<font color=#FF6634>注：平台参考价，或与司机协商议价</font>";
    private static final String TAG = "NewMessageActivity";
    private CheckBox
            mCarfollowing,//提货单
            mDray,//拖板
            mTrailer,//拖车费
            mBack,//回单
            mHighSpeed,//要求走高速
            mCarry;//是否搬货上楼

    private Button mDefine;
    private EditText mWriteNewMessage;//订单描述
    /**
     * Incoming otherServices is read with contains on single letters, while outgoing codes are
     * each followed by "$".
     */
    private String
            serviceDesc,//其他服务描述
            otherServices;//G-提货单||W-拖板||T-拖车费||X-搬货上楼||F-回单||S-要求走高速
    private OrderDetail detail;
    /**
     * When setUpData ticks the carry box, the listener sees isCarry true, takes the else branch
     * and clears it, so the dialog is skipped for the pre-fill only.
     */
    private boolean isCarry;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_new_message, R.string.NewMessageTitle, 0);
    }

    @Override
    protected void setUpView() {
        mCarfollowing = (CheckBox) findViewById(R.id.mCarfollowing);
        mDray = (CheckBox) findViewById(R.id.mDray);
        mTrailer = (CheckBox) findViewById(R.id.mTrailer);
        mBack = (CheckBox) findViewById(R.id.mBack);
        mHighSpeed = (CheckBox) findViewById(R.id.mHighSpeed);
        mCarry = (CheckBox) findViewById(R.id.mCarry);
        mDefine = (Button) findViewById(R.id.mDefine);
        mWriteNewMessage = (EditText) findViewById(R.id.mWriteNewMessage);
        mHighSpeed.setText(Html.fromHtml(HTML_HIGHSPEED));
        mDefine.setOnClickListener(this);
        // Only the carry box has a change listener; the other boxes are read once when the screen
        // is left.
        mCarry.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onNavigationBtnClicked() {
        super.onNavigationBtnClicked();
        // Posts only when at least one box is ticked or the description passes getDescribe; with
        // neither, the screen closes without any event.
        if (!StringUtil.isEmpty(newMessageContent()) || !StringUtil.isEmpty(getDescribe())) {
            EventBus.getDefault().post(new EventServiceData(newMessageContent(), getDescribe()));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // With no "orderDetail" extra, the form keeps its default empty state.
        detail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");
        if (detail != null) {
            serviceDesc = detail.getOtherServicesDesc();
            otherServices = detail.getOtherServices();
            mWriteNewMessage.setText(serviceDesc);//设置订单描述
            // Matching uses contains, so "G$X$" ticks both the delivery-note and carry boxes no
            // matter what order the letters are in.
            if (otherServices.contains("G")) {//获得提货单
                mCarfollowing.setChecked(true);
            }
            if (otherServices.contains("W")) {//获得托板信息
                mDray.setChecked(true);
            }
            if (otherServices.contains("T")) {//获得托车费信息
                mTrailer.setChecked(true);
            }
            if (otherServices.contains("X")) {//搬货上楼
                isCarry = true;
                mCarry.setChecked(true);
            }
            if (otherServices.contains("F")) {//回单
                mBack.setChecked(true);
            }
            if (otherServices.contains("S")) {//走高速
                mHighSpeed.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Unlike the navigation button, confirm posts even when nothing is ticked and the
        // description is empty.
        EventBus.getDefault().post(new EventServiceData(newMessageContent(), getDescribe()));
        finish();
    }

    private String newMessageContent() {
        // Codes are appended in the fixed order G, W, T, X, F, S, each followed by "$"; ticking
        // carry and highway gives "X$S$", and ticking nothing gives "".
        StringBuffer checkbuffer = new StringBuffer();
        if (mCarfollowing.isChecked()) {//获得提货单
            checkbuffer.append("G$");
        }
        if (mDray.isChecked()) {//获得托板
            checkbuffer.append("W$");
        }
        if (mTrailer.isChecked()) {//获得托车费
            checkbuffer.append("T$");
        }
        if (mCarry.isChecked()) {//搬货上楼
            checkbuffer.append("X$");
        }
        if (mBack.isChecked()) {//回单
            checkbuffer.append("F$");
        }
        if (mHighSpeed.isChecked()) {//走高速
            checkbuffer.append("S$");
        }

        LogUtil.d(TAG, mWriteNewMessage.getText().toString() + "");

        return checkbuffer.toString();
    }

    private String getDescribe() {
        // The check runs on the trimmed text but the untrimmed text is returned; text that fails
        // the check yields an empty string.
        return TextUtil.isValidate(mWriteNewMessage.getText().toString().trim()) ? mWriteNewMessage.getText().toString() : "";
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ticking by the user shows the information dialog, whose buttons do nothing; unticking,
        // or the tick made during pre-fill, only clears isCarry.
        if (isChecked && !isCarry) {
            LabelDialog.makeDialog(NewMessageActivity.this, DIALOG_EXPLAIN, Html.fromHtml(DIALOG_MESSAGE), "我知道了", new LabelDialog.onDialogListener() {
                @Override
                public void onOkClick() {

                }

                @Override
                public void onCancelClick() {

                }
            }).show();
        } else {
            isCarry = false;
        }
    }
}
