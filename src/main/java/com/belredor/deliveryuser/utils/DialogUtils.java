/*
 * Builds a bottom-anchored, full-width sheet for choosing a picture. It has a title and a sample
 * image, sends camera and album clicks to the caller's listener, and dismisses itself on cancel.
 * It is returned unshown.
 */
package com.belredor.deliveryuser.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredor.deliveryuser.R;

/**
 * 上传图片的选择框：标题、示例图，拍照或从相册选择（点击交给listener），取消只关闭
 */
public class DialogUtils {

    public Dialog picDialog(Activity activity, String title, int sampleRes, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_public_pic);
        ((TextView) dialog.findViewById(R.id.dialog_public_tv_title)).setText(title);
        ((ImageView) dialog.findViewById(R.id.dialog_public_iv_sample)).setImageResource(sampleRes);
        // Camera and album share the listener and do not dismiss, so the caller checks the view id
        // and dismisses.
        dialog.findViewById(R.id.dialog_public_tv_camera).setOnClickListener(listener);
        dialog.findViewById(R.id.dialog_public_tv_album).setOnClickListener(listener);
        dialog.findViewById(R.id.dialog_public_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        // Bottom gravity with full width and content height makes the dialog sit as a sheet at the
        // screen's foot.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
