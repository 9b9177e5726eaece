/*
 * Binds a GridPasswordView and the cancel and OK text views of a WalletPswDialogActivity. Unbind
 * releases all three and throws if it runs again.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jungly.gridpasswordview.GridPasswordView;
import com.belredor.deliveryuser.R;

public class WalletPswDialogActivity_ViewBinding implements Unbinder {
  private WalletPswDialogActivity target;

  @UiThread
  public WalletPswDialogActivity_ViewBinding(WalletPswDialogActivity target) {
    // Uses the decor view, which holds these ids only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletPswDialogActivity_ViewBinding(WalletPswDialogActivity target, View source) {
    this.target = target;

    // gridPasswordView is filled from id new_pwd. Binding fails if that view is not a
    // GridPasswordView.
    target.gridPasswordView = Utils.findRequiredViewAsType(source, R.id.new_pwd, "field 'gridPasswordView'", GridPasswordView.class);
    target.cancel_btn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel_btn'", TextView.class);
    target.ok_btn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'ok_btn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletPswDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeat unbind hits the null check above.
    this.target = null;

    target.gridPasswordView = null;
    target.cancel_btn = null;
    target.ok_btn = null;
  }
}
