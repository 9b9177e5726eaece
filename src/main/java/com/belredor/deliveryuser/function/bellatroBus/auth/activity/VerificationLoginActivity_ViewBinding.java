/*
 * Binds the code-login screen's views onto VerificationLoginActivity's fields and clears them
 * again. The two-argument constructor finds ten views by id under a root view and assigns each,
 * with its type checked, to a field on the activity. The one-argument form passes the decor view
 * as that root. unbind drops the binding's target reference and then nulls the same ten fields,
 * which permits one call only.
 */
package com.belredor.deliveryuser.function.bellatroBus.auth.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;

public class VerificationLoginActivity_ViewBinding implements Unbinder {
  private VerificationLoginActivity target;

  @UiThread
  public VerificationLoginActivity_ViewBinding(VerificationLoginActivity target) {
    // The whole window is searched, so ids such as phone and ok resolve within this activity's own
    // layout even though other screens use them too.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerificationLoginActivity_ViewBinding(VerificationLoginActivity target, View source) {
    this.target = target;

    // Each field is assigned directly on the target; a missing id or a mismatched class throws
    // with the quoted field name in the message.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.ed_phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'ed_phone'", EditText.class);
    target.btn_get_auth_code = Utils.findRequiredViewAsType(source, R.id.get_auth_code, "field 'btn_get_auth_code'", Button.class);
    target.ed_auth_code = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'ed_auth_code'", EditText.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'btn_ok'", Button.class);
    target.tv_pwd_login = Utils.findRequiredViewAsType(source, R.id.pwd_login, "field 'tv_pwd_login'", TextView.class);
    // The view with id unrecived_verification is bound to tv_unrecived, a TextView, and
    // ll_unrecived is a separate LinearLayout.
    target.tv_unrecived = Utils.findRequiredViewAsType(source, R.id.unrecived_verification, "field 'tv_unrecived'", TextView.class);
    target.ll_unrecived = Utils.findRequiredViewAsType(source, R.id.ll_unrecived, "field 'll_unrecived'", LinearLayout.class);
    target.rlTel = Utils.findRequiredViewAsType(source, R.id.login_rlTel, "field 'rlTel'", RelativeLayout.class);
    target.rlQuestion = Utils.findRequiredViewAsType(source, R.id.login_rlQuestion, "field 'rlQuestion'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationLoginActivity target = this.target;
    // Reading the target first and clearing it before nulling fields makes a second unbind throw
    // instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.ed_phone = null;
    target.btn_get_auth_code = null;
    target.ed_auth_code = null;
    target.btn_ok = null;
    target.tv_pwd_login = null;
    target.tv_unrecived = null;
    target.ll_unrecived = null;
    target.rlTel = null;
    target.rlQuestion = null;
  }
}
