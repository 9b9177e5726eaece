/*
 * Tests the logistics tab of the bus main activity against an in-process DeliveryServer that is
 * started and stopped around each test. The test logs in, switches to the tab and waits for the
 * full-truck list. It narrows that list by a province picked in the region pop-up with simulated
 * touches. It then switches to the LTL tab and opens a station's picture. The helper count polls
 * whichever list_view is currently in the layout, and the helper tap drives the pop-up grid.
 */
package com.belredor.deliveryuser.function.bellatroBus.logistics.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.HttpRequest;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.function.bellatroBus.logistics.activity.DistributionImageActivity;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogisticsPageFragmentTest {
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
     * The logistics tab lists the full-truck lines nationwide, narrows them to a start province picked in the region
     * pop-up, and its LTL tab lists the stations, whose picture opens from the row.
     */
    @Test
    public void B15_browseLogisticsDirectory() {
        BusUser.logIn(server);
        BusMainActivity bus = Robolectric.buildActivity(BusMainActivity.class).setup().get();
        bus.findViewById(R.id.logistics).performClick();
        // The unfiltered full-truck list holds 3 lines; after filtering by province only 1 is
        // left.
        BusUser.waitUntil("the full-truck lines did not come", () -> count(bus) == 3);
        ListView list = bus.findViewById(R.id.list_view);

        bus.findViewById(R.id.start_place_con).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView regions = popup.getContentView().findViewById(R.id.City_Content_View);
        tap(regions, "广东省");
        // Picking the province and then "不限" closes the pop-up and leaves the province as the
        // start place, as the next two assertions check.
        tap(regions, "不限");
        assertFalse(popup.isShowing());
        assertEquals("广东省", ((TextView) bus.findViewById(R.id.start_place)).getText().toString());
        bus.findViewById(R.id.search_btn).performClick();
        BusUser.waitUntil("the search did not answer", () -> list.getAdapter().getCount() == 1);
        // Makes the list create its row views so getChildAt(0) returns a row instead of null.
        shadowOf(list).populateItems();
        assertEquals("顺达整车调度", ((TextView) list.getChildAt(0).findViewById(R.id.company_name)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.recommend).getVisibility());

        bus.findViewById(R.id.TabRight).performClick();
        // The full-truck list also held 3 rows, so the count alone would pass at once; waiting for
        // a different list_view instance shows the LTL list has replaced it.
        BusUser.waitUntil("the LTL stations did not come", () -> count(bus) == 3 && bus.findViewById(R.id.list_view) != list);
        ListView stations = bus.findViewById(R.id.list_view);
        shadowOf(stations).populateItems();
        assertEquals("白云零担专线", ((TextView) stations.getChildAt(0).findViewById(R.id.company_name)).getText().toString());
        shadowOf(stations).performItemClick(0);
        Intent picture = shadowOf(bus).getNextStartedActivity();
        // Started intents without a component are skipped until the picture screen's intent comes
        // up.
        while (picture.getComponent() == null) {
            picture = shadowOf(bus).getNextStartedActivity();
        }
        assertEquals(DistributionImageActivity.class.getName(), picture.getComponent().getClassName());
        // The picture URL is the server base read from the system property plus the station's
        // picture path.
        assertEquals(System.getProperty(HttpRequest.SERVER_PROPERTY) + "/picture/station1.png", picture.getStringExtra("imgUrl"));
    }

    /**
     * Returns -1 while no list_view is in the layout, so the waits keep polling instead of failing
     * on a null list.
     */
    private static int count(BusMainActivity bus) {
        ListView list = bus.findViewById(R.id.list_view);
        return list == null ? -1 : list.getAdapter().getCount();
    }

    /**
     * Taps the region of that name in the pop-up's grid, as a finger does.
     */
    private static void tap(GridView regions, String name) {
        shadowOf(Looper.getMainLooper()).idle();
        // The grid needs pending work run and its item views created before getChildAt can return
        // the regions.
        shadowOf(regions).populateItems();
        for (int i = 0; i < regions.getChildCount(); i++) {
            TextView region = regions.getChildAt(i).findViewById(R.id.ProvinceItem_Text);
            if (name.equals(region.getText().toString())) {
                long now = SystemClock.uptimeMillis();
                // A down and then an up at point (1,1) of the item, with the same timestamp, form
                // a complete tap for the item's touch handling.
                region.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
                region.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
                // Stops at the first region whose text matches, so each call sends exactly one
                // tap.
                return;
            }
        }
        // Reached only when no visible region has that name.
        throw new AssertionError("no region " + name);
    }
}
