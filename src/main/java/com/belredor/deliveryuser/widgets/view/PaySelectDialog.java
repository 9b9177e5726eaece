/*
 * A payment-method picker shown as a dialog anchored to the bottom of the screen, with two payment
 * buttons and a cancel button. Tapping a payment button creates a new Builder holding the matching
 * PayWayEnum, passes it to the listener's onOkClick and then dismisses the dialog. Cancel only
 * dismisses, without calling the listener. A dialog can be created through Builder.build, which
 * copies the builder's context and listener, or through makeDialog. A listener must be set before
 * a payment button is tapped, because onClick calls it directly.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.bellatro.frameworkxutil.widgets.dialog.BaseDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.entities.PayWayEnum;

public class PaySelectDialog extends BaseDialog implements View.OnClickListener{


    private Button mCancel;
    private Button mWeixin;
    private Button mIDCard;
    private onDialogListener mListener;
    private Context context;
    /**
     * onOkClick receives a freshly made Builder in which onClick has set only wayEnum, so callers
     * should read the choice from getWayEnum and not from the listener field.
     */
    public interface onDialogListener {
        void onOkClick(Builder builder);
        void onCancelClick();
    }
    /**
     * Serves two purposes: it carries the context and listener used to construct the dialog, and
     * it is the result object that reports the chosen payment way.
     */
    public static class Builder{
        public Context context;
        public onDialogListener listener;
        public PayWayEnum wayEnum;
        public PayWayEnum getWayEnum() {
            return wayEnum;
        }
        public void setWayEnum(PayWayEnum wayEnum) {
            this.wayEnum = wayEnum;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(onDialogListener listener){
            this.listener=listener;
            return this;
        }
        /**
         * The builder's wayEnum is not read here; the new dialog only takes the context and the
         * listener.
         */
        public PaySelectDialog build(){
            return new PaySelectDialog(this);
        }
    }

    public PaySelectDialog(Context context) {
        super(context);
        // The content view has to be set before the findViewById calls below, which search this
        // layout.
        setContentView(R.layout.dialog_pay_select);
        this.context = context;
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.PaySelectDialgAnimation);
        mWeixin = (Button) findViewById(R.id.mWeixin);
        mIDCard = (Button) findViewById(R.id.mIDCard);
        mCancel = (Button) findViewById(R.id.mCancel);
        mCancel.setOnClickListener(this);
        mWeixin.setOnClickListener(this);
        mIDCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The three buttons share this handler and are told apart by view ID; any other ID does
        // nothing.
        if (R.id.mCancel == view.getId()){
            dismiss();
        }else if (R.id.mIDCard == view.getId()) {
            Builder builder=new Builder(context);
            builder.setWayEnum(PayWayEnum.IDCARD);
            mListener.onOkClick(builder);
            dismiss();
        }else if (R.id.mWeixin == view.getId()){
            Builder builder=new Builder(context);
            builder.setWayEnum(PayWayEnum.WEIXIN);
            mListener.onOkClick(builder);
            dismiss();
        }
    }

    /**
     * Delegates to the context constructor for layout and window setup, then attaches the
     * builder's listener.
     */
    public PaySelectDialog(Builder builder) {
        this(builder.context);
        setDialogListener(builder.listener);
    }
    public static PaySelectDialog makeDialog(Context context, onDialogListener listener){
        PaySelectDialog tipsDialog=new PaySelectDialog(context);
        tipsDialog.setDialogListener(listener);
        return tipsDialog;
    }

    public void setDialogListener(onDialogListener listener){
        this.mListener=listener;
    }
}
