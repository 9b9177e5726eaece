/*
 * Finds five views of the first phone-change screen by id, stores them in fields of
 * MineWalletModifyPhone1Activity, and nulls them again in unbind. A missing or mistyped view makes
 * binding throw, and a repeated unbind throws too.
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

public class MineWalletModifyPhone1Activity_ViewBinding implements Unbinder {
  private MineWalletModifyPhone1Activity target;

  /**
   * Searches the window's decor view, so the content view must already be set.
   */
  @UiThread
  public MineWalletModifyPhone1Activity_ViewBinding(MineWalletModifyPhone1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineWalletModifyPhone1Activity_ViewBinding(MineWalletModifyPhone1Activity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mGetAuthCodeBtn = Utils.findRequiredViewAsType(source, R.id.get_auth_code, "field 'mGetAuthCodeBtn'", Button.class);
    // phone is bound as TextView, so the layout may declare it as a TextView or any subclass,
    // including EditText. The entry field here is the view with id code.
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneTv'", TextView.class);
    target.mCodeEt = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCodeEt'", EditText.class);
    target.mOKBtn = Utils.findRequiredViewAsType(source, R.id.ok, "field 'mOKBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWalletModifyPhone1Activity target = this.target;
    // Throws if the bindings were already cleared; target is nulled first so that holds for every
    // later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mGetAuthCodeBtn = null;
    target.mPhoneTv = null;
    target.mCodeEt = null;
    target.mOKBtn = null;
  }
}
