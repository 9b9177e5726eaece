/*
 * Shows a grid of share targets and, on a tap, shares a fixed title, text and image plus the link
 * from the shareUrl extra through an Umeng ShareAction, or hands the text to an SMS app. initViews
 * wires up the grid and the close button and obtains UMShareAPI. onItemClick picks the platform by
 * grid position and then closes the screen. onActivityResult passes results on to UMShareAPI, and
 * umShareListener reports each outcome in a toast.
 */
package com.belredor.deliveryuser.function.bellatroBus.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.widgets.view.MyGridView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class YMShareActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    MyGridView share_gridView;
    Button closeBtn;
    private ShareAdapter adapter;
    private UMShareAPI mShareAPI;
    /**
     * One ShareAction is reused for every tap; each tap sets the platform, callback and content
     * again before calling share().
     */
    private ShareAction shareAction;

    //定义分享的链接
    private String shareUrl;
    private String shareTitle;
    private String shareContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        share_gridView = (MyGridView) findViewById(R.id.share_gridView);
        closeBtn = (Button) findViewById(R.id.closeBtn);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        // The link is the only share content taken from the caller; the title, text and image come
        // from resources.
        shareUrl = getIntent().getStringExtra("shareUrl");
        shareAction = new ShareAction(this);
        adapter = new ShareAdapter(this);
        share_gridView.setAdapter(adapter);
        share_gridView.setOnItemClickListener(this);
        closeBtn.setOnClickListener(this);
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        UMImage image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.details_share_bidd_img));
        SHARE_MEDIA platform;
        shareContent = getString(R.string.share_qq_content_bid);
        shareTitle = getString(R.string.share_qq_title_bid);
        // Positions 0 to 4 map to WeChat, WeChat Moments, QQ, QZone and SMS. Any other position
        // shares nothing and only closes the screen.
        switch (pos) {
            case 0:
                platform = SHARE_MEDIA.WEIXIN;
                // Only WeChat and QQ are checked for installation first; if the app is missing, a
                // toast is shown instead of sharing.
                if (mShareAPI.isInstall(this, platform)) {
                    shareAction.setPlatform(platform).setCallback(umShareListener)
                            .withTitle(shareTitle)
                            .withText(shareContent)
                            .withTargetUrl(shareUrl)
                            .withMedia(image).share();
                } else {
                    Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                shareAction.setPlatform(platform).setCallback(umShareListener)
                        .withTitle(shareTitle)
                        .withText(shareContent)
                        .withTargetUrl(shareUrl)
                        .withMedia(image).share();
                break;
            case 2:
                platform = SHARE_MEDIA.QQ;
                if (mShareAPI.isInstall(this, platform)) {
                    shareAction.setPlatform(platform).setCallback(umShareListener)
                            .withTitle(shareTitle)
                            .withText(shareContent)
                            .withTargetUrl(shareUrl)
                            .withMedia(image).share();
                } else {
                    Toast.makeText(this, "未安装QQ", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                platform = SHARE_MEDIA.QZONE;
                shareAction.setPlatform(platform).setCallback(umShareListener)
                        .withTitle(shareTitle)
                        .withText(shareContent)
                        .withTargetUrl(shareUrl)
                        .withMedia(image).share();
                break;
            case 4:
                // smsto: with no recipient opens the messaging app with the number left blank. The
                // body is the text followed directly by the URL, with no separator between them.
                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", shareContent + shareUrl);
                startActivity(intent);
                break;
        }
        // The screen closes after every tap, whether a share was started, a toast was shown or no
        // position matched.
        finish();

    }

    /**
     * Each callback shows a toast with the platform's name followed by a success, failure or
     * cancel message.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(YMShareActivity.this, platform + "分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(YMShareActivity.this, platform + "分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(YMShareActivity.this, platform + "分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the activity result from the platform app to UMShareAPI, which is how the SDK
        // learns the outcome of shares that return through onActivityResult.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
