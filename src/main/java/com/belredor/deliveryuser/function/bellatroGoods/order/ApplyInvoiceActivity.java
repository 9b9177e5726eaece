/*
 * Collects invoice details for one order and sends an invoice request through OrderAPISingleton.
 * The order number and price come from the launching intent, and the price pre-fills the amount
 * field, which the user can still edit. A tap on the apply button reads and trims all five fields.
 * It shows a short toast at the first empty field or a phone number that PatternUtils rejects;
 * otherwise it submits the request. On a success code the activity sets RESULT_OK for its caller
 * but stays open.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.OrderAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.utils.PatternUtils;
import com.belredor.deliveryuser.utils.ToastUtils;

public class ApplyInvoiceActivity extends BaseUserActivity implements View.OnClickListener {
    private EditText etTT;
    private EditText etDZ;
    private EditText etYSJE;
    private EditText etLXR;
    private EditText etLXDH;
    private Button btApply;

    /**
     * Both are read from intent extras in setUpData. orderNum is passed through to the request
     * unchanged.
     */
    private String orderNum, price;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_apply_invoice, R.string.ApplyInvoiceTitle);
    }

    @Override
    protected void setUpView() {
        btApply = (Button)findViewById(R.id.bt_apply);
        etTT = (EditText)findViewById(R.id.et_tt);
        etDZ = (EditText)findViewById(R.id.et_dz);
        etYSJE = (EditText)findViewById(R.id.et_ysje);
        etLXR = (EditText)findViewById(R.id.et_lxr);
        etLXDH = (EditText)findViewById(R.id.et_lxdz);

        // Only the apply button is registered with this listener, so onClick does not check the
        // view id.
        btApply.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        orderNum = getIntent().getStringExtra("orderNum");
        price = getIntent().getStringExtra("price");
        // Because of this pre-fill, the amount check in onClick passes unless the user clears the
        // field.
        etYSJE.setText(price);
    }

    @Override
    public void onClick(View v) {
        String name = etTT.getText().toString().trim();
        String freight = etYSJE.getText().toString().trim();
        String connector = etLXR.getText().toString().trim();
        String tel = etLXDH.getText().toString().trim();
        String address = etDZ.getText().toString().trim();

        // The checks run in a fixed order, so only the first failure is reported. For example, an
        // empty first field plus a bad phone number shows only the first field's toast.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastShort(this, "请输入抬头");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.showToastShort(this, "请输入邮寄地址");
        } else if (TextUtils.isEmpty(freight)) {
            ToastUtils.showToastShort(this, "请输入运输金额");
        } else if (TextUtils.isEmpty(connector)) {
            ToastUtils.showToastShort(this, "请输入联系人名字");
        } else if (TextUtils.isEmpty(tel)) {
            ToastUtils.showToastShort(this, "请输入联系电话");
        } else if (!PatternUtils.isPhone(tel)) {
            ToastUtils.showToastShort(this, "请输入正确的联系电话");
        } else {
            // This is reached only when every trimmed field is non-empty and the phone value
            // passes PatternUtils.isPhone.
            getOrderBil(orderNum, name, freight, connector, tel, address);
        }
    }

    private void getOrderBil(String orderNum, String name, String freight,
                             String connector, String tel, String address) {
        OrderAPISingleton.getInstance().getApplyBill(orderNum, name, freight, connector, tel, address, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // Success means the response code equals Code.DYCG. Any other code shows the
                // server's msg text instead.
                if (jsonResponse != null && jsonResponse.code.equals(Code.DYCG)) {
                    ToastUtils.showToastShort(ApplyInvoiceActivity.this, "发票申请成功！");
                    // This records the result for the caller only. The activity does not finish
                    // here, so the user returns manually.
                    setResult(RESULT_OK);
                } else {
                    ToastUtils.showToastShort(ApplyInvoiceActivity.this, "" + jsonResponse.msg);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // On a failed request, the errorMsg supplied by the callback is shown as given.
                ToastUtils.showToastShort(ApplyInvoiceActivity.this, errorMsg);
            }
        });
    }
}
