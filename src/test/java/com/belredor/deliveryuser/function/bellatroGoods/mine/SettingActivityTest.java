/*
 * Drives the settings screen end to end against a local DeliveryServer that is started fresh
 * before each test and stopped after it. A logged-in user reaches settings from the home screen,
 * sends feedback, then logs out. Each screen is built by hand from the intent its predecessor
 * started, because Robolectric records started activities rather than launching them. Feedback has
 * to come before logout, since logging out finishes the settings screen and clears the stored
 * token.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.MainActivity;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static final String PHONE = "13800000261";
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
    public void G26_settingsLogout() {
        GoodsUser.logIn(server, PHONE);
        HomeActivity home = GoodsUser.home(4);
        GoodsUser.clickRow(home.getWindow().getDecorView(), "设置");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        // The token is read now because after logout the stored value is "", and the server check
        // further down needs the real token to look the session up.
        String token = SPHelperUtils.make(setting).getStringData("token", "");

        // feedback: an empty one is refused on the screen, a written one reaches the server
        GoodsUser.clickRow(setting.getWindow().getDecorView(), "建议反馈");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        // The empty commit is checked synchronously: the toast is asserted right after the click,
        // with no wait.
        feedback.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edit_feed_back)).setText(" 希望增加夜间服务 ");
        feedback.findViewById(R.id.btn_commit).performClick();
        // The written feedback goes through the server, so the test waits for the screen to finish
        // instead of asserting at once. The stored suggestion shows the padding was trimmed: "
        // 希望增加夜间服务 " becomes "希望增加夜间服务".
        GoodsUser.waitUntil(feedback::isFinishing);
        assertTrue(ShadowToast.showedToast("您的支持是我们进步的动力！"));
        assertEquals(Collections.singletonList("希望增加夜间服务"), server.mine.owner(PHONE).suggestions);

        // logging out ends the session on the server, forgets it here but keeps the account, and returns to the start
        setting.findViewById(R.id.bt_exit).performClick();
        GoodsUser.waitUntil(setting::isFinishing);
        assertTrue(ShadowToast.showedToast("成功退出"));
        // Each store is checked separately. The token in SPHelperUtils and "authorization" in
        // Preference are emptied, while "account" in Preference still holds PHONE.
        assertNull(server.session(token));
        assertEquals("", SPHelperUtils.make(setting).getStringData("token", ""));
        assertEquals("", Preference.getInstance().getString("authorization"));
        assertEquals(PHONE, Preference.getInstance().getString("account"));
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
