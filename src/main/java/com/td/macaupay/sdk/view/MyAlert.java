/*
 * Dialog whose layout is built in code: a padded vertical column holding the message and a row of
 * buttons. Both buttons are always created, but cancel joins the row only when type is 2, ahead of
 * confirm; any other type shows confirm alone. Nothing here dismisses the dialog on a click, so
 * the listeners set through the two setters must do that.
 */
package com.td.macaupay.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：type 1 只有“確定”，type 2 有“確定”和“取消”。
 */
public class MyAlert extends Dialog {

    private final Button confirm;
    private final Button cancel;

    public MyAlert(Activity activity, int type, String message) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels, for example 32 px at density 2.0.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(activity);
        text.setText(message);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(activity);
        confirm = new Button(activity);
        confirm.setText("確定");
        cancel = new Button(activity);
        cancel.setText("取消");
        if (type == 2) {
            buttons.addView(cancel);
        }
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
    }

    public void setConfirmBtnListener(View.OnClickListener listener) {
        confirm.setOnClickListener(listener);
    }

    public void setCancleBtnListener(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }
}
