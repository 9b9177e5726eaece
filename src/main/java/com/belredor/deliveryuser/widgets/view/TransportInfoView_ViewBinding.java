/*
 * Connects a TransportInfoView to seventeen child views and releases them in unbind(), as a
 * ButterKnife Unbinder. The fields form three sets, marked by no suffix, Two and Three, and each
 * set holds a mode TextView, an EditText and a Button. Besides these it binds two TextViews with
 * the ids text_delectOne and text_delectTwo, start, end and date labels, an add button, and the
 * layouts with the ids Rlayout_transportationTwo and Rlayout_transportationThree. The constructor
 * fills every field, and unbind() returns all seventeen to null.
 */
package com.belredor.deliveryuser.widgets.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;

public class TransportInfoView_ViewBinding implements Unbinder {
  private TransportInfoView target;

  @UiThread
  public TransportInfoView_ViewBinding(TransportInfoView target) {
    // The view is its own search root, so it must already hold all seventeen ids when this runs.
    this(target, target);
  }

  @UiThread
  public TransportInfoView_ViewBinding(TransportInfoView target, View source) {
    this.target = target;

    target.mModesTransportation = Utils.findRequiredViewAsType(source, R.id.modes_transportation, "field 'mModesTransportation'", TextView.class);
    target.mModesTransportationTwo = Utils.findRequiredViewAsType(source, R.id.modes_transportationTwo, "field 'mModesTransportationTwo'", TextView.class);
    target.mModesTransportationThree = Utils.findRequiredViewAsType(source, R.id.modes_transportationThree, "field 'mModesTransportationThree'", TextView.class);
    // Field names and ids follow no single pattern (mDelect uses text_delectOne, mProvince uses
    // modes_transportation_content_province), so search by id when changing the layout.
    target.mDelect = Utils.findRequiredViewAsType(source, R.id.text_delectOne, "field 'mDelect'", TextView.class);
    target.mDelectTwo = Utils.findRequiredViewAsType(source, R.id.text_delectTwo, "field 'mDelectTwo'", TextView.class);
    target.mStartPlace = Utils.findRequiredViewAsType(source, R.id.start_place, "field 'mStartPlace'", TextView.class);
    target.mEndPlace = Utils.findRequiredViewAsType(source, R.id.end_place, "field 'mEndPlace'", TextView.class);
    target.mDepartureDate = Utils.findRequiredViewAsType(source, R.id.departure_date, "field 'mDepartureDate'", TextView.class);
    target.mTransportationContent = Utils.findRequiredViewAsType(source, R.id.modes_transportation_content, "field 'mTransportationContent'", EditText.class);
    target.mTransportationContentTwo = Utils.findRequiredViewAsType(source, R.id.modes_transportation_contentTwo, "field 'mTransportationContentTwo'", EditText.class);
    target.mTransportationContentThree = Utils.findRequiredViewAsType(source, R.id.modes_transportation_contentThree, "field 'mTransportationContentThree'", EditText.class);
    // The province entries are typed as Button, and the cast inside findRequiredViewAsType fails
    // if the layout declares them as another class.
    target.mProvince = Utils.findRequiredViewAsType(source, R.id.modes_transportation_content_province, "field 'mProvince'", Button.class);
    target.mProvinceTwo = Utils.findRequiredViewAsType(source, R.id.modes_transportation_content_provinceTwo, "field 'mProvinceTwo'", Button.class);
    target.mProvinceThree = Utils.findRequiredViewAsType(source, R.id.modes_transportation_content_provinceThree, "field 'mProvinceThree'", Button.class);
    target.mAddTransportation = Utils.findRequiredViewAsType(source, R.id.btn_AddTransportation, "field 'mAddTransportation'", Button.class);
    // Both layouts must exist in the hierarchy. A missing one aborts construction after the
    // earlier fields have already been set.
    target.mRlayoutTwo = Utils.findRequiredViewAsType(source, R.id.Rlayout_transportationTwo, "field 'mRlayoutTwo'", RelativeLayout.class);
    target.mRlayoutThree = Utils.findRequiredViewAsType(source, R.id.Rlayout_transportationThree, "field 'mRlayoutThree'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransportInfoView target = this.target;
    // Reaching this point with null means unbind() already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mModesTransportation = null;
    target.mModesTransportationTwo = null;
    target.mModesTransportationThree = null;
    target.mDelect = null;
    target.mDelectTwo = null;
    target.mStartPlace = null;
    target.mEndPlace = null;
    target.mDepartureDate = null;
    target.mTransportationContent = null;
    target.mTransportationContentTwo = null;
    target.mTransportationContentThree = null;
    target.mProvince = null;
    target.mProvinceTwo = null;
    target.mProvinceThree = null;
    target.mAddTransportation = null;
    target.mRlayoutTwo = null;
    target.mRlayoutThree = null;
  }
}
