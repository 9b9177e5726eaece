/*
 * Binds the views of BusMainActivity's layout into the activity's fields, then releases them. A
 * constructor looks up each view by resource id under a root view, checks its type and assigns it
 * straight onto the target's fields. unbind later sets those same fields to null so the activity
 * stops holding its views. The binding's own reference to the target is the state both steps
 * share, and it also records whether unbind has already run.
 */
package com.belredor.deliveryuser.function.bellatroBus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.widgets.view.RadioTagButton;

public class BusMainActivity_ViewBinding implements Unbinder {
  private BusMainActivity target;

  @UiThread
  public BusMainActivity_ViewBinding(BusMainActivity target) {
    // With no root given, the window's decor view is searched, so every id below must already be
    // present in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusMainActivity_ViewBinding(BusMainActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws instead of leaving
    // the field null, and the quoted field name is used in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.main_radio, "field 'mRadioGroup'", RadioGroup.class);
    target.home_type = Utils.findRequiredViewAsType(source, R.id.home_type, "field 'home_type'", TextView.class);
    target.mine = Utils.findRequiredViewAsType(source, R.id.mine, "field 'mine'", RadioTagButton.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'title'", RelativeLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.TabRadioGroup, "field 'radioGroup'", RadioGroup.class);
    target.tabLeft = Utils.findRequiredViewAsType(source, R.id.TabLeft, "field 'tabLeft'", RadioButton.class);
    target.tabRight = Utils.findRequiredViewAsType(source, R.id.TabRight, "field 'tabRight'", RadioButton.class);
    target.ivGoldAgent = Utils.findRequiredViewAsType(source, R.id.ivGoldAgent, "field 'ivGoldAgent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local and nulling the field before clearing means a second unbind
    // hits the null check and throws rather than repeating.
    BusMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRadioGroup = null;
    target.home_type = null;
    target.mine = null;
    target.title = null;
    target.radioGroup = null;
    target.tabLeft = null;
    target.tabRight = null;
    target.ivGoldAgent = null;
  }
}
