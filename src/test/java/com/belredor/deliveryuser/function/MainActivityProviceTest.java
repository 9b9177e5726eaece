/*
 * Robolectric tests of the provincial freight line reached from MainActivity, each run against a
 * fresh DeliveryServer. They cover entering the line as a logged-in user, leaving it by the up
 * arrow or the back key, and the guide screens of a first run. Robolectric records started intents
 * without launching them, so each test builds the next activity by hand from an intent taken
 * through started or BusUser.opened. touchThrough, exitDialog and started are shared checks for
 * the guide overlay, the exit prompt and the queue of started intents.
 */
package com.belredor.deliveryuser.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.widgets.dialog.TipsDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.bean.Login;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.function.bellatroBus.common.activity.GuideActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.fragment.BusFindFragment;
import com.belredor.deliveryuser.function.bellatroBus.home.fragment.BusHomeFragment;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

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
        // The customer info returned here supplies the session id checked at the end.
        Login.CustomerInfo info = BusUser.logIn(server);
        Preference preference = Preference.getInstance();
        preference.putBoolean("first_in", true); // the guide of the first run was seen
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Built from the launcher intent, as a real start would deliver it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        main.findViewById(R.id.proviceBtn).performClick();
        // Skips intents that have no component and takes the one the button started.
        Intent next = started(main);
        assertEquals(BusMainActivity.class.getName(), next.getComponent().getClassName());
        BusMainActivity bus = Robolectric.buildActivity(BusMainActivity.class, next).setup().get();
        assertEquals("省际卡车", ((TextView) bus.findViewById(R.id.title)).getText().toString());
        // The profile arrives from the server after the screen opens, so the test waits for
        // mine_profile_is_state to read 1 instead of asserting at once.
        BusUser.waitUntil("the profile did not come", () -> preference.getInt("mine_profile_is_state") == 1);
        // Once the state reads 1, mine_profile_is_ok must be false and customerRoleId must equal
        // the role the server holds for this account.
        assertFalse(preference.getBoolean("mine_profile_is_ok"));
        assertEquals(server.account(BusUser.PHONE).roleId, preference.getInt("customerRoleId"));
        // The session produced at login must still lead to the same server account object.
        assertSame(server.account(BusUser.PHONE), server.session(info.getSessionId()).account);
        assertFalse(bus.isFinishing());
    }

    /**
     * The up arrow of provincial freight's home returns to the start screen; its back key asks before leaving the app:
     * 否 stays, 是 closes the screens and ends the process.
     */
    @Test
    public void B40_returnToMainMenuOrExit() {
        // Same start as B1: logged in, guide marked seen, launched from the launcher intent.
        BusUser.logIn(server);
        Preference.getInstance().putBoolean("first_in", true); // the guide of the first run was seen
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        main.findViewById(R.id.proviceBtn).performClick();
        // The provincial home is built from the intent BusUser.opened gives for its class.
        BusMainActivity bus = Robolectric.buildActivity(BusMainActivity.class, BusUser.opened(BusMainActivity.class)).setup().get();
        // The up arrow arrives as the android.R.id.home menu item and must finish this screen.
        shadowOf(bus).clickMenuItem(android.R.id.home);
        assertTrue(bus.isFinishing());

        // A new start screen and provincial home are built the same way for the back-key half of
        // the test.
        main = Robolectric.buildActivity(MainActivity.class, BusUser.opened(MainActivity.class)).setup().get();
        main.findViewById(R.id.proviceBtn).performClick();
        bus = Robolectric.buildActivity(BusMainActivity.class, BusUser.opened(BusMainActivity.class)).setup().get();
        bus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        bus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)); // the key is let go
        exitDialog().findViewById(R.id.tips_cancel).performClick();
        assertFalse(bus.isFinishing());
        // The second press sends only the down event before the prompt is checked again.
        bus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exitDialog().findViewById(R.id.tips_ok).performClick();
        // After tips_ok the screen is finishing, and Robolectric records that this process was
        // killed.
        assertTrue(bus.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * The first start shows four guide pages, the last one leading to the start screen; then the first visits of the
     * provincial home and of its find tab each lay a guide over the item it points at, gone after a touch per picture.
     */
    @Test
    public void B41_firstRunGuides() throws ReflectiveOperationException {
        // a new app process: no tab left from an earlier test's activity
        Field home = BusHomeFragment.class.getDeclaredField("fragment");
        // The field is private and static, so reflection opens it and set(null, null) clears it
        // without needing an instance.
        home.setAccessible(true);
        home.set(null, null);
        // This field is public and static, so it is cleared directly.
        BusFindFragment.fragment = null;
        // Unlike B1 and B40, first_in is not set before the start screen is built, so it opens the
        // guide.
        BusUser.logIn(server);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, BusUser.opened(GuideActivity.class)).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        // There are four pages: the open button is gone on page index 2 and visible on index 3,
        // the last.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals(View.GONE, guide.findViewById(R.id.open).getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.open).getVisibility());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick(); // the last picture
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, BusUser.opened(MainActivity.class)).setup().get();
        // Going through the guide leaves first_in true, the same flag that B1 and B40 set by hand.
        assertTrue(Preference.getInstance().getBoolean("first_in"));

        main.findViewById(R.id.proviceBtn).performClick();
        BusMainActivity bus = Robolectric.buildActivity(BusMainActivity.class, BusUser.opened(BusMainActivity.class)).setup().get();
        // The provincial home shows two guide pictures in order, publish then quote, and after
        // both touches goodsShow is true.
        touchThrough(bus, R.drawable.guide_publish_goods, R.drawable.guide_quot_goods);
        assertTrue(Preference.getInstance().getBoolean("goodsShow"));
        // Switching to the find tab shows its single bidding picture, after which bidding is true.
        bus.findViewById(R.id.find).performClick();
        touchThrough(bus, R.drawable.guide_bidding);
        assertTrue(Preference.getInstance().getBoolean("bidding"));
    }

    /**
     * Touches the guide overlay once per picture, checking each picture, until the overlay is gone.
     */
    private static void touchThrough(Activity activity, int... pictures) {
        // The shadow window manager lists the views added directly to windows, which is where this
        // test looks for the overlay.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (int picture : pictures) {
            // A one-element array lets the lambda store what it finds; a fresh array is made for
            // each picture.
            ImageView[] tag = {null};
            BusUser.waitUntil("no guide overlay", () -> {
                for (View view : windows.getViews()) {
                    // Only an exact ImageView class matches, so subclasses are passed over, and
                    // the last match in the list wins.
                    tag[0] = view.getClass() == ImageView.class ? (ImageView) view : tag[0];
                }
                return tag[0] != null;
            });
            // The overlay must show the expected drawable resource, for example
            // guide_publish_goods before guide_quot_goods.
            assertEquals(picture, shadowOf(tag[0].getDrawable()).getCreatedFromResId());
            // A single ACTION_DOWN at (1, 1) with zero times is the touch that moves the overlay
            // to its next picture.
            tag[0].dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        // After the last picture, no plain ImageView may remain among the window views.
        for (View view : windows.getViews()) {
            assertFalse(view.getClass() == ImageView.class);
        }
    }

    private static Dialog exitDialog() {
        // The latest dialog Robolectric recorded must be a showing TipsDialog whose message is the
        // exit question.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TipsDialog && dialog.isShowing());
        assertEquals("是否退出应用？", ((TextView) dialog.findViewById(R.id.tips_message)).getText().toString());
        return dialog;
    }

    /**
     * The next started screen, passing over the permission requests of the start.
     */
    private static Intent started(Activity activity) {
        // getNextStartedActivity removes each intent it returns, so component-less intents are
        // dropped for good; null means nothing else was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }
}
