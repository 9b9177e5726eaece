/*
 * Collects feedback text and submits it with the stored account. onClick trims the input, and when
 * it is empty it shows the field's hint as a toast. Otherwise it keeps the text in feedBack and
 * calls getSaveFeedBack to send it. On Code.DYCG the user is thanked and the screen closes.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.utils.ToastUtils;

/**
 * 意见反馈
 *
 */

public class FeedbackActivity extends BaseUserActivity implements View.OnClickListener{
    private EditText mFeedBack;
    private Button mSave;
    /**
     * Set by onClick just before getSaveFeedBack reads it, so getSaveFeedBack sends whatever text
     * was last checked.
     */
    private String feedBack;
    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_feed_back, R.string.FeedBackTitle);
    }

    @Override
    protected void setUpView() {
        mFeedBack = (EditText) findViewById(R.id.edit_feed_back);
        mSave = (Button) findViewById(R.id.btn_commit);
        mSave.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        feedBack = mFeedBack.getText().toString().trim();
        if (TextUtils.isEmpty(feedBack)) {
            // Reuses the input field's hint as the prompt.
            ToastUtils.showToastShort(this, mFeedBack.getHint().toString().trim());
        }else {
            getSaveFeedBack();
        }

    }
    /**
     * Starts the screen with no extras.
     */
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }
    public void getSaveFeedBack() {
     // spHelper is inherited from BaseUserActivity.
     String account = spHelper.getStringData("account", "");
        MineAPISingleton.getInstance().getSuggestion(account, feedBack, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // With any other code nothing is shown and the screen stays open.
                if (jsonResponse.code.equals(Code.DYCG)) {
                    ToastUtils.showToastShort(FeedbackActivity.this, "您的支持是我们进步的动力！");
                    FeedbackActivity.this.finish();
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(FeedbackActivity.this, errorMsg);
            }
        });
    }
}
