/*
 * Presents a share sheet for a title, text and link passed as intent extras by startShareActivity.
 * onCreate reads the extras before building ShareUtils with them, and the three share rows each
 * call share with their own code (1, 2 or 3) and then close the screen. The two back controls only
 * close it. Results returned to this activity are passed on to ShareUtils.
 */
package com.belredor.deliveryuser.function.bellatroGoods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.utils.ShareUtils;

public class ShareActivity extends Activity implements View.OnClickListener {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_URL = "url";
    private LinearLayout mLlShareFriend;
    private LinearLayout mLlShareWeixin;
    private LinearLayout mLlShareQq;
    private View mVBack;
    private TextView mTvBack;
    private ShareUtils shareUtils;//分享
    private String shareTitle;//分享内容标题;
    private String shareContent;//分享文字内容;
    private String shareUrl;//分享链接地址;

    /**
     * Entry point that writes the three extras under the keys onCreate reads back. A Context that
     * is not an Activity would also need FLAG_ACTIVITY_NEW_TASK, which is not added here.
     */
    public static void startShareActivity(Context context,String shareTitle, String shareContent, String shareUrl) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(EXTRA_TITLE, shareTitle);// 标题
        intent.putExtra(EXTRA_CONTENT, shareContent);// 分享内容
        intent.putExtra(EXTRA_URL, shareUrl);// 分享地址
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must be read before ShareUtils is created, because its constructor receives
        // these values. Any missing extra arrives as null.
        shareTitle = getIntent().getStringExtra(EXTRA_TITLE);
        shareContent = getIntent().getStringExtra(EXTRA_CONTENT);
        shareUrl = getIntent().getStringExtra(EXTRA_URL);
        setContentView(R.layout.activity_share_mess);
        // Created before initView, so every click handler can use it.
        shareUtils = new ShareUtils(this, shareTitle, shareContent, shareUrl);
        initView();
    }
    private void initView() {
        mLlShareFriend = (LinearLayout) findViewById(R.id.ll_share_friend);
        mLlShareFriend.setOnClickListener(this);
        mLlShareWeixin = (LinearLayout) findViewById(R.id.ll_share_weixin);
        mLlShareWeixin.setOnClickListener(this);
        mLlShareQq = (LinearLayout) findViewById(R.id.ll_share_qq);
        mLlShareQq.setOnClickListener(this);
        mVBack = findViewById(R.id.v_back);
        mVBack.setOnClickListener(this);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mTvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both R.id.v_back and R.id.tv_back only close the screen without sharing.
        switch (v.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.ll_share_friend:
                // The screen closes right after share is called, so anything ShareUtils needs
                // afterwards must not depend on this activity staying open.
                shareUtils.share(1);
                finish();
                break;
            case R.id.ll_share_weixin:
                shareUtils.share(2);
                finish();
                break;

            case R.id.ll_share_qq:
                shareUtils.share(3);
                finish();
                break;
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result, whatever its requestCode, to ShareUtils, which decides which ones
        // are its own.
        shareUtils.onActivityResult(requestCode, resultCode, data);
    }
}
