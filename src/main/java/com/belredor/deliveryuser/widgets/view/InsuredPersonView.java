/*
 * Form for the insured party: name, contact phone, and either an ID card number or a business
 * licence number, chosen with a pair of radio buttons. The constructor inflates the layout and
 * registers a checked-change listener that swaps which number field is visible and relabels the
 * hint. Getters return the raw or trimmed field text. validationData applies only the checks for
 * whichever radio button is checked and stops at the first failure.
 */
package com.belredor.deliveryuser.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatro.frameworkxutil.util.CheckUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.utils.IdCardValidateUtil;
import com.belredor.deliveryuser.utils.BellatroUtil;

public class InsuredPersonView extends RelativeLayout {
  public String TAG = "InsuredPersonView";
  private Context context;
  EditText mCustomerName, mContactPhone, mIdCard, mIdLicenceHint;
  TextView tvHint;
  RadioGroup rg_info;
  RadioButton rbInsurantLicence, rbIdCar;

  public InsuredPersonView(Context context) {
    this(context, null);
  }

  public InsuredPersonView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public InsuredPersonView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    // The two-argument inflate attaches the layout to this view and returns this view, so
    // rootView.findViewById searches the same tree as a plain findViewById.
    View rootView = LayoutInflater.from(context).inflate(R.layout.module_picc_insured_person, this);
    mCustomerName = (EditText) rootView.findViewById(R.id.customer_name);
    mContactPhone = (EditText) rootView.findViewById(R.id.contact_phone);
    mIdCard = (EditText) rootView.findViewById(R.id.text_idcard);
    mIdLicenceHint = (EditText) rootView.findViewById(R.id.text_Licence);
    tvHint = (TextView) rootView.findViewById(R.id.tvHint);
    rg_info = (RadioGroup) rootView.findViewById(R.id.rg_info);
    rbInsurantLicence = (RadioButton) rootView.findViewById(R.id.rbInsurantLicence);
    rbIdCar = (RadioButton) rootView.findViewById(R.id.rbIdCar);
    // Field initialisers run right after super(), so onCheckedChangeListener is already assigned
    // when it is registered here.
    rg_info.setOnCheckedChangeListener(onCheckedChangeListener);
  }

  private RadioGroup.OnCheckedChangeListener onCheckedChangeListener =
          new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
              switch (id) {
                // While this button is checked, only the ID card field is visible and the licence
                // field is hidden. Each case re-reads isChecked rather than trusting the id alone.
                case R.id.rbIdCar:
                  //身份证
                  mIdCard.setVisibility(rbIdCar.isChecked() ? VISIBLE : GONE);
                  mIdLicenceHint.setVisibility(!rbIdCar.isChecked() ? VISIBLE : GONE);
                  tvHint.setText(rbIdCar.isChecked() ? "身份证号码" : "营业执照");
                  break;
                // Mirror of the ID case: the licence field is shown and the ID card field hidden
                // while this button is checked.
                case R.id.rbInsurantLicence:
                  //营业执照
                  mIdCard.setVisibility(rbInsurantLicence.isChecked() ? GONE : VISIBLE);
                  mIdLicenceHint.setVisibility(rbInsurantLicence.isChecked() ? VISIBLE : GONE);
                  tvHint.setText(rbInsurantLicence.isChecked() ? "营业执照号码" : "身份证号码");
                  break;
                default:
                  break;
              }
            }
          };

  public String getIdCard() {
    return mIdCard.getText().toString().trim();
  }

  public String getIdLicence() {
    return mIdLicenceHint.getText().toString().trim();
  }

  public String getCustomerName() {
    return mCustomerName.getText().toString();
  }

  public String getContactPhone() {
    return mContactPhone.getText().toString();
  }

  /**
   * Reads the same customer-name field as getCustomerName; there is no separate contact-name
   * input.
   */
  public String getLinkName() {
    return mCustomerName.getText().toString();
  }

  public void setCustomerName(String customerName) {
    mCustomerName.setText(customerName);
  }

  public void setContactPhone(String contactPhone) {
    mContactPhone.setText(contactPhone);
  }

  public void setIdCard(String contactNum) {
    mIdCard.setText(contactNum);
  }

  protected void showToast(String str) {
    Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
  }

  /**
   * 数据校验，检验输入数据是否符合标准
   *
   * @return 是否通过标准
   */
  public boolean validationData() {
    // Name and phone are required whatever document type is chosen. The number checks below depend
    // on the checked radio button, so if neither is checked they are all skipped.
    if (CheckUtil.isNull(mCustomerName.getText().toString().trim())) {
      showToast("客户名称不能为空");
      return false;
    }
    if (CheckUtil.isNull(mContactPhone.getText().toString().trim())) {
      showToast("联系电话不能为空");
      return false;
    }
    if (rbIdCar.isChecked() && CheckUtil.isNull(mIdCard.getText().toString().trim())) {
      showToast("身份证号码不能为空");
      return false;
    }
    // When IdCardValidateUtil.Check rejects the number, this returns false without a toast of its
    // own.
    if (rbIdCar.isChecked() && !IdCardValidateUtil.getInstance(context).Check(mIdCard.getText().toString().trim())) {
      return false;
    }
    if (rbInsurantLicence.isChecked() && CheckUtil.isNull(mIdLicenceHint.getText().toString().trim())) {
      showToast("营业执照号码不能为空");
      return false;
    }
    // The licence number passes only if BellatroUtil.checkPasswordInput accepts it.
    if (rbInsurantLicence.isChecked() && !BellatroUtil.getInstance(context).checkPasswordInput(mIdLicenceHint.getText().toString().trim())) {
      showToast("请输入正确的营业执照号码");
      return false;
    }
    return true;
  }
}
