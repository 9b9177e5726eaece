/*
 * Fills eight view fields of DistributeStationFragment from a root view, one lookup per resource
 * id, and nulls the same eight fields in unbind. There is only a two-argument constructor, so the
 * caller must supply the fragment's already inflated root view, and every id must be present in
 * it. The stored target links the two methods: construction sets it, unbind reads and clears it,
 * so unbind works once and then fails.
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

public class DistributeStationFragment_ViewBinding implements Unbinder {
  private DistributeStationFragment target;

  @UiThread
  public DistributeStationFragment_ViewBinding(DistributeStationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id is
    // missing or the view has another type, so a layout change shows up here rather than as a
    // later null.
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
    DistributeStationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later unbind stops at the null check above.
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
