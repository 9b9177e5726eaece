package com.belredor.deliveryuser.function.bellatroGoods.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsOrders;
import com.belredor.deliveryuser.server.GoodsPay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppraiseActivityTest {
    private static final String PHONE = "13800000171";
    private DeliveryServer server;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void tap(View grid, String label) {
        ArrayList<View> found = new ArrayList<>();
        grid.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void G17_appraiseDriver() {
        GoodsUser.logIn(server, PHONE);
        // a completed order paid by WeChat
        GoodsOrders.Placed order = new GoodsOrders.Placed("G9171", "人民广场", "虹桥火车站", "88.0");
        order.status = 17;
        order.isPay = true;
        order.payType = 6;
        server.goods.orders(PHONE).add(order);

        AppraiseActivity.actionActivity(RuntimeEnvironment.getApplication(), "G9171", 6);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AppraiseActivity appraise = Robolectric.buildActivity(AppraiseActivity.class, intent).setup().get();
        GridView grid = appraise.findViewById(R.id.mGridView);
        GoodsUser.waitUntil(() -> grid.getAdapter() != null);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);

        // no stars: nothing is sent
        appraise.findViewById(R.id.bt_summit).performClick();
        assertEquals("评分不能为空", ShadowToast.getTextOfLatestToast());

        ((RatingBar) appraise.findViewById(R.id.rb)).setRating(4);
        tap(grid, "准时到达");
        tap(grid, "态度一般");
        tap(grid, "服务热情");
        tap(grid, "态度一般");
        ((EditText) appraise.findViewById(R.id.et)).setText(" 很快 ");
        appraise.findViewById(R.id.bt_summit).performClick();
        GoodsUser.waitUntil(() -> order.isComment == 1);
        GoodsPay.Appraisal given = server.goodsPay.appraisal("G9171");
        assertEquals(4, given.score, 0);
        assertEquals("很快", given.comment);
        assertEquals("准时到达&服务热情", given.labels);

        // a non-cash order goes on to the red packet
        GoodsUser.waitUntil(() -> "感谢您的评价!".equals(ShadowToast.getTextOfLatestToast()));
        Intent packet = shadowOf(appraise).getNextStartedActivity();
        assertEquals(GetPcketActivity.class.getName(), packet.getComponent().getClassName());
        assertEquals("G9171", packet.getStringExtra("orderNum"));
    }
}
