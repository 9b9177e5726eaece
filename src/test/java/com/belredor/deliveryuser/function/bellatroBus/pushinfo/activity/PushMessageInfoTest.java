/*
 * Drives one push end to end against a DeliveryServer that is started and stopped around each
 * test. A bus user is logged in, ring is off, vibrate is on and the keyguard reports locked. The
 * payload is then fed to GetuiIntentService as a single start command. The test checks the
 * notification that is posted, which covers its text, its vibrate-only defaults and a content
 * intent to the order details carrying the payload's id and goodsSourceId. It then checks that the
 * app started the lock-screen list, that the list shows the stored push, and that tapping the push
 * opens the order and finishes the list.
 */
package com.belredor.deliveryuser.function.bellatroBus.pushinfo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.function.bellatroBus.order.activity.BusOrderDetailsActivity;
import com.belredor.deliveryuser.recevier.GetuiIntentService;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.igexin.sdk.GTIntentService;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageInfoTest {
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
    public void B39_receivePush() {
        // Logging in needs the running server and must happen before the push arrives.
        BusUser.logIn(server);
        // ring off, vibrate on; the phone is locked
        Preference.getInstance().putString("isRing", "0");
        Preference.getInstance().putString("isVibrate", "1");
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's setinRestrictedInputMode(true) is what makes the KeyguardManager report
        // the device as locked.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);

        // the push service hands the payload to the app's service
        String payload = "{\"code\":1001,\"message\":\"司机已接单\",\"id\":\"BO2001\",\"goodsSourceId\":58}";
        // The payload goes in as UTF-8 bytes under the SDK's payload extra. startCommand(0, 1)
        // runs onStartCommand once with flags 0 and startId 1.
        Robolectric.buildService(GetuiIntentService.class, new Intent(app, GetuiIntentService.class)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes(StandardCharsets.UTF_8)))
                .create().startCommand(0, 1);

        // The first posted notification is taken; get(0) throws if the service posted none.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("司机已接单", shadowOf(notification).getContentText().toString());
        // defaults must equal DEFAULT_VIBRATE exactly, so no sound flag is set, which matches
        // isRing "0".
        assertEquals(Notification.DEFAULT_VIBRATE, notification.defaults);
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BusOrderDetailsActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("BO2001", target.getStringExtra("orderNo"));
        // goodsSourceId 58 in the payload comes back as a long extra; the default 0 would show
        // that the extra is missing.
        assertEquals(58L, target.getLongExtra("goodsSourceId", 0));

        // the lock-screen list stores the push and shows it
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmHandlerActivity.class.getName(), lock.getComponent().getClassName());
        // setup runs create, start and resume, so the list has loaded the stored push before its
        // adapter is read.
        AlarmHandlerActivity list = Robolectric.buildActivity(AlarmHandlerActivity.class, lock).setup().get();
        ListView rows = list.findViewById(R.id.list);
        assertEquals(1, rows.getAdapter().getCount());
        // Passing a null convertView makes the adapter inflate a fresh row view to inspect.
        TextView content = rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvAlarmContent);
        assertEquals("司机已接单", content.getText().toString());

        // tapping the row opens the order
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // The order screen is started from the list activity itself, so it is read from that
        // activity's shadow and not the application's.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(BusOrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("BO2001", opened.getStringExtra("orderNo"));
        assertTrue(list.isFinishing());
    }
}
