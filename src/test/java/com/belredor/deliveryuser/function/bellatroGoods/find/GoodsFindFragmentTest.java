/*
 * Opens the find tab for a logged-in owner and checks that the list has four rows, with a
 * slideshow header showing two dots followed by function entries. The first entry's tap must start
 * BaseWebViewActivity with the entry's title and a URL built from the account, the user type and
 * the stored authorization.
 */
package com.belredor.deliveryuser.function.bellatroGoods.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsFindFragmentTest {
    private static final String PHONE = "13800000251";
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
    public void G25_discover() {
        GoodsUser.logIn(server, PHONE);
        // Tab 2 is the find tab in the order GoodsUser.home uses.
        HomeActivity home = GoodsUser.home(2);

        // the slideshow header with a dot per slide, then the function entries
        RecyclerView list = GoodsUser.list(home.getWindow().getDecorView(), 4);
        // Row 0 is the slideshow header, and its indicator holds one dot per slide, two here.
        assertEquals(2, ((ViewGroup) list.getChildAt(0).findViewById(R.id.indicatorContainer)).getChildCount());
        assertEquals("货运保险", ((TextView) list.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());

        // an entry opens its H5 page with the owner's values in the link
        list.getChildAt(1).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("货运保险", page.getStringExtra("WebViewTitle"));
        // The authorization in the expected URL is read from Preference, where GoodsUser.logIn
        // stored it.
        assertEquals("https://delivery.example/h5/find/insure.html?account=" + PHONE + "&userType=O&authorization="
                + Preference.getInstance().getString("authorization"), page.getStringExtra("URL"));
    }
}
