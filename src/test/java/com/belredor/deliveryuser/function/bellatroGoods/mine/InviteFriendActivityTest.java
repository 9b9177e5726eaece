/*
 * Checks the invite-a-friend screens after FRIEND redeems the owner's share code through the app's
 * own API client. The invite screen must show the owner's code and reward counts, open the
 * explanation page from its menu, and send the code by SMS. The test then opens the share page
 * from the home screen's row and calls its JavaScript bridge to share through WeChat, which is
 * made to look installed. Expected values come from the server's owner record, so the screens are
 * checked against what the server holds after the redemption.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.Answer;
import com.belredor.deliveryuser.api.BaseAPI;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.function.bellatroGoods.order.ShareWebView;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsMine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {
    private static final String PHONE = "13800000231";
    private static final String FRIEND = "13800000232";
    private DeliveryServer server;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void G23_inviteFriends() {
        // Both phones are logged in so the server holds both accounts before the code is redeemed.
        GoodsUser.logIn(server, FRIEND);
        GoodsUser.logIn(server, PHONE);
        GoodsMine.Owner owner = server.mine.owner(PHONE);
        // Answer.call wraps the asynchronous API call, and ok() is applied to its answer before
        // any screen opens, so the counts shown below include this redemption.
        Answer.call(a -> MineAPISingleton.getInstance().getUseShareCode(owner.shareCode, FRIEND, a)).ok();

        // the invite screen shows the owner's code and what inviting the friend earned
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteFriendActivity.class)).setup().get();
        TextView notice = invite.findViewById(R.id.tv_invite_notice);
        // The notice loads asynchronously; waiting for its "invited" prefix avoids reading the
        // placeholder text.
        GoodsUser.waitUntil(() -> notice.getText().toString().startsWith("已邀请"));
        // The points are cast to int, so 50.0 points appear as "50" in the sentence.
        assertEquals("已邀请" + owner.shareNum + "人，获得奖励" + (int) owner.points + "积分", notice.getText().toString());
        assertEquals("您的邀请码：" + owner.shareCode, ((TextView) invite.findViewById(R.id.tv_invite_code)).getText().toString());
        // The menu handler is called directly with a RoboMenuItem carrying the item id, without
        // inflating a menu.
        invite.onMenuItemClick(new RoboMenuItem(R.id.menu_invite_explain));
        InviteExplanationActivity explain = Robolectric.buildActivity(InviteExplanationActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) explain.findViewById(R.id.text_explain)).getText().toString().startsWith("1、好友注册后填写您的邀请码"));
        // This button sends the invite by SMS: the started intent uses ACTION_SENDTO, and its
        // sms_body begins with the owner's code.
        invite.findViewById(R.id.ibt_email).performClick();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").startsWith("我的邀请码：" + owner.shareCode));

        // Mine 邀请好友 opens the share page; the page shares to WeChat through the app
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.tencent.mm");
        HomeActivity home = GoodsUser.home(4);
        GoodsUser.clickRow(home.getWindow().getDecorView(), "邀请好友");
        ShareWebView share = Robolectric.buildActivity(ShareWebView.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebView web = share.findViewById(R.id.web);
        // The share page loads guestIndex.html under BaseAPI.ip, with the owner's phone as the
        // account parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(BaseAPI.ip + "/share/guestIndex.html?account=" + PHONE));
        ((ShareWebView.AndroidtoJs) shadowOf(web).getJavascriptInterface("Android")).JSToAppShare("0", "2", "送你优惠券", "一起来发货");
        // Calling JSToAppShare on the interface registered as "Android" plays the part of the
        // page's script; the success toast shows that the share went through.
        GoodsUser.waitUntil(() -> ShadowToast.showedToast("WEIXIN分享成功啦"));
    }
}
