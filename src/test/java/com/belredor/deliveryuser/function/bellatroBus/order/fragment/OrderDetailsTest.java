package com.belredor.deliveryuser.function.bellatroBus.order.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;

import com.bellatro.frameworkxutil.activity.WebViewActivity;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.encrypt.AES256Cipher;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.function.bellatroBus.home.fragment.MyOrdersTest;
import com.belredor.deliveryuser.function.bellatroBus.order.activity.BusOrderActivity;
import com.belredor.deliveryuser.function.bellatroBus.order.activity.BusOrderDetailsActivity;
import com.belredor.deliveryuser.server.BusOrders;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {
    private DeliveryServer server;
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
     * The owner taps a going order: its detail page opens for that order, and the menu shows the broker's profile and
     * tells that no driver is known yet.
     */
    @Test
    public void B14_viewOrderDetails() throws Exception {
        BusOrders.Order order = MyOrdersTest.placeOrder(server, owner, "钢材");
        BusOrderActivity orders = Robolectric.buildActivity(BusOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BusOrderActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView doing = null;
        for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
            doing = fragment instanceof OrderDoingFragment ? (ListView) fragment.getView().findViewById(R.id.list) : doing;
        }
        ListView rows = doing;
        BusUser.waitUntil("the going orders did not come", () -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);

        BusOrderDetailsActivity details = Robolectric.buildActivity(BusOrderDetailsActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        assertEquals("https://logistics.example/front/f/tpl/order_detail.act?orderNo=" + aes(order.orderNo) + "&customerId="
                + aes(owner), shadowOf((WebView) details.findViewById(R.id.detaile_webview)).getLastLoadedUrl());

        details.findViewById(R.id.ivMenu).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_topbtn_List);
        assertEquals(4, menu.getAdapter().getCount());
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        Intent web = shadowOf(details).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("经纪人资料", web.getStringExtra("title"));
        assertEquals("https://logistics.example/front/f/tpl/getInfo.act?customerId=" + aes(order.quote.brokerId), web.getStringExtra("url"));

        details.findViewById(R.id.ivMenu).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_topbtn_List);
        menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
        assertEquals("暂无司机资料", ShadowToast.getTextOfLatestToast());
    }

    private static String aes(Object value) throws Exception {
        return URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(value)), "utf-8");
    }
}
