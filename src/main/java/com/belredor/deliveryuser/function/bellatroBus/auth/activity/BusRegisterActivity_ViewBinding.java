/*
 * Binds the registration screen's views onto BusRegisterActivity's fields and clears them again.
 * The constructor resolves eleven ids beneath a root view and assigns each, with its type checked,
 * onto a field of the activity. unbind nulls the same fields after dropping its own target
 * reference. Apart from tvAgreement and mCheck, the fields and ids match those bound for
 * ForgetPwdActivity. Because lookups only search the given root, the two layouts can reuse ids
 * without clashing.
 */
package com.belredor.deliveryuser.function.bellatroBus.auth.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;

public class BusRegisterActivity_ViewBinding implements Unbinder {
  private BusRegisterActivity target;

  @UiThread
  public BusRegisterActivity_ViewBinding(BusRegisterActivity target) {
    // Passing the decor view makes the whole window the search root for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusRegisterActivity_ViewBinding(BusRegisterActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the stated class,
    // quoting the field name in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edReg_phone = Utils.findRequiredViewAsType(source, R.id.reg_phone, "field 'edReg_phone'", EditText.class);
    target.edAuth_code = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'edAuth_code'", EditText.class);
    target.btnAuth_code = Utils.findRequiredViewAsType(source, R.id.get_auth_code, "field 'btnAuth_code'", Button.class);
    target.edReg_psw = Utils.findRequiredViewAsType(source, R.id.reg_psw, "field 'edReg_psw'", EditText.class);
    // Two separate CheckBox views are bound here and at mCheck, under ids cbLookPsd and check.
    target.cbLookPsd = Utils.findRequiredViewAsType(source, R.id.cbLookPsd, "field 'cbLookPsd'", CheckBox.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.check, "field 'mCheck'", CheckBox.class);
    target.tvVerCode = Utils.findRequiredViewAsType(source, R.id.tvVerCode, "field 'tvVerCode'", TextView.class);
    target.ll_unrecived = Utils.findRequiredViewAsType(source, R.id.ll_unrecived, "field 'll_unrecived'", LinearLayout.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.ok, "field 'btnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusRegisterActivity target = this.target;
    // The binding becomes unusable once its target is cleared, so a repeated call throws instead
    // of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edReg_phone = null;
    target.edAuth_code = null;
    target.btnAuth_code = null;
    target.edReg_psw = null;
    target.cbLookPsd = null;
    target.tvAgreement = null;
    target.mCheck = null;
    target.tvVerCode = null;
    target.ll_unrecived = null;
    target.btnOk = null;
  }
}
