/*
 * Shown when the network is unavailable. A button opens the system wireless settings. Each time
 * the screen resumes, including on return from settings, it checks connectivity and closes itself
 * once connected.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.activity;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.bellatro.frameworkxutil.util.NetworkUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.base.FrameActivity;

/**
 * 网络不可用：说明如何检查网络，可打开系统网络设置；回到本页时网络已恢复则关闭本页
 */
public class NetworkActivity extends FrameActivity implements View.OnClickListener {

    Toolbar mToolbar;
    Button mSettingBtn;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_network);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mSettingBtn = (Button) findViewById(R.id.network_setting);
        setToolbar(mToolbar, R.id.tvTitle, "网络连接不可用");
    }

    @Override
    protected void initListener() {
        mSettingBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so if the connection
        // is already back, the page closes at once.
        if (NetworkUtil.checkConnection(this)) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.network_setting:
                // No result is awaited, because onResume does the connectivity check when the user
                // returns.
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
        }
    }
}
