/*
 * Binds the list, the empty-state views and the RefreshLayout of a
 * MineWalletNewFundFlowAllFragment from a given root view. Unbind clears the four fields again and
 * throws if it is called twice.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellatro.frameworkxutil.refresh.RefreshLayout;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.widgets.view.AnimatedExpandableListView;

public class MineWalletNewFundFlowAllFragment_ViewBinding implements Unbinder {
  private MineWalletNewFundFlowAllFragment target;

  @UiThread
  public MineWalletNewFundFlowAllFragment_ViewBinding(MineWalletNewFundFlowAllFragment target,
      View source) {
    this.target = target;

    // The view under id list must be an AnimatedExpandableListView here. The same id is cast to a
    // plain ListView in MineWalletNewFundFlowUnderwayAndTheMonthFragment_ViewBinding, so each
    // fragment's layout must hold the type its binding expects.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", AnimatedExpandableListView.class);
    target.mNoDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'mNoDataLayout'", LinearLayout.class);
    target.mNoDataResult = Utils.findRequiredViewAsType(source, R.id.no_data_result, "field 'mNoDataResult'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineWalletNewFundFlowAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself stops referencing the fragment.
    this.target = null;

    target.mListView = null;
    target.mNoDataLayout = null;
    target.mNoDataResult = null;
    target.mRefreshLayout = null;
  }
}
