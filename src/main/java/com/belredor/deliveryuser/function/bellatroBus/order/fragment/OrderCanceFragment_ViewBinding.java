/*
 * Binds an OrderCanceFragment to five views found under a given root and later releases them, as a
 * ButterKnife Unbinder. The constructor fills the fragment's view fields and unbind() empties
 * them, so the two must run in that order and unbind() only once.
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

public class OrderCanceFragment_ViewBinding implements Unbinder {
  private OrderCanceFragment target;

  @UiThread
  public OrderCanceFragment_ViewBinding(OrderCanceFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class. It throws
    // IllegalStateException, quoting the field name, if the view is missing or of another type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.ll_noData = Utils.findRequiredViewAsType(source, R.id.ll_noData, "field 'll_noData'", LinearLayout.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.ivHint, "field 'ivHint'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCanceFragment target = this.target;
    // A second unbind() fails here, because the first one already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRefreshLayout = null;
    target.ll_noData = null;
    target.ivHint = null;
    target.tvHint = null;
  }
}
