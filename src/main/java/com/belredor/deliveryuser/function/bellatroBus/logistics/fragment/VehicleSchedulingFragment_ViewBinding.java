/*
 * Binds VehicleSchedulingFragment's start and end place views, selector row, search button,
 * refresh layout and list from a root view passed in by the caller, and releases them in unbind.
 * No decor-view shortcut exists for a fragment, so the view must already be inflated and hold all
 * eight ids. unbind must follow construction and may be called only once.
 */
package com.belredor.deliveryuser.function.bellatroBus.logistics.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellatro.frameworkxutil.refresh.RefreshLayout;
import com.belredor.deliveryuser.R;

public class VehicleSchedulingFragment_ViewBinding implements Unbinder {
  private VehicleSchedulingFragment target;

  @UiThread
  public VehicleSchedulingFragment_ViewBinding(VehicleSchedulingFragment target, View source) {
    this.target = target;

    // Lookups run top to bottom, and each one fails fast when its id is absent or the view cannot
    // be cast. A failure partway through leaves the earlier fields already assigned on the
    // fragment.
    target.mStartPlaceConLayout = Utils.findRequiredViewAsType(source, R.id.start_place_con, "field 'mStartPlaceConLayout'", LinearLayout.class);
    target.mStartPlaceTv = Utils.findRequiredViewAsType(source, R.id.start_place, "field 'mStartPlaceTv'", TextView.class);
    target.mEndPlaceConLayout = Utils.findRequiredViewAsType(source, R.id.end_place_con, "field 'mEndPlaceConLayout'", LinearLayout.class);
    target.mEndPlaceTv = Utils.findRequiredViewAsType(source, R.id.end_place, "field 'mEndPlaceTv'", TextView.class);
    target.ll_select = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'll_select'", LinearLayout.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'searchBtn'", Button.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local first, so the instance field can be cleared while the fragment's
    // fields are still nulled through the copy.
    VehicleSchedulingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartPlaceConLayout = null;
    target.mStartPlaceTv = null;
    target.mEndPlaceConLayout = null;
    target.mEndPlaceTv = null;
    target.ll_select = null;
    target.searchBtn = null;
    target.mRefreshLayout = null;
    target.mListView = null;
  }
}
