/*
 * Builds legacy dialogs on one sure/cancel layout through make, which sets the title, message and
 * button texts. make gives both buttons the same listener, so the caller tells them apart by view
 * id. sureDialog calls setCarryTitleDialog; that method and updateDialog both call make. picDialog
 * reuses DialogUtils' picture chooser and hides its sample image. All dialogs are returned
 * unshown.
 */
package com.belredor.deliveryuser.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belredor.deliveryuser.R;

/**
 * 旧版弹窗：选图、提示、带标题的提示、更新。按钮 dialog_Btn_sure / dialog_Btn_cancle 的点击交给 listener
 */
public class DialogUtil {

	/** 拍照 / 相册 / 取消，点击交给 listener */
	public Dialog picDialog(Activity activity, View.OnClickListener listener) {
		// No sample drawable is passed, and the sample view is hidden right after.
		Dialog dialog = new DialogUtils().picDialog(activity, "选择图片", 0, listener);
		dialog.findViewById(R.id.dialog_public_iv_sample).setVisibility(View.GONE);
		return dialog;
	}

	/** 提示：确定按钮文字为 sure，showCancel 时另有取消按钮 */
	public Dialog sureDialog(Activity activity, String msg, String sure, boolean showCancel, View.OnClickListener listener) {
		return setCarryTitleDialog(activity, msg, "提示", sure, "取消", showCancel, listener);
	}

	/** 带标题的提示：btnSure 为 dialog_Btn_sure 的文字，showCancel 时显示文字为 btnCancel 的 dialog_Btn_cancle */
	public Dialog setCarryTitleDialog(Activity activity, String msg, String title, String btnSure, String btnCancel,
			boolean showCancel, View.OnClickListener listener) {
		return make(activity, msg, title, btnSure, showCancel ? btnCancel : null, listener);
	}

	/** 发现更新：只有“立即更新”一个按钮 */
	public Dialog updateDialog(Context context, String msg, String title, View.OnClickListener listener) {
		return make(context, msg, title, "立即更新", null, listener);
	}

	private Dialog make(Context context, String msg, String title, String btnSure, String btnCancel,
			View.OnClickListener listener) {
		Dialog dialog = new Dialog(context, R.style.CustomDialog);
		dialog.setContentView(R.layout.dialog_sure);
		((TextView) dialog.findViewById(R.id.dialog_tv_title)).setText(title);
		((TextView) dialog.findViewById(R.id.dialog_tv_msg)).setText(msg);
		Button sure = (Button) dialog.findViewById(R.id.dialog_Btn_sure);
		sure.setText(btnSure);
		// The listener does not dismiss the dialog, so the caller must do that.
		sure.setOnClickListener(listener);
		Button cancel = (Button) dialog.findViewById(R.id.dialog_Btn_cancle);
		// A null cancel text hides the cancel button; showCancel false becomes that null in
		// setCarryTitleDialog.
		if (btnCancel == null) {
			cancel.setVisibility(View.GONE);
		} else {
			cancel.setText(btnCancel);
			cancel.setOnClickListener(listener);
		}
		return dialog;
	}
}
