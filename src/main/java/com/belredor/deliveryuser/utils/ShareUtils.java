/*
 * Shares a title, text, link and the launcher icon as a thumbnail through the Umeng share SDK to
 * WeChat Moments, WeChat chat or QQ. Each instance wraps one Activity, one UMShareAPI and one
 * reusable ShareAction. Content is set through the four-argument constructor or setShareData
 * before share is called. Results are reported by a listener that shows a toast, and the hosting
 * Activity's onActivityResult is passed on to UMShareAPI.
 */
package com.belredor.deliveryuser.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.belredor.deliveryuser.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 功能描述：分享
 */

public class ShareUtils {

    /**
     * Values accepted by share: TYPE_FRIEND goes to WEIXIN_CIRCLE, TYPE_WEIXIN to WEIXIN, and
     * TYPE_QQ to QQ.
     */
    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_WEIXIN = 2;
    public static final int TYPE_QQ = 3;

    /**
     * Share content used by every later share call until setShareData replaces it.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;

    private Activity activity;

    private UMShareAPI mShareAPI;
    /**
     * A single ShareAction is reused, and each share call sets its platform and content again.
     */
    private ShareAction shareAction;
    private UMShareListener umShareListener;

    public ShareUtils(Activity activity) {
        this.activity = activity;
        mShareAPI = UMShareAPI.get(activity);
        shareAction = new ShareAction(activity);
        init();
    }


    public ShareUtils(Activity activity, String shareTitle, String shareContent, String shareUrl) {
        this.activity = activity;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        mShareAPI = UMShareAPI.get(activity);
        shareAction = new ShareAction(activity);
        init();
    }

    /**
     * Replaces the content used by later share calls. It does not start a share.
     */
    public void setShareData(String shareTitle, String shareContent, String shareUrl) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
    }

    private void init() {
        // The local listener is stored in the field through setUmShareListener, and share attaches
        // that field as the callback.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                // The toast text starts with the platform's name, followed by the result message.
                Toast.makeText(activity, platform + "分享成功啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(activity, platform + "分享失败啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(activity, platform + "分享取消了", Toast.LENGTH_SHORT).show();
            }
        };
        setUmShareListener(umShareListener);
    }

    public boolean share(int type) {
        // The launcher icon is decoded again on every call and sent as the thumbnail.
        Bitmap shareThumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        UMImage thumb = new UMImage(activity, shareThumb);
        switch (type) {
            case TYPE_FRIEND:
                SHARE_MEDIA share_media;
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                // If the target app is missing, a toast is shown and false is returned without
                // sharing.
                if (mShareAPI.isInstall(activity, share_media)) {
                    // The callback is taken from the field at call time, so a listener set through
                    // setUmShareListener replaces the default toasts.
                    shareAction.setPlatform(share_media).setCallback(umShareListener)
                            .withTitle(shareTitle)
                            .withText(shareContent)
                            .withMedia(thumb)
                            .withTargetUrl(shareUrl)
                            .share();
                } else {
                    Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
            case TYPE_WEIXIN:
                share_media = SHARE_MEDIA.WEIXIN;
                if (mShareAPI.isInstall(activity, share_media)) {
                    shareAction.setPlatform(share_media).setCallback(umShareListener)
                            .withTitle(shareTitle)
                            .withText(shareContent)
                            .withMedia(thumb)
                            .withTargetUrl(shareUrl)
                            .share();
                } else {
                    Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
            case TYPE_QQ:
                share_media = SHARE_MEDIA.QQ;
                if (mShareAPI.isInstall(activity, share_media)) {
                    shareAction.setPlatform(share_media).setCallback(umShareListener)
                            .withTitle(shareTitle)
                            .withText(shareContent)
                            .withMedia(thumb)
                            .withTargetUrl(shareUrl)
                            .share();
                } else {
                    Toast.makeText(activity, "未安装QQ", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
        }
        // true means a share was started, or that the type matched none of the cases and nothing
        // was done.
        return true;
    }

    public UMShareListener getUmShareListener() {
        return umShareListener;
    }

    public void setUmShareListener(UMShareListener umShareListener) {
        this.umShareListener = umShareListener;
    }

    /**
     * Passes an Activity result to UMShareAPI so the share SDK can receive the outcome of the
     * share screen.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
