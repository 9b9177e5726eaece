/*
 * Shows a full-width prompt about the account's state that cannot be cancelled, and whose only way
 * out is the confirm button. Confirming sends a logout request with the stored account and token.
 * On an accepted reply it wipes the local store except a few kept keys and calls a second logout.
 * After that second logout it wipes the Preference store except a kept set, posts an
 * EventExitEvent and opens MainActivity. AccountStateService is stopped both on confirm and in
 * onDestroy, so leaving the screen by any path stops it.
 */
package com.belredor.deliveryuser.function.bellatroGoods.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.AuthAPI;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.function.MainActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventExitEvent;
import com.belredor.deliveryuser.function.bellatroGoods.entities.ExitApp;
import com.belredor.deliveryuser.function.bellatroGoods.service.AccountStateService;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 账号状态提示Dialog，确认后退出登录
 */
public class AccountStateDialogActivity extends Activity implements View.OnClickListener {
    /**
     * The confirm view; its click is the only path in this class that starts the logout sequence.
     */
    private TextView mDefine;
    private SPHelperUtils spHelper;
    private Preference preference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setFinishOnTouchOutside(false); //点击外部不可关闭
        setContentView(R.layout.layout_dialog_account_state);
        preference = Preference.getInstance();
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Sets the window width to the display width, so the dialog-styled activity spans the
        // screen instead of wrapping its content.
        params.width = display.getWidth();
        getWindow().setAttributes(params);
        setUpView();
        setUpData();
    }

    private void setUpView() {
        this.mDefine = (TextView) findViewById(R.id.mDefine);
        this.mDefine.setOnClickListener(this);
    }

    private void setUpData() {
        // Must be ready before any click, since exitApp reads account and token from it.
        spHelper = SPHelperUtils.make(this);
    }

    /**
     * 屏蔽back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default back handling. Together with
        // setFinishOnTouchOutside(false), the user cannot dismiss the prompt without confirming.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Runs however the activity ends, including the finish() in onClick, so the service is
        // also stopped when the system closes the screen.
        super.onDestroy();
        //关闭监听服务
        Intent finishintent = new Intent(this, AccountStateService.class);
        stopService(finishintent);
    }

    /**
     * 确定退出
     */
    @Override
    public void onClick(View view) {
        //1.退出
        exitApp();

        //2.关闭监听服务
        Intent finishintent = new Intent(this, AccountStateService.class);
        // The logout request in exitApp is asynchronous, so these lines run before its reply
        // arrives.
        stopService(finishintent);
        finish();
    }

    /**
     * 1.退出
     */
    private void exitApp() {
        //1.退出此账号请求
        String account = spHelper.getStringData("account", "");
        String token = spHelper.getStringData("token", "");
        MineAPISingleton.getInstance().getLogout(account, token, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                ExitApp exitApp = result.getData(ExitApp.class);
                // The reply code must equal Code.DYCG and ExitApp.getStatus() must be true. Any
                // other reply only shows a failure toast and leaves stored data untouched.
                if (result.code.equals(Code.DYCG) && exitApp.getStatus()) {
                    ToastUtils.showToastShort(AccountStateDialogActivity.this, "成功退出");
                    // clientid and dontUpdate are read before clear() and written back after it,
                    // so they are the only spHelper keys that survive. For example, a stored
                    // dontUpdate=true stays true while account and token are gone.
                    String clientid = spHelper.getStringData("clientid", "");
                    boolean dontUpdate = spHelper.getBooleanData("dontUpdate", false);
                    spHelper.clear();
                    spHelper.setStringData("clientid", clientid);
                    spHelper.setBooleanData("dontUpdate", dontUpdate);
                    Preference.getInstance().putBoolean("isGoosHome", false);
                    Preference.getInstance().putBoolean("isBusHome", false);
                    logout();
                } else {
                    ToastUtils.showToastShort(AccountStateDialogActivity.this, "退出失败");
                }
            }

            @Override
            public void onReqFailed(String errorNo, String strMsg) {
                ToastUtils.showToastShort(AccountStateDialogActivity.this, "网络错误");
            }
        });
    }

    /**
     * Both callbacks do the same work, so the local wipe, the EventExitEvent broadcast and the
     * jump to MainActivity happen whether or not AuthAPI's logout succeeds.
     */
    private void logout() {
        AuthAPI.getInstance().logout(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                savaData();
                EventBus.getDefault().post(new EventExitEvent("ExitEvent btn clicked"));
                Intent intent = new Intent(AccountStateDialogActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onReqFailed(String errorNo, String strMsg) {
                savaData();
                EventBus.getDefault().post(new EventExitEvent("ExitEvent btn clicked"));
                Intent intent = new Intent(AccountStateDialogActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Snapshots seven values, clears the whole Preference store, then writes the seven back. Only
     * these keys survive; isGoosHome and isBusHome, set just before, are not among them.
     */
    private void savaData() {
        //保存第一次进入状态
        boolean first_in = preference.getBoolean("first_in");
        boolean firstIn = preference.getBoolean("address_record");
        String account = preference.getString("account");
        String avatar = preference.getString("avatar");
        boolean bidding = preference.getBoolean("bidding");
        boolean publishList = preference.getBoolean("publishList");
        boolean goodsShow = preference.getBoolean("goodsShow");
        preference.clearData();

        preference.putString("account", account);
        preference.putString("avatar", avatar);
        preference.putBoolean("first_in", first_in);
        preference.putBoolean("address_record", firstIn);
        preference.putBoolean("bidding", bidding);
        preference.putBoolean("publishList", publishList);
        preference.putBoolean("goodsShow", goodsShow);
    }
}
