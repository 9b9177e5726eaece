/*
 * Sends money from the wallet to another user, chosen either by a typed account or by a scanned
 * code, then hands off to a password screen to finish. The caller's "wallet_transfer" extra picks
 * the mode: 807 shows the account field, and 808 shows the scanned payee and loads that payee's
 * profile. In account mode, typing an 11-character number starts a server check whose outcome is
 * kept in description; in scan mode the payee's mobile comes from the profile. checkRequire uses
 * these results to decide whether OK may proceed, then opens MineWalletCheckPwdActivity with the
 * transfer details.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.JsonUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.bean.DriverProfile;
import com.belredor.deliveryuser.bean.GoodsProfile;
import com.belredor.deliveryuser.enums.UserType;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.utils.UniversalImageLoaderUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wallet——TransferActivity
 */
public class MineWalletTransferActivity extends FrameActivity implements View.OnClickListener {

    Toolbar mToolbar;
    EditText mAccountEt;
    EditText mAmountEt;
    EditText mMessageEt;
    Button mOkBtn;
    ImageView mAvatar;
    TextView mCodeName;
    LinearLayout mScanCodeContainer;
    TextView mNameTv;
    /**
     * Payee id parsed from the scanned content; it stays 0 if the content does not match the
     * expected form.
     */
    private long customerId;
    /**
     * Payee mobile: the typed account in 807 mode, or the number from the loaded profile in 808
     * mode. checkRequire validates it and forwards it.
     */
    private String phone;
    private int type;
    /**
     * Result of the last account check: null before any check, "" after a success, and the
     * server's error text after a failure. Any non-empty value blocks the transfer.
     */
    private String description = null;
    private int userType;
    /**
     * 0 for an account transfer and 1 for a scan transfer; the value is forwarded to the password
     * screen.
     */
    private int transferType;

    @Override
    protected void receiveDataFromPreActivity() {
        Bundle bundle = getIntent().getExtras();
        type = bundle.getInt("wallet_transfer");
        if (type == 808) {
            String content = bundle.getString("content");
            // Scanned content must be three comma-separated fields starting with "bellatro". For
            // example, "bellatro,123,2" gives customerId 123 and userType 2. Other content leaves
            // both at 0.
            if (content.split(",").length == 3 && content.startsWith("bellatro")) {
                customerId = StringUtil.toLong(content.split(",")[1]);
                userType = StringUtil.toInt(content.split(",")[2]);
            }
        }
    }

