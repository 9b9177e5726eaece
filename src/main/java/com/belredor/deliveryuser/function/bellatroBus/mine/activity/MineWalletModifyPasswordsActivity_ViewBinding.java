/*
 * Finds five views of the wallet password screen by id in one root view, stores them in fields of
 * MineWalletModifyPasswordsActivity, and sets those fields back to null in unbind, which may run
 * only once.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jungly.gridpasswordview.GridPasswordView;
import com.belredor.deliveryuser.R;

public class MineWalletModifyPasswordsActivity_ViewBinding implements Unbinder {
  private MineWalletModifyPasswordsActivity target;

  /**
   * Searches the window's decor view, so the content view must be set before this constructor
   * runs.
   */
  @UiThread
  public MineWalletModifyPasswordsActivity_ViewBinding(MineWalletModifyPasswordsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineWalletModifyPasswordsActivity_ViewBinding(MineWalletModifyPasswordsActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The view with id new_pwd must be a GridPasswordView from the gridpasswordview library. The
    // ids new_pwd, ok and phone land in gridPasswordView, ok_btn and client_phone, so field names
    // do not follow ids here.
    target.gridPasswordView = Utils.findRequiredViewAsType(source, R.id.new_pwd, "field 'gridPasswordView'", GridPasswordView.class);
    target.old_pwd = Utils.findRequiredViewAsType(source, R.id.old_pwd, "field 'old_pwd'", EditText.class);
    target.ok_btn = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok_btn'", Button.class);
    target.client_phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'client_phone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWalletModifyPasswordsActivity target = this.target;
    // A null target means unbind already ran, and the exception makes a double unbind fail at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.gridPasswordView = null;
    target.old_pwd = null;
    target.ok_btn = null;
    target.client_phone = null;
  }
}
