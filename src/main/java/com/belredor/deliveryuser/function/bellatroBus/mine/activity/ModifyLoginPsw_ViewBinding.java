/*
 * Finds six views of the login password change screen by id in one root view, stores them in
 * fields of ModifyLoginPsw, and nulls them again in unbind. Binding throws on a missing or
 * mistyped view, and a second unbind throws as well.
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

import com.belredor.deliveryuser.R;

public class ModifyLoginPsw_ViewBinding implements Unbinder {
  private ModifyLoginPsw target;

  /**
   * Uses the window's decor view as root, so setContentView must have run before this.
   */
  @UiThread
  public ModifyLoginPsw_ViewBinding(ModifyLoginPsw target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyLoginPsw_ViewBinding(ModifyLoginPsw target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mOldPwdEt = Utils.findRequiredViewAsType(source, R.id.old_pwd, "field 'mOldPwdEt'", EditText.class);
    // The three password inputs come from ids old_pwd, password and password_cfm; each must be an
    // EditText.
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPasswordEt'", EditText.class);
    target.mPasswordCfmEt = Utils.findRequiredViewAsType(source, R.id.password_cfm, "field 'mPasswordCfmEt'", EditText.class);
    target.mOkBtn = Utils.findRequiredViewAsType(source, R.id.ok, "field 'mOkBtn'", Button.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyLoginPsw target = this.target;
    // target is nulled right after this check, so any later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mOldPwdEt = null;
    target.mPasswordEt = null;
    target.mPasswordCfmEt = null;
    target.mOkBtn = null;
    target.mPhoneTv = null;
  }
}
