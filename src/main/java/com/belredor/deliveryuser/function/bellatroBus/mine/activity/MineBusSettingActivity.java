/*
 * Runs the settings screen. onClick opens the message settings, password change and about screens
 * directly. The logout button instead goes through a confirmation dialog, then AuthAPI.logout,
 * then exitApp and savaData. exitApp sends a second logout request with the stored account and
 * token; when that reply reports success, it clears helperUtils except two keys, posts an
 * EventExitEvent, closes this screen and opens MainActivity. savaData separately resets the
 * preference store, keeping a few listed keys.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.widgets.dialog.TipsDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.AuthAPI;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.function.MainActivity;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventExitEvent;
import com.belredor.deliveryuser.function.bellatroGoods.entities.ExitApp;

import org.greenrobot.eventbus.EventBus;

/**
 * des:个人设置界面
 */
public class MineBusSettingActivity extends FrameActivity implements View.OnClickListener {
    Toolbar mToolbar;
    TextView mMessage;
    TextView mModify;
    TextView mAboutUs;
    Button mLogout;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_bus_setting);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mMessage = (TextView) findViewById(R.id.message);
        mModify = (TextView) findViewById(R.id.modify);
        mAboutUs = (TextView) findViewById(R.id.aboutUs);
        mLogout = (Button) findViewById(R.id.logout);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.mine_setting));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mModify.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        mAboutUs.setOnClickListener(this);
        mMessage.setOnClickListener(this);
    }

    /**
     * 清空偏好设置，仅保留部分记录，并清除token
     */
    private void savaData() {
        // Reads every kept value before clearData, because clearData wipes them. A key added to
        // this list must be read here and written back after the clear, or it is lost on logout.
        boolean firstIn = preference.getBoolean("first_in");
        boolean firstInAddr = preference.getBoolean("address_record");
        String account = preference.getString("account");
        String avatar = preference.getString("avatar");
        boolean bidding = preference.getBoolean("bidding");
        boolean publishList = preference.getBoolean("publishList");
        boolean goodsShow = preference.getBoolean("goodsShow");
        preference.clearData();
        preference.putString("account", account);
        preference.putString("avatar", avatar);
        preference.putBoolean("first_in", firstIn);
        preference.putBoolean("address_record", firstInAddr);
        preference.putBoolean("bidding", bidding);
        preference.putBoolean("publishList", publishList);
        preference.putBoolean("goodsShow", goodsShow);
        // The token is read from helperUtils elsewhere in this class, so it is blanked there
        // rather than through preference.
        helperUtils.setStringData("token", "");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message:
                openActivityNotClose(MessageSetActivity.class, null);
                break;
            case R.id.modify:
                openActivityNotClose(ModifyLoginPsw.class, null);
                break;
            case R.id.aboutUs:
                openActivityNotClose(MineAboutUsActivity.class, null);
                break;
            case R.id.logout:
                showLogoutDialog();
                break;
        }
    }

    /**
     * 显示退出弹出框
     */
    private void showLogoutDialog() {
        // The dialog's ok callback does nothing; logout starts only from onCancelClick, so the
        // action is tied to the button TipsDialog reports as cancel.
        TipsDialog.makeDialog(this, "提示", "是否要退出登录？", "否", "是", new TipsDialog.onDialogListener() {
            @Override
            public void onOkClick() {

            }

            @Override
            public void onCancelClick() {
                logout();
            }
        }).show();
    }

    /**
     * 请求退出登录
     */
    private void logout() {
        // On failure the loading dialog is closed and the server message shown; nothing is cleared
        // and the user stays on this screen.
        showLoadingDialog();
        AuthAPI.getInstance().logout(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // exitApp runs before savaData, so it reads the account and token before the
                // reset; its request answers later.
                exitApp();
                savaData();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showRequestToast(status, errorMsg);
            }
        });
    }


    /**
     * Any request failure still sends the user to MainActivity. Only a reply whose code is SUCCESS
     * and whose status is true clears helperUtils and posts the exit event. A SUCCESS reply with a
     * false status leaves this screen open and clears nothing.
     */
    private void exitApp() {
        String account = helperUtils.getStringData("account", "");
        String token = helperUtils.getStringData("token", "");
        showLoadingDialog();
        MineAPISingleton.getInstance().getLogout(account, token, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                ExitApp exit = jsonResponse.getData(ExitApp.class);
                if (jsonResponse.code.equals(JsonResponse.SUCCESS) && exit.getStatus()) {
                    // Saves clientid and dontUpdate before helperUtils.clear and writes them back
                    // afterwards, so these two values outlive logout while everything else in
                    // helperUtils is dropped, account and token included.
                    String clientid = helperUtils.getStringData("clientid", "");
                    boolean dontUpdate = helperUtils.getBooleanData("dontUpdate", false);
                    helperUtils.clear();
                    helperUtils.setStringData("clientid", clientid);
                    helperUtils.setBooleanData("dontUpdate", dontUpdate);
                    // Announces the logout on the default EventBus so subscribed screens can
                    // react; then this screen closes and MainActivity starts.
                    EventBus.getDefault().post(new EventExitEvent("ExitEvent btn clicked"));
                    close();
                    openActivity(MainActivity.class, null);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                // Failure skips the clearing, so stored helperUtils data stays, but the user is
                // still sent to MainActivity.
                close();
                openActivity(MainActivity.class, null);
            }
        });
    }
}
