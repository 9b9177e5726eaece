package com.belredor.deliveryuser.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.widgets.dialog.TipsDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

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
     * The up arrow of provincial freight's home returns to the start screen; its back key asks before leaving the app:
     * 否 stays, 是 closes the screens and ends the process.
     */
    @Test
    public void B40_returnToMainMenuOrExit() {
        BusUser.logIn(server);
        Preference.getInstance().putBoolean("first_in", true); // the guide of the first run was seen
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        main.findViewById(R.id.proviceBtn).performClick();
        BusMainActivity bus = Robolectric.buildActivity(BusMainActivity.class, BusUser.opened(BusMainActivity.class)).setup().get();
        shadowOf(bus).clickMenuItem(android.R.id.home);
        assertTrue(bus.isFinishing());

        main = Robolectric.buildActivity(MainActivity.class, BusUser.opened(MainActivity.class)).setup().get();
        main.findViewById(R.id.proviceBtn).performClick();
        bus = Robolectric.buildActivity(BusMainActivity.class, BusUser.opened(BusMainActivity.class)).setup().get();
        bus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exitDialog().findViewById(R.id.tips_cancel).performClick();
        assertFalse(bus.isFinishing());
        bus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exitDialog().findViewById(R.id.tips_ok).performClick();
        assertTrue(bus.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static Dialog exitDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TipsDialog && dialog.isShowing());
        assertEquals("是否退出应用？", ((TextView) dialog.findViewById(R.id.tips_message)).getText().toString());
        return dialog;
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
