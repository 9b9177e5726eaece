/*
 * Tests the owner's order list screen against an in-process DeliveryServer and provides
 * placeOrder, the shared helper that other tests use to seed orders. placeOrder publishes a source
 * through HomeAPI and has the server quote it. It funds the wallet and orders through OrderAPI,
 * returning the server's newest order. The test then changes order statuses directly on the
 * server's objects and opens the list from the home tab. Finally it reads rows from the going and
 * cancelled tabs and tracks a vehicle through the BeiDou set.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.activity.WebViewActivity;
import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.Answer;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.api.bellatroBus.OrderAPI;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.function.bellatroBus.order.activity.BusOrderActivity;
import com.belredor.deliveryuser.function.bellatroBus.order.fragment.OrderCanceFragment;
import com.belredor.deliveryuser.function.bellatroBus.order.fragment.OrderDoingFragment;
import com.belredor.deliveryuser.server.BusGoods;
import com.belredor.deliveryuser.server.BusOrders;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    private DeliveryServer server;
    private long owner;

    @Before
    public void startServer() throws ReflectiveOperationException {
        // a new app process: no home fragment left from an earlier test's activity
        Field home = BusHomeFragment.class.getDeclaredField("fragment");
        home.setAccessible(true);
        home.set(null, null);
        server = DeliveryServer.start();
        owner = BusUser.logIn(server).getCustomerId();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * From the home tab the owner opens the orders: the going one is under its tab, where its vehicle can be tracked,
     * the one the broker cancelled under the cancelled tab.
     */
    @Test
    public void B13_listMyOrders() {
        BusOrders.Order going = placeOrder(server, owner, "钢材");
        // Status 2 appears under the going tab as "未装车", and status 8 appears under the cancelled
        // tab, as the assertions below show.
        going.orderStatusId = 2;
        placeOrder(server, owner, "水果").orderStatusId = 8;
        BusMainActivity bus = Robolectric.buildActivity(BusMainActivity.class).setup().get();
        // The main screen stores the profile state once its profile call answers; waiting for a
        // non-zero value means that call has completed.
        BusUser.waitUntil("the profile did not come", () -> Preference.getInstance().getInt("mine_profile_is_state") != 0);
        // the back office has reviewed the owner's profile
        Preference.getInstance().putBoolean("mine_profile_is_ok", true);
        bus.findViewById(R.id.ll_my_notarization_order).performClick();
        Intent open = shadowOf(bus).getNextStartedActivity();
        // Started intents are read in order, so any earlier ones are skipped until the order
        // list's intent comes up.
        while (!BusOrderActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(bus).getNextStartedActivity();
        }

        BusOrderActivity orders = Robolectric.buildActivity(BusOrderActivity.class, open).setup().get();
        ListView doing = rows(orders, OrderDoingFragment.class);
        BusUser.waitUntil("the going orders did not come", () -> doing.getAdapter().getCount() == 1);
        // Builds the first row from the adapter directly, so the row's views can be read without
        // laying out the list.
        View row = doing.getAdapter().getView(0, null, doing);
        assertEquals("订单号：" + going.orderNo, text(row, R.id.tvOrderNumber));
        assertEquals("未装车", text(row, R.id.status_track));
        assertEquals("钢材", text(row, R.id.tvGoodsName));
        // The price and loading date come from placeOrder: a 3000 quotation on a source published
        // for 2999-01-01.
        assertEquals("￥3000", text(row, R.id.tvTransPrice));
        assertEquals("装货时间：2999-01-01", text(row, R.id.order_time));

        // track the vehicle (shown once a vehicle is on the order): none has reported a position yet, then the truck on
        // the order reports one by BeiDou
        assertEquals(View.VISIBLE, row.findViewById(R.id.lookCar_loc).getVisibility());
        // Set on the server's order object, so the next lookup finds a vehicle on the order.
        going.plateNumber = "粤A12345";
        row.findViewById(R.id.lookCar_loc).performClick();
        // With the plate not yet in the BeiDou set, the lookup answers with no position and the
        // screen only shows this toast.
        BusUser.waitUntil("the lookup did not answer", () -> ShadowToast.showedToast("未获取到车辆定位！请稍后再试"));
        server.busOrders.beiDou.add("粤A12345");
        row.findViewById(R.id.lookCar_loc).performClick();
        // Once the plate is known, the click opens a web view whose URL carries the order number.
        assertEquals("https://logistics.example/truck-api/tpl/order/positionDetail?orderNo=" + going.orderNo,
                BusUser.opened(WebViewActivity.class).getStringExtra("url"));

        orders.findViewById(R.id.radio_order_cancle).performClick();
        // Looked up after the tab click, because rows() runs pending main-thread work first so the
        // cancelled tab's fragment is attached.
        ListView cancelled = rows(orders, OrderCanceFragment.class);
        BusUser.waitUntil("the cancelled orders did not come", () -> cancelled.getAdapter().getCount() == 1);
        assertEquals("水果", text(cancelled.getAdapter().getView(0, null, cancelled), R.id.tvGoodsName));
    }

    /**
     * Publishes without the platform insurance, using method 1.
     */
    public static BusOrders.Order placeOrder(DeliveryServer server, long owner, String goodsName) {
        return placeOrder(server, owner, goodsName, 1);
    }

    /**
     * Publishes a goods source as the publish screen does (buyInsuranceMethod 2: the platform insures goods worth
     * 50000), lets a broker quote 3000 and orders from that quotation as the order screen does, paying from the wallet;
     * answers the server's order.
     */
    public static BusOrders.Order placeOrder(DeliveryServer server, long owner, String goodsName, int buyInsuranceMethod) {
        Answer.call(a -> HomeAPI.getInstance().addGoods("2999-01-01", 440000, 440100, 440106, "310000", "310100", "310115", "310000",
                "310100", "310115", goodsName, "12", "0", "9.6米", "高栏车", "", buyInsuranceMethod, 1,
                buyInsuranceMethod == 2 ? "50000" : "0", 0, 0, 0, "1.0", "", buyInsuranceMethod == 2 ? 1 : 0, 1, a)).ok();
        List<BusGoods.GoodsSource> sources = server.busGoods.sources(owner);
        // Quotes the last source in the server's list, the one this call just published when
        // sources are appended.
        BusGoods.Quote quote = server.busGoods.quote(sources.get(sources.size() - 1).id, 20001, "李经纪", "13900000011", 3000,
                "2999-01-01 00:00");
        // Tops the wallet up by the 3000 quotation so the order's payment is covered regardless of
        // the earlier balance.
        server.busMine.wallet(owner).balance += 3000;
        Answer.call(a -> OrderAPI.getInstance().getAddOrder(quote.quoteNo, "", "13900000021", a)).ok();
        List<BusOrders.Order> orders = server.busOrders.orders(owner);
        // The new order is taken as the last in the owner's list, matching how the source was
        // picked above.
        return orders.get(orders.size() - 1);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Runs pending main-thread work so fragment transactions are committed, then returns the list
     * of the first attached fragment of that class; fails with an AssertionError naming the tab
     * when none is attached.
     */
    private static ListView rows(BusOrderActivity activity, Class<? extends Fragment> tab) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " is not shown");
    }
}
