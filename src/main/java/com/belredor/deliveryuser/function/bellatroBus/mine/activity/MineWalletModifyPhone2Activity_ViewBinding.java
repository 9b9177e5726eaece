/*
 * Finds five views of the second phone-change screen by id, stores them in fields of
 * MineWalletModifyPhone2Activity, and nulls them in unbind. A missing view or wrong class makes
 * binding throw, and unbind may run only once.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;

public class MineWalletModifyPhone2Activity_ViewBinding implements Unbinder {
  private MineWalletModifyPhone2Activity target;

  /**
   * Searches the window's decor view, so the content view must be set before this runs.
   */
  @UiThread
  public MineWalletModifyPhone2Activity_ViewBinding(MineWalletModifyPhone2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineWalletModifyPhone2Activity_ViewBinding(MineWalletModifyPhone2Activity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Here phone must be an EditText, and the code entry uses id auth_code, unlike the TextView
    // phone and code id of the first phone screen.
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneEt'", EditText.class);
    target.mGetAuthCodeBtn = Utils.findRequiredViewAsType(source, R.id.get_auth_code, "field 'mGetAuthCodeBtn'", Button.class);
    target.mAuthCodeEt = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'mAuthCodeEt'", EditText.class);
    target.mOkBtn = Utils.findRequiredViewAsType(source, R.id.ok, "field 'mOkBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWalletModifyPhone2Activity target = this.target;
    // A null target means the fields were already cleared, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPhoneEt = null;
    target.mGetAuthCodeBtn = null;
    target.mAuthCodeEt = null;
    target.mOkBtn = null;
  }
}
