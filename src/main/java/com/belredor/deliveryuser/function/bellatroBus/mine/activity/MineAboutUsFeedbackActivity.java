/*
 * Collects free-text feedback and sends it. initComponent binds the text box and button. The
 * listener set in initListener checks the text, shows a loading dialog, sends the text through
 * MineAPI, and closes the screen only when the request succeeds.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.function.base.FrameActivity;

public class MineAboutUsFeedbackActivity extends FrameActivity {

    Toolbar mToolbar;
    EditText mFeedbackContent;
    Button mCommitBtn;


    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initComponent() {
        setContentView(R.layout.activity_mine_about_us_feedback);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mFeedbackContent = (EditText) findViewById(R.id.feedback_content);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);
        setToolbar(mToolbar, R.id.tvTitle,getString(R.string.title_activity_mine_about_us_feedback));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops before any request when the box is empty and shows a toast instead;
                // StringUtil.isEmpty decides what counts as empty.
                if(StringUtil.isEmpty(mFeedbackContent.getText().toString())){
                    showToast("反馈内容不能为空");
                    return;
                }

                // The dialog opened here is hidden in both callbacks, so every outcome of the
                // request ends it.
                showLoadingDialog();
                MineAPI.getInstance().FeedbackInformation(mFeedbackContent.getText().toString(), new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        hideLoadingDialog();
                        showToast("反馈成功");
                        // finish runs only on success. On failure the screen stays open with the
                        // typed text, so the user can tap commit again.
                        finish();
                    }

                    @Override
                    public void onReqFailed(String status, String errorMsg) {
                        hideLoadingDialog();
                        showRequestToast(status,errorMsg);
                    }
                });

            }
        });
    }
}