    @Override
    protected void initData() {
        // A profile is loaded only in 808 mode and only for a recognised user type; an unparsed or
        // unknown userType leaves the payee area empty.
        if (type == 808 && userType == UserType.Goods.getKey()) {
            getGoodsProfile();
        } else if (type == 808 && userType == UserType.Driver.getKey()) {
            getDriverProfile();
        }
    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_wallet_transfer);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mAccountEt = (EditText) findViewById(R.id.account);
        mNameTv = (TextView) findViewById(R.id.name);
        mAmountEt = (EditText) findViewById(R.id.amount);
        mMessageEt = (EditText) findViewById(R.id.message);
        mOkBtn = (Button) findViewById(R.id.ok);
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mCodeName = (TextView) findViewById(R.id.code_name);
        mScanCodeContainer = (LinearLayout) findViewById(R.id.scan_code_container);

        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.title_activity_mine_wallet_transfer));

        // Any other type value leaves both views as laid out in the layout file and transferType
        // at 0.
        if (type == 807) {
            mScanCodeContainer.setVisibility(View.GONE);
            mAccountEt.setVisibility(View.VISIBLE);
            transferType = 0;
            getSupportActionBar().setTitle("账号转账");
        } else if (type == 808) {
            mScanCodeContainer.setVisibility(View.VISIBLE);
            mAccountEt.setVisibility(View.GONE);
            transferType = 1;
            getSupportActionBar().setTitle("扫码转账");
        }
        // The watcher is attached in both modes, although the account field is hidden in scan
        // mode.
        mAccountEt.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            phone = s.toString();
            // phone follows every edit, but the check runs only when the text is exactly 11
            // characters long. A later shorter edit therefore keeps the "" description from an
            // earlier successful check.
            if (phone.length() == 11) {
                preference.putString("changePhone", phone);
                checkCustomerAccount();
            }
        }
    };

    @Override
    protected void initListener() {
        mOkBtn.setOnClickListener(this);

    }

    private void checkCustomerAccount() {
        showLoadingDialog();
        MineAPI.getInstance().checkCustomerAccount(phone, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                String customerName;
                try {
                    // The response data is turned back into JSON to read customerName. If the key
                    // is missing, the name line stays hidden but the check still counts as passed.
                    customerName = new JSONObject(JsonUtil.toJson(jsonResponse.data)).getString("customerName");
                    mNameTv.setText("姓名:" + customerName);
                    mNameTv.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                description = "";
                showToast("验证成功");
                hideLoadingDialog();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // Concatenation turns a null message into the text "null", so every failure leaves
                // a non-empty description that blocks checkRequire.
                description = errorMsg + "";
                showRequestToast(status, errorMsg);
                hideLoadingDialog();
            }
        });
    }

    private void getDriverProfile() {
        MineAPI.getInstance().getDriverProfile(customerId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                DriverProfile driverProfile = jsonResponse.getData(DriverProfile.class);
                if (driverProfile != null) {
                    ImageLoader.getInstance().displayImage(bellatroUtil.getThumbnailUrl(driverProfile.getHeadPortrait()), mAvatar, UniversalImageLoaderUtil.getInstance());
                    mCodeName.setText(driverProfile.getCustomerName() + "(" + driverProfile.getMobile() + ")");
                    // In scan mode this is where phone is set for a driver payee; if the request
                    // fails, phone stays null and checkRequire asks for an account.
                    phone = driverProfile.getMobile();
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    private void getGoodsProfile() {
        MineAPI.getInstance().getGoodsProfile(customerId, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                GoodsProfile goodsProfile = jsonResponse.getData(GoodsProfile.class);
                if (goodsProfile != null) {
                    ImageLoader.getInstance().displayImage(bellatroUtil.getThumbnailUrl(goodsProfile.getHeadPortrait()), mAvatar, UniversalImageLoaderUtil.getInstance());
                    mCodeName.setText(goodsProfile.getCustomerName() + "(" + goodsProfile.getMobile() + ")");
                    // Same as the driver case: a failed request leaves phone unset.
                    phone = goodsProfile.getMobile();
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    private void checkRequire() {
        String tradingAmount = mAmountEt.getText().toString();
        String remark = mMessageEt.getText().toString();
        // 验证是否是给自己转账
        if (preference.getString("mobile").equals(phone)) {
            showToast("不能给自己转账");
            return;
        }
        if (StringUtil.isEmpty(tradingAmount)) {
            showToast("请输入转账金额");
            return;
        }
        // Same 20000 limit as recharge; for example "20001" is refused.
        if (StringUtil.toDouble(tradingAmount) > 20000) {
            showToast("转账金额超出额度");
            return;
        }
        // In scan mode description stays null, so this check never blocks there.
        if (!StringUtil.isEmpty(description)){
            showToast(description);
            return;
        }

        // 手机号码验证
        if (StringUtil.isEmpty(phone) || !StringUtil.isMobile(phone)) {
            if (StringUtil.isEmpty(phone)) {
                showToast("请输入收款人账号");
            } else {
                showToast(R.string.wrong_phone_format);
            }
            return;
        }
        // 跳转密码输入页面
        Bundle bundle = new Bundle();
        // The password screen receives every detail needed for the transfer, and this activity
        // does not wait for a result.
        bundle.putInt("mine_wallet_check_pwd", 789);
        bundle.putString("mobile", phone);
        bundle.putString("tradingAmount", tradingAmount);
        bundle.putString("remark", remark);
        bundle.putInt("transferType", transferType);
        openActivity(MineWalletCheckPwdActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                checkRequire();
                break;
            default:
                break;
        }
    }
}
