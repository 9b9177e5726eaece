/*
 * Collects the cargo details for an insurance order: goods name, declared value, quantity with
 * unit, and package code. It shows a rate and premium supplied from outside, and checks the form
 * before submission. The constructor inflates the layout into the view itself, looks up every
 * child and wires the click handlers. The hosting screen pushes the rate and premium in through
 * the setters and reads the fields back through the getters. Unit and package code are picked from
 * list dialogs rather than typed, and tapping the confirm button hands control to the hosting
 * activity's commitInsurance.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatro.frameworkxutil.activity.WebViewActivity;
import com.bellatro.frameworkxutil.util.CheckUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.find.activity.PiccActivity;
import com.belredor.deliveryuser.utils.BellatroUtil;

import java.text.DecimalFormat;

public class InsuranceInfoView extends RelativeLayout implements View.OnClickListener {
  public String TAG = "InsuranceInfoView";
  private Context context;
  EditText mValueGoods;
  TextView mInsurancePremiumRate, mPremiumUnit, mPremium;
  EditText mGoodsName;
  CheckBox mCheck;
  Button mOk;
  EditText value_goodsName;
  TextView value_goodsName_unit;
  TextView value_package;
  RelativeLayout rl_package;
  private BellatroUtil bellatroUtil;
  private DecimalFormat moneyFormat;
  /**
   * Rate in per mille, matching the " ‰" suffix it is shown with; getInsuranceRate returns 0 until
   * setInsuranceRate is called.
   */
  private double insuranceRate;
  private double goodsValue;
  private double insuranceCost;
  TextView mPiccAgreement;

  public InsuranceInfoView(Context context) {
    this(context, null);
  }

  public InsuranceInfoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public InsuranceInfoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;

    // Passing true attaches the inflated children to this view, so the findViewById calls below
    // resolve against this view's own tree.
    LayoutInflater.from(context).inflate(R.layout.module_picc_insurance_info, this, true);

    mValueGoods = (EditText) findViewById(R.id.value_goods);
    mInsurancePremiumRate = (TextView) findViewById(R.id.insurance_premium_rate);
    mPremiumUnit = (TextView) findViewById(R.id.premium_unit);
    mPremium = (TextView) findViewById(R.id.Premium);
    mGoodsName = (EditText) findViewById(R.id.goods_name);
    mCheck = (CheckBox) findViewById(R.id.check);
    mOk = (Button) findViewById(R.id.ok);
    value_goodsName = (EditText) findViewById(R.id.value_goodsName);
    value_goodsName_unit = (TextView) findViewById(R.id.value_goodsName_unit);
    value_package = (TextView) findViewById(R.id.value_package);
    rl_package = (RelativeLayout) findViewById(R.id.rl_package);
    mPiccAgreement = (TextView) findViewById(R.id.picc_agreement);
    bellatroUtil = BellatroUtil.getInstance(context);
    moneyFormat = new DecimalFormat("##0.00");
    initListener();
    insuranceRate = 0;
  }

  protected void showToast(String str) {
    Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
  }

  /**
   * Joins the trimmed quantity to the unit label with no separator, e.g. quantity " 5 " and unit
   * "t" give "5t"; an empty unit label leaves just the number.
   */
  public String getGoodsWegiht() {//货物重量
    return value_goodsName.getText().toString().trim() + value_goodsName_unit.getText().toString();
  }

  public String getPackageCode() {//包装代码
    return value_package.getText().toString().trim();
  }

  public void setGoodsName(String goodsName) {
    mGoodsName.setText(goodsName);
  }

  public String getGoodsName() {
    return mGoodsName.getText().toString();
  }

  public String getGoodsValue() {
    return mValueGoods.getText().toString();
  }

  public double getInsuranceRate() {
    return insuranceRate;
  }

  /**
   * Only changes the displayed premium text and stores no number, so getInsuranceCost returns
   * exactly the string passed here.
   */
  public void setInsuranceCost(String insuranceRate) {
    mPremium.setText(insuranceRate);
  }

  public void setInsuranceRate(double insuranceRate) {
    this.insuranceRate = insuranceRate;
    // The double is printed with Java's default conversion, so 3.0 is shown as "3.0 ‰" and 0.35 as
    // "0.35 ‰".
    mInsurancePremiumRate.setText(insuranceRate + " ‰");
  }

  public String getInsuranceCost() {
    return mPremium.getText().toString();
  }

  /**
   * Checks run in a fixed order and stop at the first failure, showing one toast for it. A true
   * result also leaves the parsed declared value in goodsValue.
   */
  public boolean validationData() {
    if (CheckUtil.isNull(mGoodsName.getText().toString())) {
      showToast("货物名称不能为空");
      return false;
    }
    if (CheckUtil.isNull(mValueGoods.getText().toString())) {
      showToast("货物价值不能为空");
      return false;
    }
    if (CheckUtil.isNull(value_goodsName.getText().toString().trim())) {
      showToast("货物数量不能为空");
      return false;
    }
    if (CheckUtil.isNull(value_package.getText().toString().trim())) {
      showToast("包装代码不能为空");
      return false;
    }
    if (!mCheck.isChecked()) {
      showToast("请勾选我已阅读并同意（国内货运保险条款)");
      return false;
    }

    // setInsuranceRate always writes non-empty text, so an empty rate here means the setters have
    // not filled these fields for the current input.
    if (CheckUtil.isNull(mInsurancePremiumRate.getText().toString()) || CheckUtil.isNull(mPremium.getText().toString())) {
      showToast("请重新输入货物价值，以便获取费率和保费");
      return false;
    }
    // Double.valueOf throws NumberFormatException on non-numeric text, which is reported as a
    // failed check.
    try {
      goodsValue = Double.valueOf(mValueGoods.getText().toString());
    } catch (NumberFormatException e) {
      showToast("货物价值格式不正确");
      return false;
    }
    return true;
  }

  private void initListener() {
    mPiccAgreement.setOnClickListener(this);
    mOk.setOnClickListener(this);
    value_goodsName_unit.setOnClickListener(this);
    rl_package.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    Intent intent;
    switch (v.getId()) {
      case R.id.picc_agreement://协议
        intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", "国内货运保险条款");
        intent.putExtra("url", "http://www.insurance-terms.example/protocol/insurance/premiumExplainApp.html");
        context.startActivity(intent);
        break;

      // The hosting context is cast to PiccActivity, so this view must live inside that activity;
      // under any other host the tap throws ClassCastException.
      case R.id.ok://保险确认
        ((PiccActivity) context).commitInsurance();
        break;

      case R.id.value_goodsName_unit://货物单位选择
        // The tag of the chosen entry replaces the unit label, which getGoodsWegiht then appends
        // to the quantity.
        bellatroUtil.showListDialogWithHot(context, R.array.weight_unit, "请选择货物单位", new DialogWithList.OnSelectedListener() {
          @Override
          public void setOnSelectedListener(int which, String tag) {
            value_goodsName_unit.setText(tag);
          }
        });
        break;

      case R.id.rl_package://包装代码选择
        // The tag of the chosen entry becomes the package code that getPackageCode returns and
        // validationData requires.
        bellatroUtil.showListDialogWithHot(context, R.array.package_code, "请选择包装代码", new DialogWithList.OnSelectedListener() {
          @Override
          public void setOnSelectedListener(int which, String tag) {
            value_package.setText(tag);
          }
        });
        break;

      default:
        break;
    }
  }

}
