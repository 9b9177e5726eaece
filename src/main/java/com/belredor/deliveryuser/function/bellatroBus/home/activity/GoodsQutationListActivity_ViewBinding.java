/*
 * Binds the goods quotation list screen: a toolbar, a block of goods and route details, and a
 * refreshable list with an empty-state hint are each found by id and written into the activity's
 * fields. unbind sets every one of them back to null. The one-argument constructor searches the
 * activity's window decor view, so it has to run after the content view is set, while the
 * two-argument form accepts any root. unbind throws on a second call because the first call clears
 * the stored target.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellatro.frameworkxutil.refresh.RefreshLayout;
import com.belredor.deliveryuser.R;

public class GoodsQutationListActivity_ViewBinding implements Unbinder {
  private GoodsQutationListActivity target;

  @UiThread
  public GoodsQutationListActivity_ViewBinding(GoodsQutationListActivity target) {
    // Delegates to the two-argument constructor with the whole window tree as the search root. If
    // it is called before the layout is attached, the required lookups below find nothing and
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsQutationListActivity_ViewBinding(GoodsQutationListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ll_goodsInfo_details =
        Utils.findRequiredViewAsType(source, R.id.ll_goodsInfo_details, "field 'll_goodsInfo_details'", LinearLayout.class);
    target.tvStartAddr = Utils.findRequiredViewAsType(source, R.id.tvStartAddr, "field 'tvStartAddr'", TextView.class);
    target.tvEndAddr = Utils.findRequiredViewAsType(source, R.id.tvEndAddr, "field 'tvEndAddr'", TextView.class);
    target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tvPublishTime, "field 'tvPublishTime'", TextView.class);
    // The view under this id is cast to ImageView, so both the field's declared type and the
    // layout element must fit that class.
    target.tvCarId = Utils.findRequiredViewAsType(source, R.id.tvCarId, "field 'tvCarId'", ImageView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvGoodsName, "field 'tvGoodsName'", TextView.class);
    // Field and id names differ here and on the next line: tvCarLenght reads R.id.tvCarLenth and
    // tvWeight reads R.id.tvGoodsWeight. The quoted string names the field, so a lookup failure
    // reports the field, not the id.
    target.tvCarLenght = Utils.findRequiredViewAsType(source, R.id.tvCarLenth, "field 'tvCarLenght'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvGoodsWeight, "field 'tvWeight'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tvCarType, "field 'tvCarType'", TextView.class);
    target.tvLoadGoodsTime = Utils.findRequiredViewAsType(source, R.id.tvLoadGoodsTime, "field 'tvLoadGoodsTime'", TextView.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tvDetails, "field 'tvDetails'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
    target.mRefreshLayout =
        Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.ll_noData = Utils.findRequiredViewAsType(source, R.id.ll_noData, "field 'll_noData'", LinearLayout.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.ivHint, "field 'ivHint'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsQutationListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ll_goodsInfo_details = null;
    target.tvStartAddr = null;
    target.tvEndAddr = null;
    target.tvPublishTime = null;
    target.tvCarId = null;
    target.tvGoodsName = null;
    target.tvCarLenght = null;
    target.tvWeight = null;
    target.tvCarType = null;
    target.tvLoadGoodsTime = null;
    target.tvDetails = null;
    target.mListView = null;
    target.mRefreshLayout = null;
    target.ll_noData = null;
    target.ivHint = null;
    target.tvHint = null;
  }
}
