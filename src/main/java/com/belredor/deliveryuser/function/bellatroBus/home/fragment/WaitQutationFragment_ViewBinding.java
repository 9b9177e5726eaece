/*
 * Fills the list, refresh, empty-state and hint view fields of a WaitQutationFragment from a root
 * view, and unbind clears them. Any missing id or incompatible view class makes construction throw
 * IllegalStateException.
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

public class WaitQutationFragment_ViewBinding implements Unbinder {
  private WaitQutationFragment target;

  /**
   * The caller supplies source; all five ids must be within its subtree.
   */
  @UiThread
  public WaitQutationFragment_ViewBinding(WaitQutationFragment target, View source) {
    this.target = target;

    // RefreshLayout below must be that class or a subclass in the layout, or the cast check fails.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.ll_noData = Utils.findRequiredViewAsType(source, R.id.ll_noData, "field 'll_noData'", LinearLayout.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.ivHint, "field 'ivHint'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the cleared flag: unbind nulls it before the fields, so a second call
    // throws.
    WaitQutationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the five constructor assignments; keep both lists in step.
    target.mListView = null;
    target.mRefreshLayout = null;
    target.ll_noData = null;
    target.ivHint = null;
    target.tvHint = null;
  }
}
