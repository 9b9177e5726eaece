/*
 * Looks up the two image views of DistributionImageActivity by resource id, stores them in the
 * activity's fields, and clears those fields again in unbind. The one-argument constructor
 * searches the window's decor view, so the activity's content view must already be set when it
 * runs. unbind may run only once per binding.
 */
package com.belredor.deliveryuser.function.bellatroBus.logistics.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;

public class DistributionImageActivity_ViewBinding implements Unbinder {
  private DistributionImageActivity target;

  @UiThread
  public DistributionImageActivity_ViewBinding(DistributionImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistributionImageActivity_ViewBinding(DistributionImageActivity target, View source) {
    this.target = target;

    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.ivCancel, "field 'ivCancel'", ImageView.class);
    target.disImg = Utils.findRequiredViewAsType(source, R.id.dis_image, "field 'disImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistributionImageActivity target = this.target;
    // A second unbind finds target already null and throws here, rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCancel = null;
    target.disImg = null;
  }
}
