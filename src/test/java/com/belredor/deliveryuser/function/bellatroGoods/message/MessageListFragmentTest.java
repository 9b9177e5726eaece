/*
 * Checks, under Robolectric and against a DeliveryServer started fresh for each test, that the
 * message list shows the server's notices. It also checks that tapping a notice opens a web page
 * for it and hides its unread dot. The test logs in and reads the notices straight from the
 * server, so the expected values match the data the screen loaded. It then inspects only the
 * second row of the list.
 */
package com.belredor.deliveryuser.function.bellatroGoods.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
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
public class MessageListFragmentTest {
    private static final String PHONE = "13800000241";
    private DeliveryServer server;

    @Before
    public void startServer() {
        // A new server per test keeps notices and their read state from carrying between tests;
        // stopServer runs after each test to shut it down.
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void G24_messages() {
        GoodsUser.logIn(server, PHONE);
        HomeActivity home = GoodsUser.home(3);
        List<GoodsHome.Notice> notices = server.goods.notices();
        // GoodsUser.list is given the notice count, so it expects one row per server notice before
        // any row is read.
        RecyclerView list = GoodsUser.list(home.getWindow().getDecorView(), notices.size());

        // every notice of the server shows unread; a tapped one opens its page and counts as read
        View row = list.getChildAt(1);
        assertEquals(notices.get(1).title, ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(notices.get(1).addTIme, ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_redDot).getVisibility());
        // The dot is read before and after the click on the same row view, so the change must come
        // from handling the click, not from building a new row.
        row.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page receives its address through the "URL" extra, which must equal the notice's url
        // field.
        assertEquals(notices.get(1).url, page.getStringExtra("URL"));
        assertEquals(View.GONE, row.findViewById(R.id.iv_redDot).getVisibility());
    }
}
