/*
 * Binds the vehicle-location query screen: a toolbar, a city-prefix text view, the plate-number
 * edit field, a plate-number container, its MyGridView and the select button are assigned into
 * CarLoctionActivity. The constructors run on the UI thread and need a root that already holds the
 * layout. unbind clears the activity reference first, then the six fields, and rejects a second
 * call.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.widgets.view.MyGridView;

public class CarLoctionActivity_ViewBinding implements Unbinder {
  private CarLoctionActivity target;

  @UiThread
  public CarLoctionActivity_ViewBinding(CarLoctionActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarLoctionActivity_ViewBinding(CarLoctionActivity target, View source) {
    this.target = target;

    // This screen's fields use unprefixed names such as toolbar and ll_plateNumber, and the
    // message strings carry those exact names for lookup errors.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvCarNumberCity = Utils.findRequiredViewAsType(source, R.id.tvCarNumberCity, "field 'tvCarNumberCity'", TextView.class);
    target.edCarNumber = Utils.findRequiredViewAsType(source, R.id.edCarNumber, "field 'edCarNumber'", EditText.class);
    target.ll_plateNumber = Utils.findRequiredViewAsType(source, R.id.ll_plateNumber, "field 'll_plateNumber'", LinearLayout.class);
    // MyGridView is the app's own widget; the element under plateNumber_gridview must be that
    // class or a subclass or the class check throws.
    target.plateNumber_gridview = Utils.findRequiredViewAsType(source, R.id.plateNumber_gridview, "field 'plateNumber_gridview'", MyGridView.class);
    target.selectBtn = Utils.findRequiredViewAsType(source, R.id.selectBtn, "field 'selectBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarLoctionActivity target = this.target;
    // A null target means this binding was already unbound, so the call fails with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields after the target reference means the activity can no longer reach these
    // views through them.
    target.toolbar = null;
    target.tvCarNumberCity = null;
    target.edCarNumber = null;
    target.ll_plateNumber = null;
    target.plateNumber_gridview = null;
    target.selectBtn = null;
  }
}
