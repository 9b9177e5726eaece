/*
 * Checks the bus home tab against an in-process DeliveryServer that is started and stopped around
 * each test. The test seeds the server with orders through MyOrdersTest.placeOrder, an extra
 * quotation and a pushed notice. It then opens the main activity and waits for the asynchronous
 * statistics and banners. Next it follows the pop-up advert that the tab starts and closes it.
 * Finally it pauses and resumes the activity to check that the closed advert is not started again.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.function.bellatroBus.home.activity.PopAdvertisementActivity;
import com.belredor.deliveryuser.server.BusOrders;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BusHomeFragmentTest {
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
     * The home tab shows the server's banners and notice, the owner's quotes and going orders on the badges and its
     * unread notice as Mine's red dot, pops up its advert once, and stays up for a goods owner.
     */
    @Test
    public void B6_homeDashboard() {
        long owner = BusUser.logIn(server).getCustomerId();
        // Each placeOrder call adds one quotation, so with the extra quote below the owner has 3
        // quotes in all.
        BusOrders.Order order = MyOrdersTest.placeOrder(server, owner, "钢材");
        server.busGoods.quote(order.source.id, 20002, "王经纪", "13900000012", 2800, "2999-01-01 00:00");
        // Two orders exist, but the badge below shows 1; the order set to status 7 is not counted
        // as going.
        MyOrdersTest.placeOrder(server, owner, "水果").orderStatusId = 7;
        server.busMine.push(owner, "新功能上线", "https://delivery.example/h5/notice.html", false);
        ActivityController<BusMainActivity> controller = Robolectric.buildActivity(BusMainActivity.class).setup();
        BusMainActivity bus = controller.get();
        TextView notice = bus.findViewById(R.id.tvMessage);
        LinearLayout dots = bus.findViewById(R.id.indicatorContainer);
        BusUser.waitUntil("the statistics did not come", () -> notice.getText().length() > 0);
        // One indicator dot is added per banner, so the count must match the server's adverts list
        // for that argument.
        BusUser.waitUntil("the banners did not come", () -> dots.getChildCount() == server.adverts(1).size());
        TextView quotes = bus.findViewById(R.id.tv_quoteNumber);
        TextView orders = bus.findViewById(R.id.tv_orderNumber);
        assertEquals(View.VISIBLE, quotes.getVisibility());
        assertEquals("3", quotes.getText().toString());
        assertEquals(View.VISIBLE, orders.getVisibility());
        assertEquals("1", orders.getText().toString());
        // Reads the private isShow flag of the Mine fragment, which is true while the red dot for
        // an unread notice is shown.
        assertTrue(ReflectionHelpers.<Boolean>getField(bus.mine, "isShow"));

        Intent pop = next(bus);
        assertEquals(PopAdvertisementActivity.class.getName(), pop.getComponent().getClassName());
        PopAdvertisementActivity advert = Robolectric.buildActivity(PopAdvertisementActivity.class, pop).setup().get();
        advert.findViewById(R.id.ivCancel).performClick();
        BusUser.waitUntil("the advert did not close", advert::isFinishing);
        // Closing the advert is recorded on the server against the account's id, keyed by the
        // advert's picture URL.
        assertTrue(server.busHome.closedAdverts(server.account(BusUser.PHONE).id).contains(pop.getStringExtra("pictureUrl")));

        // back on the home tab: the closed advert does not come again
        notice.setText("");
        // Pausing and resuming makes the tab fetch its data again, which is when the advert would
        // be started a second time.
        controller.pause().resume();
        BusUser.waitUntil("the statistics did not come", () -> notice.getText().length() > 0);
        // Null means no activity was started with a component after the refresh, so the closed
        // advert did not pop up again.
        assertNull(next(bus));
        assertFalse(bus.isFinishing());
    }

    /**
     * Returns the next started intent that names a component, skipping any without one; returns
     * null once no started intents remain.
     */
    private static Intent next(BusMainActivity bus) {
        Intent intent = shadowOf(bus).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(bus).getNextStartedActivity();
        }
        return intent;
    }
}
