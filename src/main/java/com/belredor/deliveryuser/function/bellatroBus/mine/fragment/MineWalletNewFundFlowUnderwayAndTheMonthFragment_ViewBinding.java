/*
 * Binds a ListView, a no-data layout with its message text, and a RefreshLayout of a
 * MineWalletNewFundFlowUnderwayAndTheMonthFragment from a root view passed in. Unbind sets the
 * four fields to null and throws on a second call.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellatro.frameworkxutil.refresh.RefreshLayout;
import com.belredor.deliveryuser.R;

public class MineWalletNewFundFlowUnderwayAndTheMonthFragment_ViewBinding implements Unbinder {
  private MineWalletNewFundFlowUnderwayAndTheMonthFragment target;

  @UiThread
  public MineWalletNewFundFlowUnderwayAndTheMonthFragment_ViewBinding(
      MineWalletNewFundFlowUnderwayAndTheMonthFragment target, View source) {
    this.target = target;

    // If the view under id list is not a ListView or a subclass of it, this lookup throws, and the
    // message names field 'mListView'.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'mNoDataLayout'", LinearLayout.class);
    target.mNoDataResult = Utils.findRequiredViewAsType(source, R.id.no_data_result, "field 'mNoDataResult'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWalletNewFundFlowUnderwayAndTheMonthFragment target = this.target;
    // A second unbind finds target null and throws, so callers must pair each binding with exactly
    // one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mNoDataLayout = null;
    target.mNoDataResult = null;
    target.mRefreshLayout = null;
  }
}
