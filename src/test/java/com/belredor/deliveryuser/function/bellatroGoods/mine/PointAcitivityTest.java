/*
 * Checks the level and points screens for an owner whose level points and points are both set to
 * 1200 on the server before any screen loads. The level screen must place 1200 in the second level
 * band and show the gap to the next band. The points screen exchanges the first product and must
 * lower the points both on screen and on the server. The records screen, opened from the toolbar
 * menu, must then list that exchange.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsMine;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PointAcitivityTest {
    private static final String PHONE = "13800000221";
    private DeliveryServer server;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void G22_levelPointsExchange() {
        GoodsUser.logIn(server, PHONE);
        GoodsMine.Owner owner = server.mine.owner(PHONE);
        // Both values are set on the live server record before home is built, so every screen
        // loads these figures.
        owner.levelPoints = 1200;
        owner.points = 1200;
        HomeActivity home = GoodsUser.home(4);

        // the level screen lists the level rules and places the owner's level points among them
        GoodsUser.clickRow(home.getWindow().getDecorView(), "我的等级");
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        // Four level rows are expected; row 1 covers 1000 to 4999, the band that holds 1200.
        RecyclerView levels = GoodsUser.list(level.getWindow().getDecorView(), 4);
        assertEquals("1000~4999", text(levels.getChildAt(1), R.id.tv_point));
        // The refresh runs only after the stored level_integral reads 1200.
        GoodsUser.waitUntil(() -> SPHelperUtils.make(level).getFloatData("level_integral", 0f) == 1200f);
        level.onRefresh(1);
        // The gap is the next band's lower bound minus the level points: 5000 - 1200 = 3800.
        GoodsUser.waitUntil(() -> text(level.getWindow().getDecorView(), R.id.tv_level_notice).equals("距离下一级还需等级积分3800分"));
        assertEquals("白银会员", text(level.getWindow().getDecorView(), R.id.tv_level_now));
        assertEquals("黄金会员", text(level.getWindow().getDecorView(), R.id.tv_level_next));

        // a product within the points is exchanged: the points drop here and on the server
        home.findViewById(R.id.llayout_integral).performClick();
        PointAcitivity points = Robolectric.buildActivity(PointAcitivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        RecyclerView products = GoodsUser.list(points.getWindow().getDecorView(), server.mine.products().size());
        GoodsUser.waitUntil(() -> text(points.getWindow().getDecorView(), R.id.tv_point).equals("1200分"));
        // The first product costs 1000 points, so 1200 drops to 200, both in the label and on the
        // owner record.
        products.getChildAt(0).performClick();
        GoodsUser.waitUntil(() -> "兑换成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("200分", text(points.getWindow().getDecorView(), R.id.tv_point));
        assertEquals(200f, owner.points, 0f);

        // the menu shows the exchange among the records
        ((Toolbar) points.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_point, 0);
        Intent open = shadowOf(points).getNextStartedActivity();
        assertEquals(ExchageRecordActivity.class.getName(), open.getComponent().getClassName());
        ExchageRecordActivity records = Robolectric.buildActivity(ExchageRecordActivity.class, open).setup().get();
        View row = GoodsUser.list(records.getWindow().getDecorView(), 1).getChildAt(0);
        assertEquals("兑换10元话费", text(row, R.id.tv_name));
        // The record names the product and shows the points spent as a negative number.
        assertEquals("-1000", text(row, R.id.tv_point));
    }
}
