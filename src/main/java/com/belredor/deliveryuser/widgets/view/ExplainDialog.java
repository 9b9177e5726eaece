/*
 * Asks for a whole-number amount from 0 to 10000, and turns the confirm button's background orange
 * once any text is typed. On confirm it checks the trimmed text and, if valid, passes it to the
 * listener as a Builder's content, then dismisses. Cancel tells the listener and dismisses. A
 * listener must be set before either button is pressed, through makeDialog, the Builder
 * constructor or setDialogListener.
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

public class ExplainDialog extends BaseDialog implements View.OnClickListener{

	private EditText mMoney;
	private Button mCancel,mDefine;
	private Context context;
	private onDialogListener mListener;
	public ExplainDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_explain);
		this.mMoney= (EditText)findViewById(R.id.mMoney);
		this.mCancel= (Button) findViewById(R.id.mCancel);
		this.mDefine= (Button) findViewById(R.id.mDefine);
		mCancel.setOnClickListener(this);
		mDefine.setOnClickListener(this);
		setDialogWidth(1.0);
		mMoney.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only empty versus non-empty matters here; the text itself is not checked.
				if(s.length()>0){
					mDefine.setBackgroundResource(R.drawable.rectangle_corner_orange_affirm_shape);
				}else{
					mDefine.setBackgroundResource(R.drawable.rectangle_corner_white_cancel_shape);
				}
			}
		});
	}

	public ExplainDialog(Context context, String ok, String cancel) {
		this(context);
		this.context=context;
		setOkBtnText(ok);
		setCancelBtnText(cancel);
	}

	/**
	 * Single-button form: the cancel button is hidden, so only confirm can reach the listener.
	 */
	public ExplainDialog(Context context, String ok) {
		this(context);
		this.context=context;
		setOkBtnText(ok);
		this.mCancel.setVisibility(View.GONE);
	}

	public void setOkBtnText(String okBtnText) {
		this.mDefine.setText(okBtnText);
	}

	public void setCancelBtnText(String cancelBtnText) {
		this.mCancel.setText(cancelBtnText);
	}

	@Override
	public void onClick(View v) {
		if (R.id.mCancel == v.getId()) {
			mListener.onCancelClick();
			this.dismiss();
		} else if (R.id.mDefine == v.getId()) {
			String _money=mMoney.getText().toString().trim();
			// more than five digits without a leading zero is always above 10000
			if(StringUtil.isEmpty(_money)||!checkMoneyInput(_money)||_money.length()>5||Integer.parseInt(_money)>10000){
				Toast.makeText(getContext(),"请输入正确金额",Toast.LENGTH_LONG).show();
			}else{
				// The Builder only carries the entered text back. Its context comes from
				// this.context, which every constructor sets except the plain Context one.
				Builder builder=new Builder(this.context);
				builder.setContent(mMoney.getText().toString().trim());
				mListener.onOkClick(builder);
				this.dismiss();
			}

		}
	}


	private boolean checkMoneyInput(String content){
		// Accepts "0", or digits with no leading zero. No sign, decimal point or space is allowed.
		String regular = "^(0|[1-9][0-9]*)$";
		return Pattern.matches(regular,content);
	}

	/**
	 * Used by Builder.build, so the new dialog already has the builder's listener attached.
	 */
	public ExplainDialog(Builder b) {
		this(b.context);
		this.context=b.context;
		setDialogListener(b.listener);
	}


	public static ExplainDialog makeDialog(Context context, onDialogListener listener) {
		ExplainDialog tipsDialog = new ExplainDialog(context);
		tipsDialog.setDialogListener(listener);
		return tipsDialog;
	}


	public void setDialogListener(onDialogListener listener) {
		this.mListener = listener;
	}


	public static class Builder {

		public String content;
		public Context context;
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

		public Builder setListener(ExplainDialog.onDialogListener listener) {
			this.listener = listener;
			return this;
		}

		public ExplainDialog build() {
			return new ExplainDialog(this);
		}

	}



	/**
	 * Callbacks for the confirm and cancel buttons.
	 */
	public interface onDialogListener {

		void onOkClick(Builder bundle);

		void onCancelClick();
	}

}
