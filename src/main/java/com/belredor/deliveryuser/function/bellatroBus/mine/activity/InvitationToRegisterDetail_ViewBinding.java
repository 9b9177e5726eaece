/*
 * Connects InvitationToRegisterDetail's toolbar and nine text views to the activity's fields by
 * resource id, then clears them in unbind. The one-argument constructor uses the activity's decor
 * view as the search root, so it must run after the content layout is set. The shared target field
 * lets unbind clear the same fields that construction set, and it makes a second unbind throw.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;

public class InvitationToRegisterDetail_ViewBinding implements Unbinder {
  private InvitationToRegisterDetail target;

  @UiThread
  public InvitationToRegisterDetail_ViewBinding(InvitationToRegisterDetail target) {
    // The decor view contains the inflated content, so lookups succeed only once the layout
    // holding these ten ids has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationToRegisterDetail_ViewBinding(InvitationToRegisterDetail target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDealMoney = Utils.findRequiredViewAsType(source, R.id.text_dealMoney, "field 'mDealMoney'", TextView.class);
    target.mDealState = Utils.findRequiredViewAsType(source, R.id.text_dealState, "field 'mDealState'", TextView.class);
    target.mDealTypeName = Utils.findRequiredViewAsType(source, R.id.text_dealTypeName, "field 'mDealTypeName'", TextView.class);
    target.mAccountName = Utils.findRequiredViewAsType(source, R.id.text_accountName, "field 'mAccountName'", TextView.class);
    target.mAccountPhone = Utils.findRequiredViewAsType(source, R.id.text_accountPhone, "field 'mAccountPhone'", TextView.class);
    // Every id below must exist in the layout, because a required lookup throws on a missing view
    // instead of returning null.
    target.mInvitationAccountName = Utils.findRequiredViewAsType(source, R.id.text_InvitationAccountName, "field 'mInvitationAccountName'", TextView.class);
    target.mInvitationAccountPhone = Utils.findRequiredViewAsType(source, R.id.text_InvitationAccountPhone, "field 'mInvitationAccountPhone'", TextView.class);
    target.mCreateTime = Utils.findRequiredViewAsType(source, R.id.text_createTime, "field 'mCreateTime'", TextView.class);
    target.mCustomerHotline = Utils.findRequiredViewAsType(source, R.id.text_customerHotline, "field 'mCustomerHotline'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationToRegisterDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line target is null, so a repeated unbind throws at the check above rather than
    // clearing the fields again.
    this.target = null;

    target.mToolbar = null;
    target.mDealMoney = null;
    target.mDealState = null;
    target.mDealTypeName = null;
    target.mAccountName = null;
    target.mAccountPhone = null;
    target.mInvitationAccountName = null;
    target.mInvitationAccountPhone = null;
    target.mCreateTime = null;
    target.mCustomerHotline = null;
  }
}
