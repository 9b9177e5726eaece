/*
 * Follows one going order from the order list to its detail page and to the four pages its menu
 * reaches, against a fake server. The order is placed through a helper shared with another test,
 * and then a registered driver, the driver's profile and a plate number are written onto it
 * straight on the server. Each screen is built from the intent the previous one started. Ids in
 * the expected urls are AES-encoded and then URL-encoded.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.activity.WebViewActivity;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.Answer;
import com.belredor.deliveryuser.api.bellatroBus.AuthAPI;
import com.belredor.deliveryuser.encrypt.AES256Cipher;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.function.bellatroBus.home.activity.GoodsQutationListActivity;
import com.belredor.deliveryuser.function.bellatroBus.home.fragment.MyOrdersTest;
import com.belredor.deliveryuser.function.bellatroBus.order.activity.BusOrderActivity;
import com.belredor.deliveryuser.function.bellatroBus.order.activity.BusOrderDetailsActivity;
import com.belredor.deliveryuser.function.bellatroBus.order.activity.CarTeamDetailsActivity;
import com.belredor.deliveryuser.server.BusOrders;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {
    private DeliveryServer server;
    /**
     * Customer id of the logged-in owner, used both to place the order and in the expected detail
     * url.
     */
    private long owner;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
        owner = BusUser.logIn(server).getCustomerId();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The owner taps a going order of an insured, uninvoiced source: its detail page opens for that order, and the menu
     * shows the platform agreement, the order's quotations, the broker's profile, the profile of the driver whose truck
     * carries the order and lists the insurance.
     */
    @Test
    public void B14_viewOrderDetails() throws Exception {
        BusOrders.Order order = MyOrdersTest.placeOrder(server, owner, "钢材", 2);
        Answer.call(a -> AuthAPI.getInstance().getRegisterCode("13900000044", a)).ok();
        Answer.call(a -> AuthAPI.getInstance().register("13900000044", "abc123", 1, server.smsCode("13900000044"), 1, "1.0", a)).ok();
        // The order object's fields are set in place on the server, so the driver and plate reach
        // the app when it loads the order.
        order.driverId = server.account("13900000044").id;
        server.busProfile.profile(order.driverId).putAll(Map.of("customerName", "张师傅", "idNumber", "110101199001011234"));
        order.plateNumber = "粤A12345";
        BusOrderActivity orders = Robolectric.buildActivity(BusOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusOrderActivity.class)).setup().get();
        // Runs the queued main-looper work so the tab fragments are attached before the fragment
        // manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ListView doing = null;
        // Keeps the list view of the OrderDoingFragment among the attached fragments; doing stays
        // null if no such fragment is found.
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            doing = fragment instanceof OrderDoingFragment ? (ListView) fragment.getView().findViewById(R.id.list) : doing;
        }
        // Copied to an effectively final local so the lambda below can capture it.
        ListView rows = doing;
        BusUser.waitUntil("the going orders did not come", () -> rows.getAdapter().getCount() == 1);
        // Clicking row 0 with position 0 and id 0 starts the detail screen from the orders
        // activity.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);

        BusOrderDetailsActivity details = Robolectric.buildActivity(BusOrderDetailsActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        assertEquals("https://logistics.example/front/f/tpl/order_detail.act?orderNo=" + aes(order.orderNo) + "&customerId="
                + aes(owner), shadowOf((WebView) details.findViewById(R.id.detaile_webview)).getLastLoadedUrl());

        // Each tap on the menu icon shows a new popup, so the menu is fetched again before every
        // choice.
        ListView menu = menu(details);
        assertEquals(5, menu.getAdapter().getCount());
        assertEquals("投保详情", menu.getAdapter().getItem(4));
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        assertEquals("货主与示例平台交易协议", shadowOf(details).getNextStartedActivity().getStringExtra("title"));

        menu = menu(details);
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        GoodsQutationListActivity quotes = Robolectric.buildActivity(GoodsQutationListActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        assertEquals("钢材", ((TextView) quotes.findViewById(R.id.tvGoodsName)).getText().toString());
        // Opened from an order, the quotation list hides its details link and each quote's button
        // bar.
        assertEquals(View.GONE, quotes.findViewById(R.id.tvDetails).getVisibility());
        ListView quoteRows = quotes.findViewById(R.id.list);
        BusUser.waitUntil("the quotations did not come", () -> quoteRows.getAdapter().getCount() == 1);
        View quote = quoteRows.getAdapter().getView(0, null, quoteRows);
        assertEquals("￥3000", ((TextView) quote.findViewById(R.id.tvQuotationPrice)).getText().toString());
        assertEquals(View.GONE, quote.findViewById(R.id.ll_bottomBtn).getVisibility());

        menu = menu(details);
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        Intent web = shadowOf(details).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("经纪人资料", web.getStringExtra("title"));
        assertEquals("https://logistics.example/front/f/tpl/getInfo.act?customerId=" + aes(order.quote.brokerId), web.getStringExtra("url"));

        menu = menu(details);
        menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
        CarTeamDetailsActivity driver = Robolectric.buildActivity(CarTeamDetailsActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        TextView name = driver.findViewById(R.id.tvUserName);
        BusUser.waitUntil("the driver did not come", () -> name.getText().length() > 0);
        assertEquals("张师傅", name.getText().toString());
        assertEquals("粤A12345", ((TextView) driver.findViewById(R.id.tvCarNumber)).getText().toString());
        // Of the 18-character id number, only the first six and the last two characters show, and
        // the 10 in between become asterisks.
        assertEquals("110101**********34", ((TextView) driver.findViewById(R.id.tv_idCard)).getText().toString());
    }

    /**
     * Taps the menu icon and returns the list inside the application's latest popup, which must be
     * the one that tap opened.
     */
    private static ListView menu(BusOrderDetailsActivity details) {
        details.findViewById(R.id.ivMenu).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_topbtn_List);
    }

    /**
     * Encodes the value's string form with the AES helper, then URL-encodes the result as UTF-8,
     * the way the ids appear in the expected urls.
     */
    private static String aes(Object value) throws Exception {
        return URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(value)), "utf-8");
    }
}
