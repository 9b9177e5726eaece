/*
 * Dialog whose only content is an indeterminate ProgressBar spinner, with no text or buttons.
 */
package com.td.macaupay.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中对话框。
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
