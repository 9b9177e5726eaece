/*
 * Collects a real name and ID card number, checks them locally and submits them through HomeAPI
 * for identity authentication. Touching the ID field brings up the keyboard from IdKeyboardUtil
 * and hides the system input method. Submit first runs validationOfData, which also copies both
 * inputs into the fields the request sends. A success opens IdentityActivity, and a failure leaves
 * the form as it is.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.CheckUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.utils.IdCardValidateUtil;
import com.belredor.deliveryuser.utils.IdKeyboardUtil;

/**
 *  描述: 个人身份认证
 */
public class AddIdentityActivity extends FrameActivity implements View.OnClickListener {

    Toolbar mToolbar;
    TextView mCallBtn;
    EditText mRealName;
    EditText mIdCardNumber;
    Button mIdentityBtn;

    /**
     * Copies of the two inputs taken by validationOfData. The submit request reads these, not the
     * EditTexts, so a validation call must refresh them before each submit.
     */
    private String realName;
    private String idCardNumber;
    private IdKeyboardUtil idKeyboardUtil;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_add_identity);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRealName = (EditText) findViewById(R.id.real_name);
        mIdCardNumber = (EditText) findViewById(R.id.id_card_number);
        mIdentityBtn = (Button) findViewById(R.id.identity_btn);
        mCallBtn = (TextView) findViewById(R.id.call_btn);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_add_identity));
        // Binds the custom keyboard to the ID field at setup. The touch listener below replaces
        // this instance with a new one on every touch.
        idKeyboardUtil = new IdKeyboardUtil(this, getApplicationContext(), mIdCardNumber);
        mIdCardNumber.setOnTouchListener(listener);
    }

    @Override
    protected void initListener() {
        mCallBtn.setOnClickListener(this);
        mIdentityBtn.setOnClickListener(this);
        // setFilters replaces any filters already on the name field with the ones
        // bellatroUtil.getNormalFilter(6) returns. The views it uses must first be found in
        // initComponent.
        mRealName.setFilters(bellatroUtil.getNormalFilter(6));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected boolean validationOfData() {
        boolean isSuccess = true;
        realName = mRealName.getText().toString();
        idCardNumber = mIdCardNumber.getText().toString();
        // An empty name ends validation with a toast, and the ID number is then not checked. Only
        // a non-empty name reaches IdCardValidateUtil, whose result alone decides the outcome;
        // this method shows no toast for a bad ID.
        if (CheckUtil.isNull(realName)) {
            showToast("姓名不能为空");
            isSuccess = false;
        } else if (!IdCardValidateUtil.getInstance(this).Check(idCardNumber)) {
            isSuccess = false;
        }
        return isSuccess;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.identity_btn:  //提交
                // A false result sends no request and shows no loading dialog.
                if (validationOfData()) {
                    showLoadingDialog();
                    HomeAPI.getInstance().submitIdCardAuthentication(realName, idCardNumber, new ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(JsonResponse jsonResponse) {
                            hideLoadingDialog();
                            showToast("提交成功");
                            openActivity(IdentityActivity.class, null);
                        }

                        @Override
                        public void onReqFailed(String errorCode, String errorMsg) {
                            // On failure the user stays here and the server's code and
                            // message are shown.
                            hideLoadingDialog();
                            showRequestToast(errorCode, errorMsg);
                        }
                    });
                }
                break;

            case R.id.call_btn:  //拨打电话
                telPhone(getString(R.string.customer_service_phone));
                break;

            default:
                break;
        }
    }

    private View.OnTouchListener listener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Each touch builds a fresh IdKeyboardUtil for the same field, shows its keyboard,
            // then hides the system input method.
            idKeyboardUtil = new IdKeyboardUtil(AddIdentityActivity.this, getApplicationContext(), mIdCardNumber);
            idKeyboardUtil.showKeyboard();
            // 使自定义键盘随处可唤起，随处可消失。防输入法占空间问题。
            idKeyboardUtil.hideSoftInputMethod();
            // Returning false leaves the touch unconsumed, so the EditText still receives it for
            // focus and cursor handling.
            return false;
        }
    };
}
