/*
 * Fills the list, refresh, empty-state and hint view fields of an OftenGoodsFragment from a root
 * view and nulls them in unbind. Construction throws IllegalStateException if any id is missing or
 * has an incompatible class.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.fragment;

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

public class OftenGoodsFragment_ViewBinding implements Unbinder {
  private OftenGoodsFragment target;

  /**
   * Searches only the given source view, so it must hold all five ids at the time of the call.
   */
  @UiThread
  public OftenGoodsFragment_ViewBinding(OftenGoodsFragment target, View source) {
    this.target = target;

    // Assignments happen in order, so a later missing id leaves earlier fields already set.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.ll_noData = Utils.findRequiredViewAsType(source, R.id.ll_noData, "field 'll_noData'", LinearLayout.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.ivHint, "field 'ivHint'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first means only the first unbind succeeds; later calls throw.
    OftenGoodsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRefreshLayout = null;
    target.ll_noData = null;
    target.ivHint = null;
    target.tvHint = null;
  }
}
