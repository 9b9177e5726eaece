/*
 * Tests logging out from the bus settings screen against a per-test DeliveryServer. Both tests
 * open the confirmation dialog, confirm it and wait for the screen to start the next activity.
 * They then check the server sessions and the locally stored login data. The second test also
 * holds a city goods token, to show that session ends as well.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.Answer;
import com.belredor.deliveryuser.api.LoginApi;
import com.belredor.deliveryuser.bean.Login;
import com.belredor.deliveryuser.function.MainActivity;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.function.bellatroGoods.entities.LoginInfo;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineBusSettingActivityTest {
    private DeliveryServer server;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Confirming the logout ends the session on the server, wipes the login but keeps the account, and returns to the main menu.
     */
    @Test
    public void B37_logOut() {
        Login.CustomerInfo info = BusUser.logIn(server);
        MineBusSettingActivity settings = Robolectric.buildActivity(MineBusSettingActivity.class).setup().get();
        settings.findViewById(R.id.logout).performClick();
        // The logout tap shows the dialog straight away, so the latest dialog is the confirmation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The assert pins that tips_cancel carries the text 是, so clicking it is the confirming
        // choice.
        Button yes = dialog.findViewById(R.id.tips_cancel);
        assertEquals("是", yes.getText().toString());
        yes.performClick();

        // peekNextStartedActivity leaves the intent queued, so it can still be taken and checked
        // on the next line.
        BusUser.waitUntil("the main menu did not open", () -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After logout, the server no longer knows the session id handed out at login.
        assertNull(server.session(info.getSessionId()));
        assertEquals("", Preference.getInstance().getString("sessionId"));
        // The account name stays in the preferences, while the session id and the saved password
        // are blanked.
        assertEquals(BusUser.PHONE, Preference.getInstance().getString("account"));
        assertEquals("", SPHelperUtils.make(settings).getStringData("password", ""));
    }

    /**
     * Logged in to both lines (the bus login also logs in to city goods), confirming the logout ends the goods session too.
     */
    @Test
    public void B37_logOutEndsTheGoodsSession() {
        BusUser.logIn(server);
        // Logs in to city goods through LoginApi with the bus user's phone and password, and takes
        // the token from the answer's LoginInfo data.
        String token = Answer.call(a -> LoginApi.getInstance().getLogin(BusUser.PHONE, BusUser.PASSWORD, "", "", a)).ok()
                .getData(LoginInfo.class).getToken();
        // Storing the token under token in the application's preferences is what lets the logout
        // find this goods session and end it.
        SPHelperUtils.make(RuntimeEnvironment.getApplication()).setStringData("token", token);
        MineBusSettingActivity settings = Robolectric.buildActivity(MineBusSettingActivity.class).setup().get();
        settings.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_cancel).performClick();

        BusUser.waitUntil("the main menu did not open", () -> shadowOf(settings).peekNextStartedActivity() != null);
        // After logout, both the server session for the token and the locally stored token are
        // gone.
        assertNull(server.session(token));
        assertEquals("", SPHelperUtils.make(settings).getStringData("token", ""));
    }
}
