/*
 * Confirmation dialog with a title, a message and one or two buttons, created through makeDialog
 * or the public constructors. The private constructor inflates the layout, binds the views, routes
 * both buttons to onClick and sets the width to 80% of the screen. The public constructors then
 * fill in the texts, and the single-button form hides the cancel button. A click closes the dialog
 * and then tells the optional listener which button was pressed.
 */
package com.bellatro.frameworkxutil.widgets.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belredor.deliveryuser.R;

/**
 * 提示对话框: 标题, 内容, 一个或两个按钮. 第一个按钮回调 onOkClick, 第二个回调 onCancelClick, 点击后关闭
 */
public class TipsDialog extends BaseDialog implements View.OnClickListener
{
    private TextView mTitle;
    private TextView mMessage;
    private Button mOk;
    private Button mCancel;
    private onDialogListener mListener;

    private TipsDialog(Context context)
    {
        super(context);
        setContentView(R.layout.dialog_tips);
        mTitle = (TextView) findViewById(R.id.tips_title);
        mMessage = (TextView) findViewById(R.id.tips_message);
        mOk = (Button) findViewById(R.id.tips_ok);
        mCancel = (Button) findViewById(R.id.tips_cancel);
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        setDialogWidth(0.8);
    }

    /**
     * 只有一个按钮
     */
    public TipsDialog(Context context, String title, String message, String okText)
    {
        this(context);
        mTitle.setText(title);
        mMessage.setText(message);
        mOk.setText(okText);
        // GONE removes the cancel button from the layout so it takes no space.
        mCancel.setVisibility(View.GONE);
    }

    public TipsDialog(Context context, String title, String message, String okText, String cancelText)
    {
        this(context);
        mTitle.setText(title);
        mMessage.setText(message);
        mOk.setText(okText);
        mCancel.setText(cancelText);
    }

    public static TipsDialog makeDialog(Context context, String title, String message, String okText, onDialogListener listener)
    {
        TipsDialog dialog = new TipsDialog(context, title, message, okText);
        dialog.setDialogListener(listener);
        return dialog;
    }

    public static TipsDialog makeDialog(Context context, String title, String message, String okText, String cancelText, onDialogListener listener)
    {
        TipsDialog dialog = new TipsDialog(context, title, message, okText, cancelText);
        dialog.setDialogListener(listener);
        return dialog;
    }

    public void setDialogListener(onDialogListener listener)
    {
        mListener = listener;
    }

    @Override
    public void onClick(View v)
    {
        // Dismissing before the callback lets the listener open another dialog or finish the
        // screen without this one still showing.
        dismiss();
        if (mListener == null)
        {
            return;
        }
        // Any view other than mOk counts as cancel, since only the two buttons are wired to this
        // listener.
        if (v == mOk)
        {
            mListener.onOkClick();
        } else
        {
            mListener.onCancelClick();
        }
    }

    public interface onDialogListener
    {
        void onOkClick();

        void onCancelClick();
    }
}
