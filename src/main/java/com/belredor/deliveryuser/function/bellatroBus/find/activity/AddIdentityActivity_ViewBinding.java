/*
 * Wires the identity-entry screen's views into fields of AddIdentityActivity and clears them
 * again. The one-argument constructor searches the activity's window decor view, so the layout
 * must already be set; the two-argument form searches any given root. Each lookup throws an
 * IllegalStateException that names the field when the id is absent or the view has another class.
 * unbind may follow a binding only once: it drops the activity reference first and then nulls all
 * five fields.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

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

public class AddIdentityActivity_ViewBinding implements Unbinder {
  private AddIdentityActivity target;

  @UiThread
  public AddIdentityActivity_ViewBinding(AddIdentityActivity target) {
    // The decor view is the root of the whole window, so lookups here succeed only after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddIdentityActivity_ViewBinding(AddIdentityActivity target, View source) {
    // The target is stored before any lookup so that unbind can reach it; if a lookup throws, the
    // fields assigned before it stay set.
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRealName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'mRealName'", EditText.class);
    target.mIdCardNumber = Utils.findRequiredViewAsType(source, R.id.id_card_number, "field 'mIdCardNumber'", EditText.class);
    target.mIdentityBtn = Utils.findRequiredViewAsType(source, R.id.identity_btn, "field 'mIdentityBtn'", Button.class);
    target.mCallBtn = Utils.findRequiredViewAsType(source, R.id.call_btn, "field 'mCallBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddIdentityActivity target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRealName = null;
    target.mIdCardNumber = null;
    target.mIdentityBtn = null;
    target.mCallBtn = null;
  }
}
