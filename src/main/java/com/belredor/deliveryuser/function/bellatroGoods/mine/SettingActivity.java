/*
 * Builds the settings screen as two row groups on a ContainerView and sends each row tap to a
 * password, web page, feedback or update action. The exit button starts a two-step sign-out.
 * First, exitApp calls the goods logout API. Only when that call reports success does it wipe
 * spHelper, keeping clientid and dontUpdate, and then call logout, which calls the auth logout
 * API. Whatever that second call returns, savaData trims the shared Preference to a kept set of
 * keys, an EventExitEvent is posted on EventBus, and MainActivity is started before this screen
 * finishes.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.bellatro.frameworkxutil.entities.RowActionEnum;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.widgets.row.BaseRowDescriptor;
import com.bellatro.frameworkxutil.widgets.row.ContainerView;
import com.bellatro.frameworkxutil.widgets.row.GroupDescriptor;
import com.bellatro.frameworkxutil.widgets.row.MomentsRowDescriptor;
import com.bellatro.frameworkxutil.widgets.row.OnRowClickListener;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.AuthAPI;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.function.MainActivity;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventExitEvent;
import com.belredor.deliveryuser.function.bellatroGoods.entities.ExitApp;
import com.belredor.deliveryuser.function.bellatroGoods.login.GetPswBackActivity;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.belredor.deliveryuser.utils.UpdateUtil;
import com.belredor.deliveryuser.utils.VersionUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 设置界面
 */
public class SettingActivity extends BaseUserActivity implements OnRowClickListener,View.OnClickListener{
    private static final String TAG = "SettingActivity";
    private ContainerView mSettingContainerView;
    /**
     * Display text for the city row and the update row. Both are read in setUpView, and setUpData
     * relies on that having run first, because the rows copy the values when they are built.
     */
    private String city,version;
    private Button mExit;

