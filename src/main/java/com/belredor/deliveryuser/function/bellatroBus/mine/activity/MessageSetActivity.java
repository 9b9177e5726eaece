/*
 * Shows four notification switches. Sound and vibration first take their values from local
 * preferences, then all four are overwritten by the server values when getPushInfo succeeds. Any
 * switch click sends the current state of all four to updatePushInfo as "1"/"0". On success, sound
 * and vibration are written back to preferences and the dependent rows are shown or hidden; on
 * failure, the clicked switch is toggled back. Row visibility depends on msgBtn alone.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.bean.MessageSet;
import com.belredor.deliveryuser.function.base.FrameActivity;

/**
 * 消息设置：推送消息、勿扰模式、声音、振动，开关值 "1"/"0"。
 * 声音与振动另存于偏好设置 isRing/isVibrate，收到推送时（PushMessageInfo）按它们提示。
 */
public class MessageSetActivity extends FrameActivity implements View.OnClickListener {

    Toolbar mToolbar;
    CheckBox msgBtn;
    CheckBox excuseMsgBtn;
    CheckBox voiceBtn;
    CheckBox shakeBtn;
    RelativeLayout rl_excuse_message;
    LinearLayout ll_voice;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_message_set);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        msgBtn = (CheckBox) findViewById(R.id.message_selectBtn);
        excuseMsgBtn = (CheckBox) findViewById(R.id.excuseMsg_selectBtn);
        voiceBtn = (CheckBox) findViewById(R.id.voice_selectBtn);
        shakeBtn = (CheckBox) findViewById(R.id.shake_selectBtn);
        rl_excuse_message = (RelativeLayout) findViewById(R.id.rl_excuse_message);
        ll_voice = (LinearLayout) findViewById(R.id.ll_voice);
        setToolbar(mToolbar, R.id.tvTitle, "消息设置");
        // 未设置过声音/振动时按开启处理，与 PushMessageInfo 一致
        voiceBtn.setChecked(isOn(preference.getString("isRing")));
        shakeBtn.setChecked(isOn(preference.getString("isVibrate")));
        showSettings();
        getPushInfo();
    }

    @Override
    protected void initListener() {
        msgBtn.setOnClickListener(this);
        excuseMsgBtn.setOnClickListener(this);
        voiceBtn.setOnClickListener(this);
        shakeBtn.setOnClickListener(this);
    }

    /**
     * A missing or empty value counts as on. So "1" and "" are on, while "0" or any other text is
     * off.
     */
    private boolean isOn(String value) {
        return StringUtil.isEmpty(value) || value.equals("1");
    }

    /**
     * Always yields "1" or "0", the form sent to the server and stored in preferences.
     */
    private String flag(CheckBox checkBox) {
        return checkBox.isChecked() ? "1" : "0";
    }

    /**
     * 关闭推送消息时，其余设置不再显示
     */
    private void showSettings() {
        rl_excuse_message.setVisibility(msgBtn.isChecked() ? View.VISIBLE : View.GONE);
        ll_voice.setVisibility(msgBtn.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Called only after a server success, whether from loading or from saving, so the local copy
     * follows what the server accepted.
     */
    private void saveRingAndVibrate() {
        preference.putString("isRing", flag(voiceBtn));
        preference.putString("isVibrate", flag(shakeBtn));
    }

    /**
     * 读取服务器上的推送设置
     */
    private void getPushInfo() {
        showLoadingDialog();
        MineAPI.getInstance().getPushInfo(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                MessageSet messageSet = jsonResponse.getData(MessageSet.class);
                // With no data, the switches keep their local values and the row visibility stays
                // as it was.
                if (messageSet == null || messageSet.getPushInfo() == null) {
                    return;
                }
                MessageSet.pushInfo info = messageSet.getPushInfo();
                msgBtn.setChecked(isOn(info.getIsMsg()));
                // Do-not-disturb uses a strict "1" check, so a missing value means off, unlike the
                // other three switches, which go through isOn.
                excuseMsgBtn.setChecked("1".equals(info.getIsDisturb()));
                voiceBtn.setChecked(isOn(info.getIsRing()));
                shakeBtn.setChecked(isOn(info.getIsVibrate()));
                saveRingAndVibrate();
                showSettings();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                showRequestToast(status, errorMsg);
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // The CheckBox has already flipped when onClick runs, so flag() sends the new state,
        // including for the clicked switch.
        showLoadingDialog();
        MineAPI.getInstance().updatePushInfo(flag(msgBtn), flag(excuseMsgBtn), flag(voiceBtn), flag(shakeBtn), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                saveRingAndVibrate();
                showSettings();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                hideLoadingDialog();
                // 保存失败，开关恢复原状
                ((CheckBox) v).toggle();
                showRequestToast(status, errorMsg);
            }
        });
    }
}
