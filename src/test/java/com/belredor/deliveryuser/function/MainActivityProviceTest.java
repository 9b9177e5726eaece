package com.belredor.deliveryuser.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.bean.Login;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityProviceTest {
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
     * A logged-in goods owner enters the provincial line; its host caches the owner's profile from the server.
     */
    @Test
    public void B1_enterProvincialFreight() {
        Login.CustomerInfo info = BusUser.logIn(server);
        Preference preference = Preference.getInstance();
        preference.putBoolean("first_in", true); // the guide of the first run was seen
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        main.findViewById(R.id.proviceBtn).performClick();
        Intent next = started(main);
        assertEquals(BusMainActivity.class.getName(), next.getComponent().getClassName());
        BusMainActivity bus = Robolectric.buildActivity(BusMainActivity.class, next).setup().get();
        assertEquals("省际卡车", ((TextView) bus.findViewById(R.id.title)).getText().toString());
        BusUser.waitUntil("the profile did not come", () -> preference.getInt("mine_profile_is_state") == 1);
        assertFalse(preference.getBoolean("mine_profile_is_ok"));
        assertEquals(server.account(BusUser.PHONE).roleId, preference.getInt("customerRoleId"));
        assertSame(server.account(BusUser.PHONE), server.session(info.getSessionId()).account);
        assertFalse(bus.isFinishing());
    }

    /**
     * The next started screen, passing over the permission requests of the start.
     */
    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }
}
