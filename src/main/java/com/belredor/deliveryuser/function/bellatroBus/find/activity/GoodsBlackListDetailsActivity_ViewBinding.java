/*
 * Binds the goods-owner blacklist detail screen for GoodsBlackListDetailsActivity: toolbar, goods
 * name and number, owner avatar, ID number, company name and address, main line, listing time, and
 * the accident reason and details. Each id must resolve to its field's class or the constructor
 * throws, leaving the earlier fields assigned. unbind is single-use and nulls all eleven fields
 * after dropping the activity reference.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;

public class GoodsBlackListDetailsActivity_ViewBinding implements Unbinder {
  private GoodsBlackListDetailsActivity target;

  @UiThread
  public GoodsBlackListDetailsActivity_ViewBinding(GoodsBlackListDetailsActivity target) {
    // The decor view root covers the whole window, so the activity's layout must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsBlackListDetailsActivity_ViewBinding(GoodsBlackListDetailsActivity target,
      View source) {
    // Saved before the lookups so unbind can clear whatever was assigned, even if a later lookup
    // throws.
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mGoodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'mGoodsName'", TextView.class);
    target.mGoodsNumber = Utils.findRequiredViewAsType(source, R.id.goods_number, "field 'mGoodsNumber'", TextView.class);
    // The only image field on this screen; the layout must place an ImageView or subclass under
    // goods_owner_avater.
    target.mGoodsOwnerAvater = Utils.findRequiredViewAsType(source, R.id.goods_owner_avater, "field 'mGoodsOwnerAvater'", ImageView.class);
    // Here id_card_number must be a TextView or subclass, so an EditText would also pass the class
    // check.
    target.mIdCardNumber = Utils.findRequiredViewAsType(source, R.id.id_card_number, "field 'mIdCardNumber'", TextView.class);
    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'mCompanyName'", TextView.class);
    // The resource id campany_address must exist with this exact spelling in the layout, otherwise
    // the required lookup throws.
    target.mCampanyAddress = Utils.findRequiredViewAsType(source, R.id.campany_address, "field 'mCampanyAddress'", TextView.class);
    target.mMainLine = Utils.findRequiredViewAsType(source, R.id.main_line, "field 'mMainLine'", TextView.class);
    target.mBlackListTime = Utils.findRequiredViewAsType(source, R.id.black_list_time, "field 'mBlackListTime'", TextView.class);
    target.mAccidentReason = Utils.findRequiredViewAsType(source, R.id.accident_reason, "field 'mAccidentReason'", TextView.class);
    target.mAccidentDetails = Utils.findRequiredViewAsType(source, R.id.accident_details, "field 'mAccidentDetails'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsBlackListDetailsActivity target = this.target;
    // Throws on a second unbind because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the activity keeps no reference to the views once unbound; later
    // access gives NullPointerException.
    target.mToolbar = null;
    target.mGoodsName = null;
    target.mGoodsNumber = null;
    target.mGoodsOwnerAvater = null;
    target.mIdCardNumber = null;
    target.mCompanyName = null;
    target.mCampanyAddress = null;
    target.mMainLine = null;
    target.mBlackListTime = null;
    target.mAccidentReason = null;
    target.mAccidentDetails = null;
  }
}
