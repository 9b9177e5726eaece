/*
 * Connects a WithdrawalRecordAndInsureanceAndTransferDetail screen to its layout through
 * ButterKnife. A constructor looks up thirteen views by resource id and stores each one in a field
 * of the target, and unbind clears those fields again. The fields must not be used before
 * construction. Unbind may run only once per binding, because the second call finds target already
 * null and throws.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;

public class WithdrawalRecordAndInsureanceAndTransferDetail_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the bound object. It is null after unbind, which is how a repeat
   * call is detected.
   */
  private WithdrawalRecordAndInsureanceAndTransferDetail target;

  @UiThread
  public WithdrawalRecordAndInsureanceAndTransferDetail_ViewBinding(
      WithdrawalRecordAndInsureanceAndTransferDetail target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set. Otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalRecordAndInsureanceAndTransferDetail_ViewBinding(
      WithdrawalRecordAndInsureanceAndTransferDetail target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the given class.
    // The quoted string names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDealMoney = Utils.findRequiredViewAsType(source, R.id.text_dealMoney, "field 'mDealMoney'", TextView.class);
    target.mDealState = Utils.findRequiredViewAsType(source, R.id.text_dealState, "field 'mDealState'", TextView.class);
    target.mDealTypeName = Utils.findRequiredViewAsType(source, R.id.text_dealTypeName, "field 'mDealTypeName'", TextView.class);
    target.mAccountName = Utils.findRequiredViewAsType(source, R.id.text_accountName, "field 'mAccountName'", TextView.class);
    target.mAccountPhone = Utils.findRequiredViewAsType(source, R.id.text_accountPhone, "field 'mAccountPhone'", TextView.class);
    target.mCreateTime = Utils.findRequiredViewAsType(source, R.id.text_createTime, "field 'mCreateTime'", TextView.class);
    target.mCustomerHotline = Utils.findRequiredViewAsType(source, R.id.text_customerHotline, "field 'mCustomerHotline'", TextView.class);
    target.mAccountTitle = Utils.findRequiredViewAsType(source, R.id.text_accountTitle, "field 'mAccountTitle'", TextView.class);
    target.mDetailLayout = Utils.findRequiredViewAsType(source, R.id.Llayout_detail, "field 'mDetailLayout'", LinearLayout.class);
    target.mDetailName = Utils.findRequiredViewAsType(source, R.id.text_detailName, "field 'mDetailName'", TextView.class);
    target.mDetailTile = Utils.findRequiredViewAsType(source, R.id.text_detailTile, "field 'mDetailTile'", TextView.class);
    target.mDetailMoney = Utils.findRequiredViewAsType(source, R.id.text_detailMoney, "field 'mDetailMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies and then nulls this.target before clearing the fields, so the binding stops holding
    // the activity while the fields are still being cleared.
    WithdrawalRecordAndInsureanceAndTransferDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mDealMoney = null;
    target.mDealState = null;
    target.mDealTypeName = null;
    target.mAccountName = null;
    target.mAccountPhone = null;
    target.mCreateTime = null;
    target.mCustomerHotline = null;
    target.mAccountTitle = null;
    target.mDetailLayout = null;
    target.mDetailName = null;
    target.mDetailTile = null;
    target.mDetailMoney = null;
  }
}
