/*
 * Connects AgentPayDetail's toolbar and eight detail text views to the activity's fields by
 * resource id, and nulls them in unbind. The one-argument constructor forwards the window's decor
 * view as the search root. Binding therefore has to happen after the layout is set, and unbind has
 * to follow it exactly once.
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

public class AgentPayDetail_ViewBinding implements Unbinder {
  private AgentPayDetail target;

  @UiThread
  public AgentPayDetail_ViewBinding(AgentPayDetail target) {
    // The decor view is the root of the whole window, so it holds every id inflated by the content
    // view; called before the layout is set, the first lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgentPayDetail_ViewBinding(AgentPayDetail target, View source) {
    this.target = target;

    // The type given is the support-library v7 Toolbar, so a view with this id of any other class
    // fails the cast and throws.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDealMoney = Utils.findRequiredViewAsType(source, R.id.text_dealMoney, "field 'mDealMoney'", TextView.class);
    target.mDealState = Utils.findRequiredViewAsType(source, R.id.text_dealState, "field 'mDealState'", TextView.class);
    target.mDealTypeName = Utils.findRequiredViewAsType(source, R.id.text_dealTypeName, "field 'mDealTypeName'", TextView.class);
    target.mAccountName = Utils.findRequiredViewAsType(source, R.id.text_accountName, "field 'mAccountName'", TextView.class);
    target.mAccountPhone = Utils.findRequiredViewAsType(source, R.id.text_accountPhone, "field 'mAccountPhone'", TextView.class);
    target.mDealDetai = Utils.findRequiredViewAsType(source, R.id.text_dealDetai, "field 'mDealDetai'", TextView.class);
    target.mCreateTime = Utils.findRequiredViewAsType(source, R.id.text_createTime, "field 'mCreateTime'", TextView.class);
    target.mCustomerHotline = Utils.findRequiredViewAsType(source, R.id.text_customerHotline, "field 'mCustomerHotline'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgentPayDetail target = this.target;
    // A null target means unbind already ran; throwing here makes a repeated call visible instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mDealMoney = null;
    target.mDealState = null;
    target.mDealTypeName = null;
    target.mAccountName = null;
    target.mAccountPhone = null;
    target.mDealDetai = null;
    target.mCreateTime = null;
    target.mCustomerHotline = null;
  }
}
