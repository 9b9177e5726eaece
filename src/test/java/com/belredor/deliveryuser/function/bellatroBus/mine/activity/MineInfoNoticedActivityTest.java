/*
 * Checks the pushed-notice list against a per-test DeliveryServer. Two notices are pushed to the
 * user and the test waits for the list to fill. It then checks the rows for order and the hot
 * marker, and follows a tap to the web page activity.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.activity.WebViewActivity;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineInfoNoticedActivityTest {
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
     * The notices pushed to the user are listed newest first, a hot one marked; a tapped notice opens its page.
     */
    @Test
    public void B31_pushNoticeList() {
        BusUser.logIn(server);
        long id = server.account(BusUser.PHONE).id;
        // Pushed in this order, the first notice (not hot) is older than the second (hot).
        server.busMine.push(id, "春节期间线路调整", "https://delivery.example/h5/notice/1.html", false);
        server.busMine.push(id, "货运保险限时优惠", "https://delivery.example/h5/notice/2.html", true);

        MineInfoNoticedActivity activity = Robolectric.buildActivity(MineInfoNoticedActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // An adapter count of 2 shows both notices have arrived.
        BusUser.waitUntil("the notices did not come", () -> list.getAdapter().getCount() == 2);
        // populateItems makes the ListView create its row views, so getChildAt can return them.
        shadowOf(list).populateItems();
        View first = list.getChildAt(0);
        // Row 0 holds the second push, so the list runs newest first. Only that hot row shows
        // push_hot.
        assertEquals("货运保险限时优惠", ((TextView) first.findViewById(R.id.push_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.push_hot).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.push_hot).getVisibility());
        // With items present, the empty-state view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_noData).getVisibility());

        // Position 1 is the older notice, so its title and URL reach WebViewActivity as the title
        // and url extras.
        shadowOf(list).performItemClick(1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("春节期间线路调整", page.getStringExtra("title"));
        assertEquals("https://delivery.example/h5/notice/1.html", page.getStringExtra("url"));
    }
}
