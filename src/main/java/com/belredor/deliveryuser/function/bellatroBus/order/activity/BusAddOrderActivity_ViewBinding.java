/*
 * Fills fifteen view fields of a BusAddOrderActivity, from its toolbar and load-phone input
 * through the end-address list, the fee and payment texts, the agreement checkbox and the order
 * button, and nulls them again in unbind. The one-argument constructor searches the activity's
 * decor view. The two-argument form searches any root the caller supplies. Both end in the same
 * lookups.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.utils.ListViewForScrollView;

public class BusAddOrderActivity_ViewBinding implements Unbinder {
  private BusAddOrderActivity target;

  @UiThread
  public BusAddOrderActivity_ViewBinding(BusAddOrderActivity target) {
    // Delegates to the two-argument constructor with the decor view, which only holds these ids
    // once the activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusAddOrderActivity_ViewBinding(BusAddOrderActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edLoadPhone = Utils.findRequiredViewAsType(source, R.id.edLoadPhone, "field 'edLoadPhone'", EditText.class);
    target.ivLoadContact = Utils.findRequiredViewAsType(source, R.id.ivLoadContact, "field 'ivLoadContact'", ImageView.class);
    target.tvStartAddr = Utils.findRequiredViewAsType(source, R.id.tvStartAddr, "field 'tvStartAddr'", TextView.class);
    // The field list is filled from id endAddrList and must be a ListViewForScrollView or a
    // subclass of it, otherwise the lookup throws.
    target.list = Utils.findRequiredViewAsType(source, R.id.endAddrList, "field 'list'", ListViewForScrollView.class);
    target.tvGoodInfo = Utils.findRequiredViewAsType(source, R.id.tvGoodInfo, "field 'tvGoodInfo'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tvCarType, "field 'tvCarType'", TextView.class);
    target.tvCarLenth = Utils.findRequiredViewAsType(source, R.id.tvCarLenth, "field 'tvCarLenth'", TextView.class);
    target.tvCarTypeShow = Utils.findRequiredViewAsType(source, R.id.tvCarTypeShow, "field 'tvCarTypeShow'", TextView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tvRemarks, "field 'tvRemarks'", TextView.class);
    target.tvTransFree = Utils.findRequiredViewAsType(source, R.id.tvTransFree, "field 'tvTransFree'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tvPayType, "field 'tvPayType'", TextView.class);
    // cb_order is required like the rest. A layout without a cb_order CheckBox makes the
    // constructor throw at this line, and the fields after it stay unset.
    target.cb_order = Utils.findRequiredViewAsType(source, R.id.cb_order, "field 'cb_order'", CheckBox.class);
    target.tvOrderAgreement = Utils.findRequiredViewAsType(source, R.id.tvOrderAgreement, "field 'tvOrderAgreement'", TextView.class);
    target.orderBtn = Utils.findRequiredViewAsType(source, R.id.orderBtn, "field 'orderBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusAddOrderActivity target = this.target;
    // Throws on a repeat call because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The order of clearing does not matter. Each field is simply dropped so the activity no
    // longer holds the views.
    target.toolbar = null;
    target.edLoadPhone = null;
    target.ivLoadContact = null;
    target.tvStartAddr = null;
    target.list = null;
    target.tvGoodInfo = null;
    target.tvCarType = null;
    target.tvCarLenth = null;
    target.tvCarTypeShow = null;
    target.tvRemarks = null;
    target.tvTransFree = null;
    target.tvPayType = null;
    target.cb_order = null;
    target.tvOrderAgreement = null;
    target.orderBtn = null;
  }
}
