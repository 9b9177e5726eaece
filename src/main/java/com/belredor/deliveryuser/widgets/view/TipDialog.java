/*
 * Asks for a whole-number amount and passes the trimmed text to an onDialogListener when
 * confirmed. A text watcher makes the confirm button orange once the field holds any text and gray
 * when it is empty. Confirm validates the input: on failure it shows a toast and leaves the dialog
 * open. On success it wraps the value in a Builder, calls onOkClick and dismisses. Cancel calls
 * onCancelClick and dismisses.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.widgets.dialog.BaseDialog;
import com.belredor.deliveryuser.R;

import java.util.regex.Pattern;

/**
 * 说明：提示Dialog
 */

public class TipDialog extends BaseDialog implements View.OnClickListener {
    private Context context;

    private EditText mMoney;
    private Button mCancel;
    private Button mDefine;
    private onDialogListener mListener;


    public TipDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tip);
        mMoney = (EditText) findViewById(R.id.mMoney);
        mCancel = (Button) findViewById(R.id.mCancel);
        mDefine = (Button) findViewById(R.id.mDefine);
        mCancel.setOnClickListener(this);
        mDefine.setOnClickListener(this);

        setDialogWidth(1.0);
        mMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the background colour changes; the button stays clickable, and validation
                // happens in onClick.
                if (s.length() > 0) {
                    TipDialog.this.mDefine.setBackgroundResource(R.drawable.rectangle_corner_orange_button_normal);
                } else {
                    TipDialog.this.mDefine.setBackgroundResource(R.drawable.rectangle_corner_gray_shape);
                }
            }
        });
    }

    /**
     * 校验金额 整数
     *
     * @param content
     * @return
     */
    private boolean checkMoneyInput(String content) {
        // Accepts 0 or a positive integer without leading zeros. For example, "0" and "25" pass,
        // while "05", "-3" and "1.5" fail.
        String regular = "^(0|[1-9][0-9]*)$";
        return Pattern.matches(regular, content);
    }

    public TipDialog(Context context, String ok, String cancel) {
        this(context);
        this.context = context;
        setOkBtnText(ok);
        setCancelBtnText(cancel);
    }

    public TipDialog(Context context, String ok) {
        this(context);
        this.context = context;
        setOkBtnText(ok);
        // Single-button variant: the cancel button is hidden, so only confirm can close the dialog
        // through onClick.
        mCancel.setVisibility(View.GONE);
    }
    public void setOkBtnText(String okBtnText) {
        mDefine.setText(okBtnText);
    }

    public void setCancelBtnText(String cancelBtnText) {
        mCancel.setText(cancelBtnText);
    }

    @Override
    public void onClick(View v) {
        if (R.id.mCancel == v.getId()) {
            // mListener is called directly, so one must be set before either button is pressed.
            mListener.onCancelClick();
            dismiss();
        } else if (R.id.mDefine == v.getId()) {
            // Both checks use the trimmed text, so "  12 " passes as "12", while whitespace-only
            // input fails the empty check.
            if (StringUtil.isEmpty(mMoney.getText().toString().trim()) || !checkMoneyInput(mMoney.getText().toString().trim())) {
                Toast.makeText(getContext(), "请输入正确金额", Toast.LENGTH_LONG).show();
            } else {
                Builder bundle = new Builder(context);
                // The listener receives the trimmed digits as a string; converting them to a
                // number is left to the caller.
                bundle.setContent(mMoney.getText().toString().trim());
                mListener.onOkClick(bundle);
                dismiss();
            }
        }
    }


    /**
     * Used both to configure construction through build() and to carry the entered amount back in
     * onOkClick.
     */
    public static class Builder {

        public onDialogListener listener;
        public Context context;
        public String content;

        public Builder(Context context) {
            this.context = context;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Builder setListener(onDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public TipDialog build() {
            return new TipDialog(this);
        }
    }


    /**
     * 构建TipDialog
     *
     * @param builder
     */
    public TipDialog(Builder builder) {
        // Delegates to the context constructor so the views and text watcher are set up before the
        // listener is attached.
        this(builder.context);
        setDialogListener(builder.listener);
    }

    /**
     * 创建提示Dialog
     *
     * @param context
     * @param listener
     * @return
     */
    public static TipDialog makeDialog(Context context, onDialogListener listener) {
        TipDialog tipsDialog = new TipDialog(context);
        tipsDialog.setDialogListener(listener);
        return tipsDialog;
    }

    public void setDialogListener(onDialogListener mListener) {
        this.mListener = mListener;
    }

    /**
     * OK按钮确定、取消按钮点击事件监听接口
     */
    public interface onDialogListener {
        void onOkClick(Builder builder);

        void onCancelClick();
    }
}
