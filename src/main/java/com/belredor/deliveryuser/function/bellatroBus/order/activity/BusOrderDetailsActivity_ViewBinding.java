/*
 * Binds the toolbar, the menu icon, the WebView and two RelativeLayout rows of a
 * BusOrderDetailsActivity, searching the decor view by default. Unbind releases them and may run
 * only once.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;

public class BusOrderDetailsActivity_ViewBinding implements Unbinder {
  private BusOrderDetailsActivity target;

  @UiThread
  public BusOrderDetailsActivity_ViewBinding(BusOrderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BusOrderDetailsActivity_ViewBinding(BusOrderDetailsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
    // The webView field comes from id detaile_webview. The cast to WebView throws if that id names
    // a view of another type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.detaile_webview, "field 'webView'", WebView.class);
    target.rlComment = Utils.findRequiredViewAsType(source, R.id.rlComment, "field 'rlComment'", RelativeLayout.class);
    target.rlResendGoods = Utils.findRequiredViewAsType(source, R.id.rlResendGoods, "field 'rlResendGoods'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets this.target be cleared before the fields, so the
    // binding drops the activity while the cleanup continues.
    BusOrderDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ivMenu = null;
    target.webView = null;
    target.rlComment = null;
    target.rlResendGoods = null;
  }
}
