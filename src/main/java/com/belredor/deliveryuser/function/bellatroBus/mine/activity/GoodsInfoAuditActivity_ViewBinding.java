/*
 * Looks up GoodsInfoAuditActivity's toolbar, status and phone texts, the name and ID-card inputs,
 * the ID-card audit row, five image views, the confirm button and an InputListenerLayout, and
 * assigns each to the activity's matching field. unbind clears exactly the same fifteen fields.
 * The one-argument constructor roots the search at the window's decor view, so the layout must be
 * set beforehand. Construction and unbind share the target field, and that field makes unbind a
 * one-time call.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.widgets.view.InputListenerLayout;

public class GoodsInfoAuditActivity_ViewBinding implements Unbinder {
  private GoodsInfoAuditActivity target;

  @UiThread
  public GoodsInfoAuditActivity_ViewBinding(GoodsInfoAuditActivity target) {
    // Using the decor view as the root means every id has to come from the activity's own window
    // content; ids from another window or from a dialog would not be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsInfoAuditActivity_ViewBinding(GoodsInfoAuditActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvStatue = Utils.findRequiredViewAsType(source, R.id.tvStatue, "field 'tvStatue'", TextView.class);
    target.tvStatueHint = Utils.findRequiredViewAsType(source, R.id.tvStatueHint, "field 'tvStatueHint'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    // The edName and edIdCard fields are typed as EditText, so views with these ids must be
    // EditText or a subclass of it, or the cast check throws.
    target.edName = Utils.findRequiredViewAsType(source, R.id.edName, "field 'edName'", EditText.class);
    target.edIdCard = Utils.findRequiredViewAsType(source, R.id.edIdCard, "field 'edIdCard'", EditText.class);
    target.rl_idCardAudit = Utils.findRequiredViewAsType(source, R.id.rl_idCardAudit, "field 'rl_idCardAudit'", RelativeLayout.class);
    target.tvIdCarStatus = Utils.findRequiredViewAsType(source, R.id.tvIdCarStatus, "field 'tvIdCarStatus'", TextView.class);
    target.ivIdCardHead = Utils.findRequiredViewAsType(source, R.id.ivIdCardHead, "field 'ivIdCardHead'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.ivIdCard = Utils.findRequiredViewAsType(source, R.id.ivIdCard, "field 'ivIdCard'", ImageView.class);
    target.ivbusinessLicense = Utils.findRequiredViewAsType(source, R.id.ivbusinessLicense, "field 'ivbusinessLicense'", ImageView.class);
    target.ivBusinessCard = Utils.findRequiredViewAsType(source, R.id.ivBusinessCard, "field 'ivBusinessCard'", ImageView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    // InputListenerLayout is an app widget class; the view with id input_idcard must be an
    // instance of it, because the typed lookup rejects any other class with an
    // IllegalStateException.
    target.input_idcard = Utils.findRequiredViewAsType(source, R.id.input_idcard, "field 'input_idcard'", InputListenerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsInfoAuditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, any further unbind throws at the check above; this order keeps the
    // fields from being cleared twice.
    this.target = null;

    // Nulling the fields drops the activity's references to views from this layout, so code that
    // touches them after unbind gets a NullPointerException instead of reaching a view that is no
    // longer in use.
    target.toolbar = null;
    target.tvStatue = null;
    target.tvStatueHint = null;
    target.tvPhone = null;
    target.edName = null;
    target.edIdCard = null;
    target.rl_idCardAudit = null;
    target.tvIdCarStatus = null;
    target.ivIdCardHead = null;
    target.ivHead = null;
    target.ivIdCard = null;
    target.ivbusinessLicense = null;
    target.ivBusinessCard = null;
    target.btnOk = null;
    target.input_idcard = null;
  }
}
