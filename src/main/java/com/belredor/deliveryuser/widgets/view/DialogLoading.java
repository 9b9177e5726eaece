/*
 * Passes the activity straight to LoadingDialog and adds nothing else.
 */
package com.belredor.deliveryuser.widgets.view;

import android.app.Activity;

/**
 * 加载中对话框（即LoadingDialog）
 */
public class DialogLoading extends LoadingDialog {

    public DialogLoading(Activity activity) {
        super(activity);
    }
}
