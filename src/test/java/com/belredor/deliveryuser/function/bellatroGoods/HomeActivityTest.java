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

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.MainActivity;
import com.belredor.deliveryuser.function.bellatroGoods.home.AccountStateDialogActivity;
import com.belredor.deliveryuser.function.bellatroGoods.service.AccountStateService;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String PHONE = "13800000291";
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
     * Runs the service the app last asked for, with the intent it sent, as the system would.
     */
    private static void runService(Class<? extends Service> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(type.getSimpleName() + " not started", intent);
        } while (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /**
     * Waits until the app has opened the screen and answers the intent it sent.
     */
    private static Intent opened(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        GoodsUser.waitUntil(() -> {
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
        HomeActivity home = GoodsUser.home(0);
        server.svc.frozen.add(PHONE);

        ((ViewGroup) home.findViewById(R.id.view_indicator)).getChildAt(1).performClick();
        runService(AccountStateService.class);
        Activity dialog = Robolectric.buildActivity(AccountStateDialogActivity.class,
                opened(AccountStateDialogActivity.class)).setup().get();
        dialog.findViewById(R.id.mDefine).performClick();

        opened(MainActivity.class);
        assertNull(server.session(token));
        assertEquals("", SPHelperUtils.make(dialog).getStringData("token", ""));
    }
}
