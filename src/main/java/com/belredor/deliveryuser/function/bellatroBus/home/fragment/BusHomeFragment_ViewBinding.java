/*
 * Binds 14 views of a BusHomeFragment, among them a ViewPager, several LinearLayout rows and
 * number TextViews, from a root view into the fragment's fields. unbind nulls the same fields. The
 * private target field links construction and unbind: it is set once and nulled on the first
 * unbind, so only one unbind can succeed. A missing id or a view of an incompatible class stops
 * construction with an IllegalStateException from ButterKnife's Utils.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;

public class BusHomeFragment_ViewBinding implements Unbinder {
  private BusHomeFragment target;

  /**
   * Only the subtree of source is searched, so it must contain all 14 ids, including both the
   * publish and quote rows.
   */
  @UiThread
  public BusHomeFragment_ViewBinding(BusHomeFragment target, View source) {
    this.target = target;

    // mLayout is filled from indicatorContainer and rlNetwork from rl_network; match these fields
    // by id, not by name, when editing the layout.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.indicatorContainer, "field 'mLayout'", LinearLayout.class);
    // Cast to the support-library ViewPager, so the layout element must be that class or a
    // subclass.
    target.Home_ViewPager = Utils.findRequiredViewAsType(source, R.id.Home_ViewPager, "field 'Home_ViewPager'", ViewPager.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.rlNetwork = Utils.findRequiredViewAsType(source, R.id.rl_network, "field 'rlNetwork'", RelativeLayout.class);
    target.ll_publish_goods = Utils.findRequiredViewAsType(source, R.id.ll_publish_goods, "field 'll_publish_goods'", LinearLayout.class);
    target.publish_goods = Utils.findRequiredViewAsType(source, R.id.publish_goods, "field 'publish_goods'", TextView.class);
    target.ll_phone_release = Utils.findRequiredViewAsType(source, R.id.ll_phone_release, "field 'll_phone_release'", LinearLayout.class);
    target.ll_quoted_goods = Utils.findRequiredViewAsType(source, R.id.ll_quoted_goods, "field 'll_quoted_goods'", LinearLayout.class);
    target.quoted_goods = Utils.findRequiredViewAsType(source, R.id.quoted_goods, "field 'quoted_goods'", TextView.class);
    target.ll_my_notarization_order = Utils.findRequiredViewAsType(source, R.id.ll_my_notarization_order, "field 'll_my_notarization_order'", LinearLayout.class);
    target.tv_orderNumber = Utils.findRequiredViewAsType(source, R.id.tv_orderNumber, "field 'tv_orderNumber'", TextView.class);
    target.tv_quoteNumber = Utils.findRequiredViewAsType(source, R.id.tv_quoteNumber, "field 'tv_quoteNumber'", TextView.class);
    target.tel_logistic = Utils.findRequiredViewAsType(source, R.id.tel_logistic, "field 'tel_logistic'", TextView.class);
    target.car_owner_bottom = Utils.findRequiredViewAsType(source, R.id.car_owner_bottom, "field 'car_owner_bottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking a local copy and nulling target before the field resets makes a repeated call fail
    // fast with IllegalStateException.
    BusHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the 14 fields assigned in the constructor is reset here; a field added to one list
    // must be added to the other.
    target.mLayout = null;
    target.Home_ViewPager = null;
    target.tvMessage = null;
    target.rlNetwork = null;
    target.ll_publish_goods = null;
    target.publish_goods = null;
    target.ll_phone_release = null;
    target.ll_quoted_goods = null;
    target.quoted_goods = null;
    target.ll_my_notarization_order = null;
    target.tv_orderNumber = null;
    target.tv_quoteNumber = null;
    target.tel_logistic = null;
    target.car_owner_bottom = null;
  }
}
