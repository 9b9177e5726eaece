/*
 * Binds InvitationActivity's toolbar, contact list, QuickAlphabeticBar scroller, result text,
 * invitation button, phone input and no-permission notice by resource id, and nulls all seven
 * fields in unbind. The one-argument constructor searches the window's decor view, so
 * setContentView must come first. unbind clears target, so it can be called only once.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.widgets.view.QuickAlphabeticBar;

public class InvitationActivity_ViewBinding implements Unbinder {
  private InvitationActivity target;

  @UiThread
  public InvitationActivity_ViewBinding(InvitationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationActivity_ViewBinding(InvitationActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.contact_list, "field 'mListView'", ListView.class);
    // The fast_scroller id must resolve to a QuickAlphabeticBar or a subclass of it; any other
    // view class fails the typed lookup.
    target.mAlphabeticBar = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'mAlphabeticBar'", QuickAlphabeticBar.class);
    target.mInvitationResult = Utils.findRequiredViewAsType(source, R.id.invitation_result, "field 'mInvitationResult'", TextView.class);
    target.mInvitationBtn = Utils.findRequiredViewAsType(source, R.id.invitation, "field 'mInvitationBtn'", Button.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    // This view is required like the rest, so the layout must contain it even when contact access
    // is granted.
    target.mContactNoPermission = Utils.findRequiredViewAsType(source, R.id.contact_no_permission, "field 'mContactNoPermission'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy lets the instance reference be dropped first, which makes a repeated unbind
    // throw above while this call still clears every field.
    this.target = null;

    target.mToolbar = null;
    target.mListView = null;
    target.mAlphabeticBar = null;
    target.mInvitationResult = null;
    target.mInvitationBtn = null;
    target.mPhone = null;
    target.mContactNoPermission = null;
  }
}