    private Preference preference;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_setting,R.string.SettingTitle);
        preference = Preference.getInstance();
    }

    @Override
    protected void setUpView() {
        mSettingContainerView = (ContainerView) findViewById(R.id.mSettingContainerView);
        mExit = (Button) findViewById(R.id.bt_exit);
        mExit.setOnClickListener(this);
        // Falls back to an empty string, so the city row shows blank until a city has been stored.
        city =  spHelper.getStringData("city","");
         version = VersionUtil.getCurrentVersionName(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // Each GroupDescriptor becomes one visual group. Each row carries a RowActionEnum that
        // comes back through onRowClick, so the enum, not the label, decides what a tap does.
        ArrayList<GroupDescriptor> groupDescriptors = new ArrayList<>();
        ArrayList<BaseRowDescriptor> settingRows = new ArrayList<>();
        settingRows.add(new MomentsRowDescriptor(0, "修改密码", "url", RowActionEnum.PWD));
        settingRows.add(new MomentsRowDescriptor(0, "当前城市", city, "url", RowActionEnum.CITY));
        GroupDescriptor settingGroup = new GroupDescriptor(settingRows);
        groupDescriptors.add(settingGroup);

        ArrayList<BaseRowDescriptor> infoRows = new ArrayList<>();
        infoRows.add(new MomentsRowDescriptor(0, "货主运营须知", "url", RowActionEnum.OPERATION));
        infoRows.add(new MomentsRowDescriptor(0, "建议反馈", "url", RowActionEnum.FEEDBACK));
        infoRows.add(new MomentsRowDescriptor(0, "检测更新", version, "url", RowActionEnum.UPGRADE));
        infoRows.add(new MomentsRowDescriptor(0, "关于我们", "url", RowActionEnum.INTRODUCE));
        GroupDescriptor infoGroup = new GroupDescriptor(infoRows);
        groupDescriptors.add(infoGroup);

        // Passing this registers the activity as the row listener, and notifyDataChanged then
        // renders the descriptors.
        mSettingContainerView.initializeData(groupDescriptors,this);
        mSettingContainerView.notifyDataChanged();
    }

    @Override
    public void onRowClick(RowActionEnum action) {
        // Dispatches on the row's action, and an action with no branch does nothing.
        if(action == RowActionEnum.PWD){
            GetPswBackActivity.actionActivity(this,2);
        }else if(action == RowActionEnum.OPERATION){
            String url = "http://www.logistics.example/agreement/huodi/consignor-operating-instruction.html";
            BaseWebViewActivity.actionActivity(this,"货主运营须知",url);
        }else if(action == RowActionEnum.TRANSPORTATION){
            String url = "http://www.logistics.example/agreement/huodi/consignor-transport-protocal.html";
            BaseWebViewActivity.actionActivity(this,"运输协议",url);
        }else if(action == RowActionEnum.FEEDBACK){
            FeedbackActivity.actionActivity(this);
        }else if(action == RowActionEnum.UPGRADE){
            // Resets the stored dontUpdate flag to false before asking for the check with true, so
            // a flag left set earlier is cleared whenever this row is tapped.
            spHelper.setBooleanData("dontUpdate",false);
            new UpdateUtil(this).getUpdate(true);

        }else if (action == RowActionEnum.INTRODUCE){
            // Appends the app version prefixed with V and a fixed user type. For example, a
            // version name of 2.3.1 yields ?version=V2.3.1&userType=O.
            String mosaic_url =  "?version=V" +
                    VersionUtil.getCurrentVersionName(SettingActivity.this)+"&userType=O";
            MineAPISingleton.getInstance();
            String url = "https://h5.logistics.example/h5/enterthefile/aboutus.html"+mosaic_url;
            LogUtil.d(TAG,"url: "+url);
            BaseWebViewActivity.actionActivity(this,"关于我们", url);
        }

    }

    @Override
    public void onClick(View v) {
        // Every click on this listener starts sign-out, and only the exit button registers it, so
        // there is no view id check.
        exitApp();
    }

    /**
     * Second sign-out step, reached only after exitApp has cleared spHelper. Success and failure
     * run the same steps, so the local session ends even when the auth call fails.
     */
    private void logout() {
        showLoading("退出中...");
        AuthAPI.getInstance().logout(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                dismissLoading();
                savaData();
                // Posting the exit event lets other EventBus subscribers react before MainActivity
                // is started and this activity finishes.
                EventBus.getDefault().post(new EventExitEvent("ExitEvent btn clicked"));
                Intent login = new Intent(SettingActivity.this, MainActivity.class);
                startActivity(login);
                finish();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                dismissLoading();
                savaData();
                EventBus.getDefault().post(new EventExitEvent("ExitEvent btn clicked"));
                Intent login = new Intent(SettingActivity.this, MainActivity.class);
                startActivity(login);
                finish();
            }
        });
    }

    /**
     * First sign-out step. The account and token must be read here, before spHelper.clear below
     * erases them.
     */
    private void exitApp() {
        String account = spHelper.getStringData("account", "");
        String token = spHelper.getStringData("token", "");
        showLoading("退出中...");
        MineAPISingleton.getInstance().getLogout(account, token, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                dismissLoading();
                ExitApp exit = jsonResponse.getData(ExitApp.class);
                // Requires both the DYCG response code and a true status in the payload. Otherwise
                // only a failure toast appears and the stored session stays as it was.
                if(jsonResponse.code.equals(Code.DYCG)&&exit.getStatus()){
                    ToastUtils.showToastShort(SettingActivity.this,"成功退出");
                    // clientid and dontUpdate are read before clear and written back after it, so
                    // these two keys survive sign-out while the rest of spHelper is wiped.
                    String clientid = spHelper.getStringData("clientid","");
                boolean dontUpdate = spHelper.getBooleanData("dontUpdate",false);
                    spHelper.clear();
                spHelper.setStringData("clientid",clientid);
                    spHelper.setBooleanData("dontUpdate",dontUpdate);
                    Preference.getInstance().putBoolean("isGoosHome", false);
                    Preference.getInstance().putBoolean("isBusHome", false);
                    logout();
                }else{
                    ToastUtils.showToastShort(SettingActivity.this,"退出失败");
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // A transport failure leaves the session untouched and keeps the user on this
                // screen.
                dismissLoading();
                ToastUtils.showToastShort(SettingActivity.this,"网络错误");
            }
        });
    }

    /**
     * Keeps seven Preference entries across sign-out: every value is read first, clearData wipes
     * the store, then the saved values are written back. Reading after clearData would lose them,
     * so a key added here must be both read before the clear and rewritten after it.
     */
    private void savaData(){
        boolean firstin = preference.getBoolean("first_in");
        boolean addrRecord = preference.getBoolean("address_record");
        String account = preference.getString("account");
        String userAvatar = preference.getString("avatar");
        boolean bidding = preference.getBoolean("bidding");
        boolean isPublish = preference.getBoolean("publishList");
        boolean goodsShow = preference.getBoolean("goodsShow");
        preference.clearData();
        preference.putString("account",account);
        preference.putString("avatar",userAvatar);
        preference.putBoolean("first_in",firstin);
        preference.putBoolean("address_record",addrRecord);
        preference.putBoolean("bidding",bidding);
        preference.putBoolean("publishList",isPublish);
        preference.putBoolean("goodsShow",goodsShow);

    }


}
