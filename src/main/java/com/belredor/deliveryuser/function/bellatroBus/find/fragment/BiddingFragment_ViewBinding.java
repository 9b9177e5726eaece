/*
 * Fills the bidding fragment's refresh, list and no-data hint fields from a root view and empties
 * them again in unbind, so these fields hold no views once the binding is released. All lookups
 * happen in the constructor, and each instance supports a single unbind.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellatro.frameworkxutil.refresh.RefreshLayout;
import com.belredor.deliveryuser.R;

public class BiddingFragment_ViewBinding implements Unbinder {
  private BiddingFragment target;

  @UiThread
  public BiddingFragment_ViewBinding(BiddingFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if source lacks the id or the view
    // has another class. A layout missing any of these five ids therefore cannot be bound.
    target.mRefreshLayout =
        Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
    target.ll_noData = Utils.findRequiredViewAsType(source, R.id.ll_noData, "field 'll_noData'", LinearLayout.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.ivHint, "field 'ivHint'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BiddingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above and does not clear
    // the fields twice.
    this.target = null;

    target.mRefreshLayout = null;
    target.mListView = null;
    target.ll_noData = null;
    target.ivHint = null;
    target.tvHint = null;
  }
}
