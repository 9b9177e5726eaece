/*
 * Drives the change-password screen against a fake server that is started fresh for each test and
 * stopped after it. The test then checks both sides: the screen must start the login activity, and
 * the server and the local preferences must show the new password, the ended session and the kept
 * account.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.bean.Login;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.function.bellatroBus.auth.activity.BusLoginActivity;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModifyLoginPswTest {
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
     * The new password replaces the old one on the server; the session ends and the login screen opens.
     */
    @Test
    public void B35_changeLoginPassword() {
        // The customer info returned by the login keeps the session id, which the end of the test
        // expects the server to have dropped.
        Login.CustomerInfo info = BusUser.logIn(server);
        ModifyLoginPsw screen = Robolectric.buildActivity(ModifyLoginPsw.class).setup().get();
        ((EditText) screen.findViewById(R.id.old_pwd)).setText(BusUser.PASSWORD);
        ((EditText) screen.findViewById(R.id.password)).setText("xyz789");
        ((EditText) screen.findViewById(R.id.password_cfm)).setText("xyz789");
        screen.findViewById(R.id.ok).performClick();

        // The change is answered by the server in the background, so the test polls until some
        // activity start is queued. peekNextStartedActivity leaves that start in the queue, so
        // getNextStartedActivity below can read it.
        BusUser.waitUntil("the login screen did not open", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BusLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("xyz789", server.account(BusUser.PHONE).password);
        assertNull(server.session(info.getSessionId()));
        // Only the stored session id is cleared, to an empty string; the account preference still
        // holds the phone number.
        assertEquals("", Preference.getInstance().getString("sessionId"));
        assertEquals(BusUser.PHONE, Preference.getInstance().getString("account"));
    }
}
