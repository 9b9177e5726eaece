/*
 * Binds the PiccActivity form: a toolbar, a next text view, three step views of custom classes for
 * insured person, insurance info and transport info, a dismissible title hint with its image
 * button, and an InputListenerLayout container. All of them are looked up by id under one root and
 * checked against those classes. unbind nulls the eight fields after clearing the activity
 * reference and throws if it is called again.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.widgets.view.InputListenerLayout;
import com.belredor.deliveryuser.widgets.view.InsuranceInfoView;
import com.belredor.deliveryuser.widgets.view.InsuredPersonView;
import com.belredor.deliveryuser.widgets.view.TransportInfoView;

public class PiccActivity_ViewBinding implements Unbinder {
  private PiccActivity target;

  @UiThread
  public PiccActivity_ViewBinding(PiccActivity target) {
    // Delegates with the decor view as root, so the activity's content view must already contain
    // every id below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PiccActivity_ViewBinding(PiccActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", TextView.class);
    // Each step field has its own view class, so picc_step1, picc_step3 and picc_step4 must hold
    // an InsuredPersonView, an InsuranceInfoView and a TransportInfoView respectively, or the
    // class check throws.
    target.mPiccStep1 = Utils.findRequiredViewAsType(source, R.id.picc_step1, "field 'mPiccStep1'", InsuredPersonView.class);
    target.mPiccStep3 = Utils.findRequiredViewAsType(source, R.id.picc_step3, "field 'mPiccStep3'", InsuranceInfoView.class);
    target.mPiccStep4 = Utils.findRequiredViewAsType(source, R.id.picc_step4, "field 'mPiccStep4'", TransportInfoView.class);
    // The lookup uses the id imageBtn_delectTitlehint exactly as written, which differs in case
    // from the field name.
    target.delectTitleHintImagBtn = Utils.findRequiredViewAsType(source, R.id.imageBtn_delectTitlehint, "field 'delectTitleHintImagBtn'", ImageButton.class);
    target.titleHint = Utils.findRequiredViewAsType(source, R.id.Rlayout_titleHint, "field 'titleHint'", RelativeLayout.class);
    // The element under scrollView_view must be an InputListenerLayout or subclass; any other
    // container class fails the check.
    target.layout = Utils.findRequiredViewAsType(source, R.id.scrollView_view, "field 'layout'", InputListenerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PiccActivity target = this.target;
    // A null target shows bindings were already cleared, so repeated unbind calls fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The custom step views are released here together with the plain widgets, so the activity
    // must not touch any of them after unbind.
    target.mToolbar = null;
    target.mNext = null;
    target.mPiccStep1 = null;
    target.mPiccStep3 = null;
    target.mPiccStep4 = null;
    target.delectTitleHintImagBtn = null;
    target.titleHint = null;
    target.layout = null;
  }
}
