/*
 * Changes the wallet password. The old password is typed into an EditText and the new one into a
 * grid password view. The OK button runs local checks, and only input that passes them is sent to
 * MineAPI.setWalletPwd. On success the screen closes with a confirmation toast; on failure the
 * request error is shown and the screen stays open for another try. The phone text dials a fixed
 * service number.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.CheckUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.function.base.FrameActivity;

public class MineWalletModifyPasswordsActivity extends FrameActivity implements View.OnClickListener {


    GridPasswordView gridPasswordView;
    EditText old_pwd;
    Button ok_btn;
    TextView client_phone;
    Toolbar mToolbar;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_modify_wallet_passwords);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        gridPasswordView = (GridPasswordView) findViewById(R.id.new_pwd);
        old_pwd = (EditText) findViewById(R.id.old_pwd);
        ok_btn = (Button) findViewById(R.id.ok);
        client_phone = (TextView) findViewById(R.id.phone);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.mine_wallet_modify_pwd));
    }

    @Override
    protected void initListener() {
        ok_btn.setOnClickListener(this);
        client_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone:
                // Dials a hard-coded number string, not a string resource.
                telPhone("400-000-0000");
                break;
            case R.id.ok:
                checkRequireForWalletPwd();
                break;
            default:
                break;
        }
    }

    private void checkRequireForWalletPwd() {
        // Both inputs are trimmed, so whitespace-only input counts as empty and leading or
        // trailing spaces do not count toward the length.
        String oldPassword = old_pwd.getText().toString().trim();
        String newPassword = gridPasswordView.getPassWord().trim();
        // Checks run in order and stop at the first failure: empty old password, empty new
        // password, then any length other than six. For example, a five-character new password
        // shows the six-digit prompt and sends nothing.
        if (CheckUtil.isNull(oldPassword)) {
            showToast("请输入旧密码");
        } else if (CheckUtil.isNull(newPassword)) {
            showToast("密码不能为空");
        } else if (newPassword.length() != 6) {
            showToast("请输入6位钱包密码");
        } else {
            setUpdataPwd(oldPassword, newPassword);
        }
    }

    /**
     * 修改钱包密码
     *
     * @param oldPwd
     * @param password
     */
    private void setUpdataPwd(String oldPwd, String password) {
        showLoadingDialog();
        // The loading dialog is hidden in both callbacks. On success the activity is finished
        // first and the success toast is raised after.
        MineAPI.getInstance().setWalletPwd(oldPwd, password, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                finish();
                showToast("修改钱包密码成功");
            }

            @Override
            public void onReqFailed(String errorNo, String errorMsg) {
                hideLoadingDialog();
                showRequestToast(errorNo, errorMsg);
            }
        });
    }
}
