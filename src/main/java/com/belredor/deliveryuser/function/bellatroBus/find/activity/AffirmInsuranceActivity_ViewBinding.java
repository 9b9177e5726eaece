/*
 * Binds the insurance confirmation screen. A toolbar, a submit button and text views for name,
 * phone, ID card, route, time, plate, goods, rate and premium are found by id and stored directly
 * into package-visible fields of AffirmInsuranceActivity. Lookups run in field order and throw on
 * the first missing or mistyped view, leaving the earlier fields assigned. unbind releases all
 * eighteen fields in the same order and may run only once per binding.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;

public class AffirmInsuranceActivity_ViewBinding implements Unbinder {
  private AffirmInsuranceActivity target;

  @UiThread
  public AffirmInsuranceActivity_ViewBinding(AffirmInsuranceActivity target) {
    // Using the decor view means the search covers the full window hierarchy, toolbar included,
    // and needs the content view already in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AffirmInsuranceActivity_ViewBinding(AffirmInsuranceActivity target, View source) {
    // Set first so that unbind can find the activity later; a lookup that throws leaves this
    // reference and the fields found so far in place.
    this.target = target;

    // The third argument is only used to build the error message that names the field when the
    // view is missing or has the wrong class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mInsuranceExplain = Utils.findRequiredViewAsType(source, R.id.text_insurance, "field 'mInsuranceExplain'", TextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.text_back, "field 'mBack'", TextView.class);
    // This id must resolve to a Button or a subclass; a plain TextView under text_insuranceSubmit
    // would make the class check throw.
    target.mSumbmit = Utils.findRequiredViewAsType(source, R.id.text_insuranceSubmit, "field 'mSumbmit'", Button.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mName'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.text_phone, "field 'mPhone'", TextView.class);
    target.mStartAddress = Utils.findRequiredViewAsType(source, R.id.text_startAddress, "field 'mStartAddress'", TextView.class);
    target.mEndAddress = Utils.findRequiredViewAsType(source, R.id.text_endAddress, "field 'mEndAddress'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTime'", TextView.class);
    target.mPlateNumber = Utils.findRequiredViewAsType(source, R.id.text_plateNumber, "field 'mPlateNumber'", TextView.class);
    target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.text_goodsName, "field 'mGoodsName'", TextView.class);
    target.mGoodsValue = Utils.findRequiredViewAsType(source, R.id.text_goodsValue, "field 'mGoodsValue'", TextView.class);
    target.mRate = Utils.findRequiredViewAsType(source, R.id.text_rate, "field 'mRate'", TextView.class);
    target.mPremium = Utils.findRequiredViewAsType(source, R.id.text_premium, "field 'mPremium'", TextView.class);
    target.mGoodsNumber = Utils.findRequiredViewAsType(source, R.id.text_goodsNumber, "field 'mGoodsNumber'", TextView.class);
    target.mPackageCode = Utils.findRequiredViewAsType(source, R.id.text_packageCode, "field 'mPackageCode'", TextView.class);
    target.mIdCard = Utils.findRequiredViewAsType(source, R.id.text_idCard, "field 'mIdCard'", TextView.class);
    // tvIdCarhint follows the same required-lookup rule as the m-prefixed fields, so its id must
    // be present in this layout too.
    target.tvIdCarhint = Utils.findRequiredViewAsType(source, R.id.tvIdCarhint, "field 'tvIdCarhint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AffirmInsuranceActivity target = this.target;
    // A null here means the bindings were already cleared, so repeated unbind calls are rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so this binding no longer keeps the activity
    // reachable.
    this.target = null;

    // After these assignments any use of the fields by the activity gives a NullPointerException,
    // so unbind belongs at the end of the view lifecycle.
    target.mToolbar = null;
    target.mInsuranceExplain = null;
    target.mBack = null;
    target.mSumbmit = null;
    target.mName = null;
    target.mPhone = null;
    target.mStartAddress = null;
    target.mEndAddress = null;
    target.mTime = null;
    target.mPlateNumber = null;
    target.mGoodsName = null;
    target.mGoodsValue = null;
    target.mRate = null;
    target.mPremium = null;
    target.mGoodsNumber = null;
    target.mPackageCode = null;
    target.mIdCard = null;
    target.tvIdCarhint = null;
  }
}
