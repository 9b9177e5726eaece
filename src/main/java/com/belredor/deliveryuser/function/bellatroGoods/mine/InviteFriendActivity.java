/*
 * Shows the signed-in user's invite code and reward totals, and lets them pass the invite on
 * through the Umeng share SDK or an SMS. setUpData builds the share listener, the ShareAction and
 * the UMShareAPI, then getShareCode asks the server for share info using the stored account. The
 * success callback fills the code and notice views and writes shareText and mInviteExplain, which
 * the SMS button and the explanation menu item read later. Until that reply arrives, shareText
 * stays empty and the menu item does nothing. onActivityResult hands results back to UMShareAPI so
 * the share flow can finish.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.ShareCode;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 邀请好友页面
 * */
public class InviteFriendActivity extends BaseUserActivity implements View.OnClickListener {

    private TextView tvCode;
    private TextView tvNotice;

    private ImageButton ibtPYQ;
    private ImageButton ibtWechat;
    private ImageButton ibtWeibo;
    private ImageButton ibtEmail;

    private ShareAction shareAction;
    private UMShareAPI mShareAPI;
    private UMShareListener umShareListener;
    private Dialog weiboDialog;
    private Context mContext;

    private String shareUrl;
    private String shareContent;
    private String shareTitle;

    private TextView tvRight;
    /**
     * Numbered explanation text built from the server's shareDesc list; it stays null if the
     * request fails or the list is absent.
     */
    private String mInviteExplain;
    /**
     * Starts as an empty string rather than null, so an SMS opened before the server reply gets an
     * empty body.
     */
    private String shareText = "";

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_invite_friend, R.string.InviteFriendTitle);
    }

    @Override
    protected void setUpMenu(int menuId) {
        // The passed menuId is ignored; this activity always passes its own invite-explain menu up
        // to the base class.
        super.setUpMenu(R.menu.menu_invite_explain);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_invite_explain) {
            // Opens the explanation page only once getShareCode has filled the text; before that,
            // or after a failed request, tapping does nothing.
            if (!TextUtils.isEmpty(mInviteExplain)) {
                Intent inte = new Intent(this, InviteExplanationActivity.class);
                inte.putExtra("inviteExplain", mInviteExplain);
                startActivity(inte);
            }
        }
        // Returns true for every item, so the click always counts as handled.
        return true;
    }

    @Override
    protected void setUpView() {

        tvCode = (TextView) findViewById(R.id.tv_invite_code);
        tvNotice = (TextView) findViewById(R.id.tv_invite_notice);

        ibtPYQ = (ImageButton) findViewById(R.id.ibt_friend_cycle);
        ibtWechat = (ImageButton) findViewById(R.id.ibt_wechat);
        ibtWeibo = (ImageButton) findViewById(R.id.ibt_weibo);
        ibtEmail = (ImageButton) findViewById(R.id.ibt_email);

        ibtPYQ.setOnClickListener(this);
        ibtWechat.setOnClickListener(this);
        ibtWeibo.setOnClickListener(this);
        ibtEmail.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // One listener is shared by both share platforms; each callback shows a toast naming the
        // platform and the outcome.
        umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(InviteFriendActivity.this, platform + "分享成功啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(InviteFriendActivity.this, platform + "分享失败啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(InviteFriendActivity.this, platform + "分享取消了", Toast.LENGTH_SHORT).show();
            }
        };
        // Created once and reused by every share tap, so each tap sets the platform, callback,
        // title, text and URL again before calling share.
        shareAction = new ShareAction(this);

        mShareAPI = UMShareAPI.get(this);

        // Fetches the invite data asynchronously; the code and notice views keep their layout text
        // until the callback runs.
        getShareCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_friend_cycle:// 朋友圈
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withTitle(shareTitle)
                        .withText(shareContent)
                        .withTargetUrl("http://www.baidu.com")
                        .share();
                break;
            case R.id.ibt_wechat:// 微信好友
                // 判断是否安装应用
                if (mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener)
                            .withTitle("同城货主端分享")
                            .withText(shareContent)
                            .withTargetUrl("http://www.baidu.com")
                            .share();
                } else {
                    Toast.makeText(InviteFriendActivity.this, "未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ibt_email:// 短信
                //发送短信
                Uri smsToUri = Uri.parse("smsto:");//联系人地址
                Intent sms = new Intent(Intent.ACTION_SENDTO, smsToUri);
                sms.putExtra("sms_body", shareText);//短信内容
                startActivity(sms);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to the Umeng SDK, which needs it to complete shares that come back
        // through this activity's result.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从服务器获取分享码
     */
    private void getShareCode() {
        // Reads the saved login account, falling back to an empty string when none is stored, and
        // sends that value to the server as it is.
        String account = spHelper.getStringData("account", "");
        MineAPISingleton.getInstance().getShareInfo(account, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse result) {
                ShareCode shareCode = result.getData(ShareCode.class);
                tvCode.setText("您的邀请码：" + shareCode.shareCode);
                shareText = "我的邀请码：" + shareCode.shareCode + "。我正在使用我要56货主版，随时发货拉货，价格实惠，线上支付、告别讨价还价，分享好礼相送，你也快来使用吧，更多惊喜等着你！http://www.invite.example/";
                tvNotice.setText("已邀请" + shareCode.shareNum + "人，获得奖励" + shareCode.shareIntegral + "积分");
                if (shareCode.shareDesc != null) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < shareCode.shareDesc.size(); i++) {
                        // Numbers each description line from 1 and ends it with a blank line, so
                        // ["A","B"] becomes "1、A\n\n2、B\n\n".
                        sb.append((i + 1) + "、").append(shareCode.shareDesc.get(i)).append("\n\n");
                    }
                    mInviteExplain = sb.toString();
                }
            }

            @Override
            public void onReqFailed(String errorCode, String errorMsg) {
                // On failure the views, shareText and mInviteExplain keep their previous values.
                ToastUtils.showToastShort(InviteFriendActivity.this, "网络错误");
            }
        });
    }
}
