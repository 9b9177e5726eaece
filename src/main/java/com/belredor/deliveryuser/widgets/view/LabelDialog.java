/*
 * Confirmation dialog with a title, a message and one or two buttons, built on BaseDialog. The
 * one-argument constructor sets the layout, binds the buttons and sizes the dialog. The other
 * constructors chain to it, fill in the text, and either keep the cancel button or hide it for a
 * single-button notice. Static makeDialog factories and the nested Builder create an instance and
 * attach an onDialogListener, which receives each button click before the dialog dismisses itself.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellatro.frameworkxutil.widgets.dialog.BaseDialog;
import com.belredor.deliveryuser.R;

public class LabelDialog extends BaseDialog implements View.OnClickListener {
  private Button mCancel, mDefine;
  private TextView mMessage;
  private TextView mTitle;
  private onDialogListener mListener;
  private Context context;

  public LabelDialog(Context context) {
    super(context);
    setContentView(R.layout.dialog_label);
    mCancel = (Button) findViewById(R.id.mCancel);
    mDefine = (Button) findViewById(R.id.mDefine);
    mMessage = (TextView) findViewById(R.id.mContent);
    mTitle = (TextView) findViewById(R.id.mTitle);
    mCancel.setOnClickListener(this);
    mDefine.setOnClickListener(this);
    // Every other constructor chains here, so each dialog gets this width setting and both click
    // handlers.
    setDialogWidth(0.9);
  }

  public LabelDialog(Context context, String title, String message, String ok, String cancel) {
    this(context);
    this.context = context;
    mMessage.setText(message);
    mTitle.setText(title);
    setOkBtnText(ok);
    setCancelBtnText(cancel);
  }

  /**
   * Single-button variant: the text goes on the confirm button and the cancel button is hidden, so
   * only onOkClick can fire.
   */
  public LabelDialog(Context context, String title, String message, String btnText) {
    this(context);
    this.context = context;
    setOkBtnText(btnText);
    mCancel.setVisibility(View.GONE);
    mMessage.setText(message);
    mTitle.setText(title);
  }

  /**
   * Same as the String variant, but the message keeps its spans, such as styled or coloured text.
   */
  public LabelDialog(Context context, String title, Spanned message, String btnText) {
    this(context);
    this.context = context;
    setOkBtnText(btnText);
    mCancel.setVisibility(View.GONE);
    mMessage.setText(message);
    mTitle.setText(title);
  }

  public void setOkBtnText(String okBtnText) {
    mDefine.setText(okBtnText);
  }

  public void setCancelBtnText(String cancelbtnText) {
    mCancel.setText(cancelbtnText);
  }

  /**
   * mListener is called without a null check, so a listener must be set before either button is
   * clicked. The listener runs first and the dialog is dismissed afterwards.
   */
  @Override
  public void onClick(View v) {
    if (R.id.mCancel == v.getId()) {
      mListener.onCancelClick();
      dismiss();
    } else if (R.id.mDefine == v.getId()) {
      mListener.onOkClick();
      dismiss();
    }
  }

  /**
   * Always produces the two-button form; Builder fields left unset reach the TextViews as null and
   * show as empty text.
   */
  public LabelDialog(Builder builder) {
    this(builder.context, builder.getTitle(), builder.getContent(), builder.getOk(), builder.getCancel());
    setDialogListener(builder.listener);
  }

  public static LabelDialog makeDialog(Context context, String title, String message, String DialogBtnText, onDialogListener onDialogListener) {
    LabelDialog tipsDialog = new LabelDialog(context, title, message, DialogBtnText);
    tipsDialog.setDialogListener(onDialogListener);
    return tipsDialog;
  }

  public static LabelDialog makeDialog(Context context, String title, Spanned message, String DialogBtnText, onDialogListener onDialogListener) {
    LabelDialog tipsDialog = new LabelDialog(context, title, message, DialogBtnText);
    tipsDialog.setDialogListener(onDialogListener);
    return tipsDialog;
  }

  /**
   * The left text labels the confirm button and the right text the cancel button, following the
   * five-argument constructor's ok-then-cancel order.
   */
  public static LabelDialog makeDialog(Context context, String title, String message, String leftDialogBtnText, String rightDialogBtnText, onDialogListener onDialogListener) {
    LabelDialog tipsDialog = new LabelDialog(context, title, message, leftDialogBtnText, rightDialogBtnText);
    tipsDialog.setDialogListener(onDialogListener);
    return tipsDialog;
  }

  public void setDialogListener(onDialogListener mListener) {
    this.mListener = mListener;
  }

  public interface onDialogListener {
    void onOkClick();

    void onCancelClick();

  }

  /**
   * Only setListener returns the builder, so the text setters cannot be chained. build() hands
   * every field to the dialog's Builder constructor.
   */
  public static class Builder {
    public Context context;
    public String content;
    public String title;
    public String ok;
    public String cancel;
    public onDialogListener listener;

    public Builder(Context context) {
      this.context = context;
    }


    public String getContent() {
      return content;
    }

    public void setContent(String content) {
      this.content = content;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getOk() {
      return ok;
    }

    public void setOk(String ok) {
      this.ok = ok;
    }

    public String getCancel() {
      return cancel;
    }

    public void setCancel(String cancel) {
      this.cancel = cancel;
    }

    public Builder setListener(onDialogListener listener) {
      this.listener = listener;
      return this;
    }

    public LabelDialog build() {
      return new LabelDialog(this);
    }
  }
}
