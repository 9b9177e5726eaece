/*
 * Binds the pop-up's two image views, a cancel icon and the advert image, into the activity and
 * clears them on unbind. The one-argument constructor searches the window's decor view, so it
 * belongs after the content view is set.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;

public class PopAdvertisementActivity_ViewBinding implements Unbinder {
  private PopAdvertisementActivity target;

  @UiThread
  public PopAdvertisementActivity_ViewBinding(PopAdvertisementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopAdvertisementActivity_ViewBinding(PopAdvertisementActivity target, View source) {
    this.target = target;

    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.ivCancel, "field 'ivCancel'", ImageView.class);
    target.ivPopAdvert = Utils.findRequiredViewAsType(source, R.id.ivPopAdvert, "field 'ivPopAdvert'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopAdvertisementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call throw at the check above.
    this.target = null;

    target.ivCancel = null;
    target.ivPopAdvert = null;
  }
}
