/*
 * Attaches an OrderDoingFragment to a list, a refresh layout, an empty-state container, a hint
 * image and a hint text under a root view, then detaches them in unbind(), as a ButterKnife
 * Unbinder. It looks up the same five ids, in the same order, as the cancelled and finished order
 * bindings. Any root passed to one of them must therefore contain all five.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.fragment;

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

public class OrderDoingFragment_ViewBinding implements Unbinder {
  private OrderDoingFragment target;

  @UiThread
  public OrderDoingFragment_ViewBinding(OrderDoingFragment target, View source) {
    this.target = target;

    // Lookups run in statement order. If one throws, the earlier fields stay assigned and no
    // Unbinder is returned to clear them.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.ll_noData = Utils.findRequiredViewAsType(source, R.id.ll_noData, "field 'll_noData'", LinearLayout.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.ivHint, "field 'ivHint'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDoingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRefreshLayout = null;
    target.ll_noData = null;
    target.ivHint = null;
    target.tvHint = null;
  }
}
