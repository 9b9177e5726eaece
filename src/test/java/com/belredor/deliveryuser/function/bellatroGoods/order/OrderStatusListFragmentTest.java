/*
 * Checks the order tab of the goods home screen. Four orders with different statuses are seeded on
 * a fresh DeliveryServer, and the home screen is opened on that tab. The test reads the rows of
 * the sub-tab lists through GoodsUser.list, switching sub-tabs by tapping the status indicator. It
 * also checks the red dot on the order tab and the intent a row tap sends to the detail screen.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderStatusListFragmentTest {
    /**
     * The seeded orders are kept on the server under this number.
     */
    private static final String PHONE = "13800000131";
    private DeliveryServer server;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void G13_orderListByStatus() {
        GoodsUser.logIn(server, PHONE);
        // The returned list is the server's own, so orders added to it are what the app receives.
        List<GoodsHome.Order> orders = server.goods.orders(PHONE);
        GoodsHome.Order arrived = new GoodsHome.Order("D1001", 13, "人民广场", "虹桥火车站", "88.00");
        arrived.isPay = true;
        orders.add(arrived);
        orders.add(new GoodsHome.Order("D1002", 5, "徐家汇", "五角场", "66.00"));
        orders.add(new GoodsHome.Order("D1003", 17, "静安寺", "陆家嘴", "45.00"));
        // The orders are added in this order, D1001 to D1004. The assertions expect D1002 before
        // D1001 in the ongoing list, because the later order is newer.
        orders.add(new GoodsHome.Order("D1004", 1, "南京西路", "浦东机场", "120.00"));

        // the order tab opens on the orders under way, newest first, and marks the tab with a red dot
        HomeActivity home = GoodsUser.home(1);
        View frame = home.findViewById(R.id.mOrderFrame);
        // Only D1001 and D1002 appear here, so the list is asked for two rows. D1003 and D1004
        // show up under the other sub-tabs.
        RecyclerView ongoing = GoodsUser.list(frame, 2);
        assertEquals("已接单", text(ongoing.getChildAt(0), R.id.mOrderStatus));
        assertEquals("待收货", text(ongoing.getChildAt(1), R.id.mOrderStatus));
        // The ongoing row of the paid D1001 offers confirming receipt as its action.
        assertEquals("确认收货", text(ongoing.getChildAt(1), R.id.mOrderFunction));
        assertEquals("虹桥火车站", text(ongoing.getChildAt(1), R.id.mOrderEnd));
        ViewGroup tabs = home.findViewById(R.id.view_indicator);
        // The dot sits on the second child of the bottom indicator, the order tab.
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.tab_dot).getVisibility());

        // the other two sub-tabs hold the finished and the cancelled order
        ViewGroup status = home.findViewById(R.id.mOrderIndicator);
        status.getChildAt(1).performClick();
        GoodsUser.idle();
        RecyclerView finished = GoodsUser.list(home.findViewById(R.id.mOrderFrame), 1);
        assertEquals("已完成", text(finished.getChildAt(0), R.id.mOrderStatus));
        // The finished row shows the price text exactly as the server sent it, "45.00".
        assertEquals("45.00", text(finished.getChildAt(0), R.id.mOrderPriceAccomplish));
        // a tap on the row opens the order's detail
        shadowOf(home).clearNextStartedActivities();
        finished.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("D1003", detail.getStringExtra("orderNum"));
        // The detail gets the row's status label as its title, here the finished label.
        assertEquals("已完成", detail.getStringExtra("orderDetailTitle"));
        status.getChildAt(2).performClick();
        GoodsUser.idle();
        RecyclerView cancelled = GoodsUser.list(home.findViewById(R.id.mOrderFrame), 1);
        assertEquals("已取消", text(cancelled.getChildAt(0), R.id.mOrderStatus));
        assertEquals("浦东机场", text(cancelled.getChildAt(0), R.id.mOrderEnd));
    }
}
