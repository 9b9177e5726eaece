/*
 * Binds a YMShareActivity's share grid and close button and releases them in unbind(), as a
 * ButterKnife Unbinder.
 */
package com.belredor.deliveryuser.function.bellatroBus.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.widgets.view.MyGridView;

public class YMShareActivity_ViewBinding implements Unbinder {
  private YMShareActivity target;

  @UiThread
  public YMShareActivity_ViewBinding(YMShareActivity target) {
    // Uses the window's decor view as the search root. The views are only found once the
    // activity's content view has been set; before that, both lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YMShareActivity_ViewBinding(YMShareActivity target, View source) {
    this.target = target;

    target.share_gridView = Utils.findRequiredViewAsType(source, R.id.share_gridView, "field 'share_gridView'", MyGridView.class);
    // closeBtn is typed as Button, so a view of another class under this id makes the cast fail.
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.closeBtn, "field 'closeBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YMShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.share_gridView = null;
    target.closeBtn = null;
  }
}
