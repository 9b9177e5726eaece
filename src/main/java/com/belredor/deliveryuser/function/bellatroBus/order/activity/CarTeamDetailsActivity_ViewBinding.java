/*
 * Binds fifteen views of a CarTeamDetailsActivity: the toolbar, the head and audit images, several
 * text fields for user, trade, location and vehicle data, a route LinearLayout and a MyGridView
 * list. The constructors assign these to the activity's fields in order. Unbind sets the same
 * fields back to null and forgets the activity. Calling unbind twice throws IllegalStateException.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.widgets.view.MyGridView;

public class CarTeamDetailsActivity_ViewBinding implements Unbinder {
  private CarTeamDetailsActivity target;

  @UiThread
  public CarTeamDetailsActivity_ViewBinding(CarTeamDetailsActivity target) {
    // Searches the window's decor view, so this must run after the activity has set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarTeamDetailsActivity_ViewBinding(CarTeamDetailsActivity target, View source) {
    this.target = target;

    // Lookups run top to bottom. The first id missing from source throws and leaves the later
    // fields unassigned.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.ivAudit = Utils.findRequiredViewAsType(source, R.id.ivAudit, "field 'ivAudit'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvUserTel = Utils.findRequiredViewAsType(source, R.id.tvUserTel, "field 'tvUserTel'", TextView.class);
    target.tv_idCard = Utils.findRequiredViewAsType(source, R.id.tv_idCard, "field 'tv_idCard'", TextView.class);
    target.tvTradeNumber = Utils.findRequiredViewAsType(source, R.id.tvTradeNumber, "field 'tvTradeNumber'", TextView.class);
    target.tvPublishNumber = Utils.findRequiredViewAsType(source, R.id.tvPublishNumber, "field 'tvPublishNumber'", TextView.class);
    target.tvLocContent = Utils.findRequiredViewAsType(source, R.id.tvLocContent, "field 'tvLocContent'", TextView.class);
    target.tvlocTime = Utils.findRequiredViewAsType(source, R.id.tvlocTime, "field 'tvlocTime'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tvCarType, "field 'tvCarType'", TextView.class);
    target.tvCarLenth = Utils.findRequiredViewAsType(source, R.id.tvCarLenth, "field 'tvCarLenth'", TextView.class);
    target.tvCarNumber = Utils.findRequiredViewAsType(source, R.id.tvCarNumber, "field 'tvCarNumber'", TextView.class);
    // rl_route is checked as a LinearLayout. A view of another class under that id fails the
    // lookup.
    target.rl_route = Utils.findRequiredViewAsType(source, R.id.rl_route, "field 'rl_route'", LinearLayout.class);
    // list expects a MyGridView under id list. Views with the same id in other layouts do not
    // matter, because only source is searched.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarTeamDetailsActivity target = this.target;
    // target is null only after an earlier unbind, so this guard makes a second call fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivHead = null;
    target.ivAudit = null;
    target.tvUserName = null;
    target.tvUserTel = null;
    target.tv_idCard = null;
    target.tvTradeNumber = null;
    target.tvPublishNumber = null;
    target.tvLocContent = null;
    target.tvlocTime = null;
    target.tvCarType = null;
    target.tvCarLenth = null;
    target.tvCarNumber = null;
    target.rl_route = null;
    target.list = null;
  }
}
