/*
 * Covers the home screen's background services: the account-state check, the unpaid-order reminder
 * and the advertisement. Robolectric only records startService calls. runService therefore waits
 * for the app's intent to a given service and then builds and starts that service itself with it.
 * opened waits for the app to start a given activity and returns that intent, which the tests use
 * to build the dialog activity. Each test logs in, seeds server state, opens the home screen and
 * follows the chain from service to dialog to the screen the dialog leads to.
 */
package com.belredor.deliveryuser.function.bellatroGoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.MainActivity;
import com.belredor.deliveryuser.database.AdvertisementImpl;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventAdvertisementDialogShow;
import com.belredor.deliveryuser.function.bellatroGoods.home.AccountStateDialogActivity;
import com.belredor.deliveryuser.function.bellatroGoods.home.AdvertisementDialogActivity;
import com.belredor.deliveryuser.function.bellatroGoods.home.NoPayRemindDialogActivity;
import com.belredor.deliveryuser.function.bellatroGoods.mine.RechargeListActivity;
import com.belredor.deliveryuser.function.bellatroGoods.order.OrderListFragment;
import com.belredor.deliveryuser.function.bellatroGoods.service.AccountStateService;
import com.belredor.deliveryuser.function.bellatroGoods.service.AdvertisementService;
import com.belredor.deliveryuser.function.bellatroGoods.service.NoPayRemindService;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsHome;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String PHONE = "13800000291";
    private DeliveryServer server;
    /**
     * Each test sets this field, so tearDown can unregister the screen it built.
     */
    private HomeActivity home;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        // the home screen stays subscribed to the app's events otherwise, and would answer the next test's
        EventBus.getDefault().unregister(home);
        server.stop();
    }

    /**
     * Waits until the app has asked for the service and runs it with the intent it sent, as the system would.
     */
    private static void runService(Class<? extends Service> type) {
        // The one-slot array lets the lambda keep the intent across polling rounds.
        Intent[] found = new Intent[1];
        GoodsUser.waitUntil(() -> {
            // Once an intent is found it is kept. started consumes it from the queue, so a later
            // round could not see it again.
            found[0] = found[0] != null ? found[0] : started(type);
            return found[0] != null;
        });
        // The service is built with the app's own intent, so any extras the app set reach
        // onStartCommand.
        Robolectric.buildService(type, found[0]).create().startCommand(0, 1);
    }

    /**
     * The intent of the service of this type the app asked for since the last look, if any.
     */
    private static Intent started(Class<? extends Service> type) {
        // getNextStartedService removes each intent it returns. Intents for other services that
        // come before the match are dropped, and those after it stay queued.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /**
     * Waits until the app has opened the screen and answers the intent it sent.
     */
    private static Intent opened(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        GoodsUser.waitUntil(() -> {
            // Each round drains every started activity and keeps the last match; intents for other
            // screens are discarded.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void G31_frozenAccountIsLoggedOut() {
        GoodsUser.logIn(server, PHONE);
        String token = SPHelperUtils.make(RuntimeEnvironment.getApplication()).getStringData("token", "");
        home = GoodsUser.home(0);
        // The account is frozen only after login and the home screen, so only the check triggered
        // next sees it.
        server.svc.frozen.add(PHONE);

        ((ViewGroup) home.findViewById(R.id.view_indicator)).getChildAt(1).performClick();
        runService(AccountStateService.class);
        Activity dialog = Robolectric.buildActivity(AccountStateDialogActivity.class,
                opened(AccountStateDialogActivity.class)).setup().get();
        // The mDefine button confirms the dialog, and the test then expects the app to return to
        // MainActivity.
        dialog.findViewById(R.id.mDefine).performClick();

        opened(MainActivity.class);
        // The old token no longer has a session on the server, and the next assertion shows it is
        // also cleared locally.
        assertNull(server.session(token));
        assertEquals("", SPHelperUtils.make(dialog).getStringData("token", ""));
    }

    @Test
    public void G30_unpaidOrderReminder() {
        GoodsUser.logIn(server, PHONE);
        server.goods.orders(PHONE).add(new GoodsHome.Order("G30000001", 17, "人民广场", "虹桥站", "80"));
        home = GoodsUser.home(0);

        runService(NoPayRemindService.class);
        Activity dialog = Robolectric.buildActivity(NoPayRemindDialogActivity.class,
                opened(NoPayRemindDialogActivity.class)).setup().get();
        assertEquals("您有尚未支付的订单", ((TextView) dialog.findViewById(R.id.mTitle)).getText().toString());
        dialog.findViewById(R.id.mDefine).performClick();

        // Confirming leads back to HomeActivity; idle lets the home screen switch to the order tab
        // before the fragment is checked.
        opened(HomeActivity.class);
        GoodsUser.idle();
        assertTrue(GoodsUser.tab(home) instanceof OrderListFragment);
    }

    @Test
    public void G29_advertOncePerDay() {
        GoodsUser.logIn(server, PHONE);
        server.goods.orders(PHONE).add(new GoodsHome.Order("G29000001", 1, "人民广场", "虹桥站", "80"));
        home = GoodsUser.home(0);

        // The services are awaited in this order because started discards the intents it passes
        // over; waiting for the reminder first works only when the app asks for the advertisement
        // service after it.
        runService(NoPayRemindService.class);
        runService(AdvertisementService.class);
        Intent advert = opened(AdvertisementDialogActivity.class);
        assertEquals("huodi://recharge", advert.getStringExtra("h5Url"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The first advertisement record holds today's date in yyyy-MM-dd form, which is the day
        // the advert was shown.
        assertEquals(today, new AdvertisementImpl().getAllPushNum().get(0).getData());
        EventBus.getDefault().post(new EventAdvertisementDialogShow());
        // Re-posting the show event today leads to no new AdvertisementService request, which is
        // the once-per-day rule.
        assertNull(started(AdvertisementService.class));

        Activity dialog = Robolectric.buildActivity(AdvertisementDialogActivity.class, advert).setup().get();
        dialog.findViewById(R.id.mAdvertisementIcon).performClick();
        // Tapping the advert image opens the recharge list with intent_return_wall_flag set to
        // true.
        assertTrue(opened(RechargeListActivity.class).getBooleanExtra("intent_return_wall_flag", false));
    }
}
