/*
 * Binds the toolbar and eight text views of DistributionAndMessageCashBackDetail to its fields by
 * resource id, and sets them back to null in unbind. The one-argument constructor uses the
 * activity's decor view, so the content layout must be in place first. The two-argument form
 * accepts any root view that contains all nine ids.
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

public class DistributionAndMessageCashBackDetail_ViewBinding implements Unbinder {
  private DistributionAndMessageCashBackDetail target;

  @UiThread
  public DistributionAndMessageCashBackDetail_ViewBinding(
      DistributionAndMessageCashBackDetail target) {
    // The decor view is the top of the activity's view tree, so this works only once
    // setContentView has inflated the layout with these ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistributionAndMessageCashBackDetail_ViewBinding(DistributionAndMessageCashBackDetail target,
      View source) {
    this.target = target;

    // Each required lookup throws an IllegalStateException that quotes the field description if
    // the id is missing or the view has a different class; fields assigned before a failure stay
    // set.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDealMoney = Utils.findRequiredViewAsType(source, R.id.text_dealMoney, "field 'mDealMoney'", TextView.class);
    target.mDealState = Utils.findRequiredViewAsType(source, R.id.text_dealState, "field 'mDealState'", TextView.class);
    target.mDealTypeName = Utils.findRequiredViewAsType(source, R.id.text_dealTypeName, "field 'mDealTypeName'", TextView.class);
    target.mAccountName = Utils.findRequiredViewAsType(source, R.id.text_accountName, "field 'mAccountName'", TextView.class);
    target.mAccountPhone = Utils.findRequiredViewAsType(source, R.id.text_accountPhone, "field 'mAccountPhone'", TextView.class);
    target.mCreateTime = Utils.findRequiredViewAsType(source, R.id.text_createTime, "field 'mCreateTime'", TextView.class);
    target.mCustomerHotline = Utils.findRequiredViewAsType(source, R.id.text_customerHotline, "field 'mCustomerHotline'", TextView.class);
    target.mSite = Utils.findRequiredViewAsType(source, R.id.text_site, "field 'mSite'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistributionAndMessageCashBackDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind fail at the check above, while the local copy
    // still lets this call clear all nine fields.
    this.target = null;

    target.mToolbar = null;
    target.mDealMoney = null;
    target.mDealState = null;
    target.mDealTypeName = null;
    target.mAccountName = null;
    target.mAccountPhone = null;
    target.mCreateTime = null;
    target.mCustomerHotline = null;
    target.mSite = null;
  }
}
