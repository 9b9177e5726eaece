/*
 * Progress dialog with its own style and layout, whose label can be changed through
 * setDialogLabel.
 */
package com.belredor.deliveryuser.widgets.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.belredor.deliveryuser.R;

public class LoadingDialog extends Dialog {
  private TextView loadLabel;

  public LoadingDialog(Context context) {
    super(context, R.style.loading_dialog);
    setContentView(R.layout.dialog_loading4goods);
    // Touches outside the dialog do not dismiss it.
    setCanceledOnTouchOutside(false);
    loadLabel = (TextView) findViewById(R.id.loading_text);
  }

  public void setDialogLabel(String text) {
    loadLabel.setText(text);
  }
}
