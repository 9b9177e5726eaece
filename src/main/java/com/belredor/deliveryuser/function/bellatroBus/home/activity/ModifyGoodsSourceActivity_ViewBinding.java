/*
 * Attaches the goods-source editing form to its activity. The toolbar, route and time texts,
 * goods-name and remark grids, car type and length views, weight, volume and price inputs,
 * insurance, payment, invoice and agreement controls, and the release button are each found by id
 * and stored in the activity's fields. The constructor does every lookup at once, so the layout
 * must contain each id listed or binding stops at the first absent one. unbind drops the target
 * and then clears the same fields, leaving the activity without references to these views.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.utils.ListViewForScrollView;
import com.belredor.deliveryuser.widgets.view.MyGridView;

public class ModifyGoodsSourceActivity_ViewBinding implements Unbinder {
  private ModifyGoodsSourceActivity target;

  @UiThread
  public ModifyGoodsSourceActivity_ViewBinding(ModifyGoodsSourceActivity target) {
    // Uses the window's decor view as the root, which holds the form only once the activity's
    // content view is in place. Calling this earlier fails at the first required lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyGoodsSourceActivity_ViewBinding(ModifyGoodsSourceActivity target, View source) {
    this.target = target;

    // Lookups run top to bottom. The first id missing from source, or present with a different
    // view class, stops the constructor with an exception carrying the quoted field description,
    // and the fields after that point stay unassigned.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Several fields take ids whose names differ from the field, such as tvTime from
    // delivery_time, edGoodsType from goods_info and list from goodsSourceList. Renaming a layout
    // id means editing the id argument, not the quoted text.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.delivery_time, "field 'tvTime'", TextView.class);
    target.mGoodsInfoLayout = Utils.findRequiredViewAsType(source, R.id.goods_info_layout, "field 'mGoodsInfoLayout'", LinearLayout.class);
    target.tvStartPlace = Utils.findRequiredViewAsType(source, R.id.start_place, "field 'tvStartPlace'", TextView.class);
    target.tvEndPlace = Utils.findRequiredViewAsType(source, R.id.end_place, "field 'tvEndPlace'", TextView.class);
    target.ivPlaceAdd = Utils.findRequiredViewAsType(source, R.id.end_place_add, "field 'ivPlaceAdd'", ImageView.class);
    target.edGoodsType = Utils.findRequiredViewAsType(source, R.id.goods_info, "field 'edGoodsType'", EditText.class);
    target.ivGoodsName = Utils.findRequiredViewAsType(source, R.id.ivGoodsName, "field 'ivGoodsName'", ImageView.class);
    target.rl_goodType = Utils.findRequiredViewAsType(source, R.id.rl_goodType, "field 'rl_goodType'", RelativeLayout.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tvCarType, "field 'tvCarType'", TextView.class);
    target.tvCarLength = Utils.findRequiredViewAsType(source, R.id.car_length, "field 'tvCarLength'", TextView.class);
    target.edGoodsWeight = Utils.findRequiredViewAsType(source, R.id.edGoodsWeight, "field 'edGoodsWeight'", EditText.class);
    target.edGoodsVolume = Utils.findRequiredViewAsType(source, R.id.edGoodsVolume, "field 'edGoodsVolume'", EditText.class);
    target.edRemark = Utils.findRequiredViewAsType(source, R.id.edRemark, "field 'edRemark'", EditText.class);
    // MyGridView here, and ListViewForScrollView further down, are app classes, so the views under
    // these ids must be instances of those classes for the cast to pass.
    target.remark_gridview = Utils.findRequiredViewAsType(source, R.id.remark_gridview, "field 'remark_gridview'", MyGridView.class);
    target.releaseBtn = Utils.findRequiredViewAsType(source, R.id.releaseBtn, "field 'releaseBtn'", Button.class);
    target.goodsName_gridview = Utils.findRequiredViewAsType(source, R.id.goodsName_gridview, "field 'goodsName_gridview'", MyGridView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.goodsSourceList, "field 'list'", ListViewForScrollView.class);
    // The RadioGroup fields here and at rgInsurance and rg_PayMethod are bound from their own ids,
    // separately from the RadioButton fields, so each group id must be present in the layout as
    // well as each button id.
    target.rg_carType = Utils.findRequiredViewAsType(source, R.id.rg_carType, "field 'rg_carType'", RadioGroup.class);
    target.rgInsurance = Utils.findRequiredViewAsType(source, R.id.rgInsurance, "field 'rgInsurance'", RadioGroup.class);
    target.rb_PurchaseInsurance =
        Utils.findRequiredViewAsType(source, R.id.rb_PurchaseInsurance, "field 'rb_PurchaseInsurance'", RadioButton.class);
    target.rb_platformInsurance =
        Utils.findRequiredViewAsType(source, R.id.rb_platformInsurance, "field 'rb_platformInsurance'", RadioButton.class);
    // rl_insurance_type is cast to LinearLayout. For every lookup, the class argument, not the
    // field name, decides which view type is accepted.
    target.rl_insurance_type = Utils.findRequiredViewAsType(source, R.id.rl_insurance_type, "field 'rl_insurance_type'", LinearLayout.class);
    target.tvGoodsType = Utils.findRequiredViewAsType(source, R.id.goods_type, "field 'tvGoodsType'", TextView.class);
    target.cbAll_risks = Utils.findRequiredViewAsType(source, R.id.cbAll_risks, "field 'cbAll_risks'", CheckBox.class);
    target.cbBasic_risks = Utils.findRequiredViewAsType(source, R.id.cbBasic_risks, "field 'cbBasic_risks'", CheckBox.class);
    target.tv_transportLine = Utils.findRequiredViewAsType(source, R.id.transport_line, "field 'tv_transportLine'", TextView.class);
    target.rbCarpooling = Utils.findRequiredViewAsType(source, R.id.rbCarpooling, "field 'rbCarpooling'", RadioButton.class);
    target.rbVehicle = Utils.findRequiredViewAsType(source, R.id.rbVehicle, "field 'rbVehicle'", RadioButton.class);
    target.edGoodsPrice = Utils.findRequiredViewAsType(source, R.id.edGoodsPrice, "field 'edGoodsPrice'", EditText.class);
    target.cbOftenGoods = Utils.findRequiredViewAsType(source, R.id.cbOftenGoods, "field 'cbOftenGoods'", CheckBox.class);
    target.cb_publish = Utils.findRequiredViewAsType(source, R.id.cb_publish, "field 'cb_publish'", CheckBox.class);
    target.tvPublishAgreement = Utils.findRequiredViewAsType(source, R.id.tvPublishAgreement, "field 'tvPublishAgreement'", TextView.class);
    target.ll_isOrdinary = Utils.findRequiredViewAsType(source, R.id.ll_isOrdinary, "field 'll_isOrdinary'", LinearLayout.class);
    target.rg_PayMethod = Utils.findRequiredViewAsType(source, R.id.rg_PayMethod, "field 'rg_PayMethod'", RadioGroup.class);
    target.rbOnLinePay = Utils.findRequiredViewAsType(source, R.id.rbOnLinePay, "field 'rbOnLinePay'", RadioButton.class);
    target.rbOfflinePay = Utils.findRequiredViewAsType(source, R.id.rbOfflinePay, "field 'rbOfflinePay'", RadioButton.class);
    target.cbInvoice = Utils.findRequiredViewAsType(source, R.id.cbInvoice, "field 'cbInvoice'", CheckBox.class);
    target.rlInvoice = Utils.findRequiredViewAsType(source, R.id.rlInvoice, "field 'rlInvoice'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyGoodsSourceActivity target = this.target;
    // A repeated unbind throws here, since the first call nulls target before the field clearing
    // starts.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset to null in the same order, which drops the
    // activity's references to the form's views. A lookup added above needs a matching line here.
    target.toolbar = null;
    target.tvTime = null;
    target.mGoodsInfoLayout = null;
    target.tvStartPlace = null;
    target.tvEndPlace = null;
    target.ivPlaceAdd = null;
    target.edGoodsType = null;
    target.ivGoodsName = null;
    target.rl_goodType = null;
    target.tvCarType = null;
    target.tvCarLength = null;
    target.edGoodsWeight = null;
    target.edGoodsVolume = null;
    target.edRemark = null;
    target.remark_gridview = null;
    target.releaseBtn = null;
    target.goodsName_gridview = null;
    target.list = null;
    target.rg_carType = null;
    target.rgInsurance = null;
    target.rb_PurchaseInsurance = null;
    target.rb_platformInsurance = null;
    target.rl_insurance_type = null;
    target.tvGoodsType = null;
    target.cbAll_risks = null;
    target.cbBasic_risks = null;
    target.tv_transportLine = null;
    target.rbCarpooling = null;
    target.rbVehicle = null;
    target.edGoodsPrice = null;
    target.cbOftenGoods = null;
    target.cb_publish = null;
    target.tvPublishAgreement = null;
    target.ll_isOrdinary = null;
    target.rg_PayMethod = null;
    target.rbOnLinePay = null;
    target.rbOfflinePay = null;
    target.cbInvoice = null;
    target.rlInvoice = null;
  }
}
