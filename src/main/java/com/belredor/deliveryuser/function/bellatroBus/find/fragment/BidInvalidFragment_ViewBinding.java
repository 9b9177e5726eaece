/*
 * Looks up the fragment's refresh layout, list and empty-state hint views inside the root view it
 * is given, stores them in the fragment's fields, and sets those fields back to null on unbind.
 * The constructor needs a root that already contains all five ids. Each instance can be unbound
 * only once.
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

public class BidInvalidFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value here marks the binding as already used up.
   */
  private BidInvalidFragment target;

  @UiThread
  public BidInvalidFragment_ViewBinding(BidInvalidFragment target, View source) {
    this.target = target;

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
    BidInvalidFragment target = this.target;
    // A second unbind lands here, because the first call nulled target before it cleared the
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mListView = null;
    target.ll_noData = null;
    target.ivHint = null;
    target.tvHint = null;
  }
}
