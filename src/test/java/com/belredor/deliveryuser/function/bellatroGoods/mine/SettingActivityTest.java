package com.belredor.deliveryuser.function.bellatroGoods.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
        String token = SPHelperUtils.make(setting).getStringData("token", "");

        // logging out ends the session on the server, forgets it here but keeps the account, and returns to the start
        setting.findViewById(R.id.bt_exit).performClick();
        GoodsUser.waitUntil(setting::isFinishing);
        assertTrue(ShadowToast.showedToast("成功退出"));
        assertNull(server.session(token));
        assertEquals("", SPHelperUtils.make(setting).getStringData("token", ""));
        assertEquals("", Preference.getInstance().getString("authorization"));
        assertEquals(PHONE, Preference.getInstance().getString("account"));
        assertEquals(MainActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
