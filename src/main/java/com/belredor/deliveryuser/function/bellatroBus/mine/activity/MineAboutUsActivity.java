/*
 * Shows the about screen. initComponent inflates the layout, binds the five menu rows and prints
 * the app version. initListener then routes every row to onClick, which opens a market listing,
 * one of two web pages, the feedback screen, or an update check the user asked for. initComponent
 * must run before initListener, because the listeners attach to the views it looks up.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatro.frameworkxutil.activity.WebViewActivity;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.utils.UpdateUtil;
import com.belredor.deliveryuser.widgets.view.LineMenuView;

/**
 * The activity itself is the click listener for all five rows, so onClick tells them apart by view
 * id.
 */
public class MineAboutUsActivity extends FrameActivity implements View.OnClickListener{

    Toolbar mToolbar;
    TextView mAppVersion;
    LineMenuView mEvaluation;
    LineMenuView mFunctionIntroduction;
    LineMenuView mFeedback;
    LineMenuView mAgreementStatement;
    LineMenuView mCheckUpdate;



    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_about_us);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mAppVersion = (TextView) findViewById(R.id.app_version);
        mEvaluation = (LineMenuView) findViewById(R.id.evaluation);
        mFunctionIntroduction = (LineMenuView) findViewById(R.id.function_introduction);
        mFeedback = (LineMenuView) findViewById(R.id.feedback);
        mAgreementStatement = (LineMenuView) findViewById(R.id.agreement_statement);
        mCheckUpdate = (LineMenuView) findViewById(R.id.check_update);
        setToolbar(mToolbar, R.id.tvTitle, getString(R.string.mine_about_us));
        // Prefixes the version name with "V", so a version name of 2.3.1 is shown as V2.3.1.
        mAppVersion.setText("V" + new UpdateUtil(this).getVersionName());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mEvaluation.setOnClickListener(this);
        mFunctionIntroduction.setOnClickListener(this);
        mFeedback.setOnClickListener(this);
        mAgreementStatement.setOnClickListener(this);
        mCheckUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.evaluation:
                jmupToMarket(this);
                break;
            case R.id.function_introduction:
                // Both web rows reuse WebViewActivity, passing the page heading under "title" and
                // the address under "url"; only these two extras differ between them.
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "功能介绍");
                intent.putExtra("url","http://www.app.example/function/function.htm?type=2");
                startActivity(intent);
                break;
            case R.id.feedback:
                openActivityNotClose(MineAboutUsFeedbackActivity.class, null);
                break;
            case R.id.agreement_statement:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "协议与声明");
                intent.putExtra("url","http://www.app.example/protocol/protocol.html");
                startActivity(intent);
                break;
            case R.id.check_update:
                // Resets the stored dontUpdate flag to false before this user-started check; the
                // settings screen keeps this same flag when it clears stored data on logout.
                helperUtils.setBooleanData("dontUpdate",false);
                new UpdateUtil(this).checkUpdate(true);
                break;
        }
    }


    /**
     * 启动到应用商店app详情界面
     *
     * @param act 目标activity
     */
    public static void jmupToMarket(Activity act) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + act.getPackageName()));

        // When no installed app handles the market scheme, startActivity throws
        // ActivityNotFoundException; catching it here turns the tap into a short toast instead of
        // a crash.
        try {
            act.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(act, "未找到可应用的市场",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

}
