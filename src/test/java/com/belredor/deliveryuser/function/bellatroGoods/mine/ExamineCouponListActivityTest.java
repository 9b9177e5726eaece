package com.belredor.deliveryuser.function.bellatroGoods.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsMine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamineCouponListActivityTest {
    private static final String PHONE = "13800000211";
    private static final String INVITER = "13800000212";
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
    public void G21_coupons() {
        GoodsUser.logIn(server, INVITER);
        GoodsMine.Owner inviter = server.mine.owner(INVITER);
        GoodsUser.logIn(server, PHONE);
        HomeActivity home = GoodsUser.home(4);
        home.findViewById(R.id.llayout_coupon).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ExamineCouponListActivity.class.getName(), open.getComponent().getClassName());
        ExamineCouponListActivity screen = Robolectric.buildActivity(ExamineCouponListActivity.class, open).setup().get();
        View decor = screen.getWindow().getDecorView();

        // a new owner holds no coupon: the list shows the recharge packages
        int packages = server.mine.packages().size();
        RecyclerView list = GoodsUser.list(decor, packages);
        GoodsMine.Package first = server.mine.packages().get(0);
        assertEquals(String.valueOf(first.totalCoupon), text(list.getChildAt(0), R.id.tvPrice));
        assertEquals("充值" + first.recharge + "元,立即激活", text(list.getChildAt(0), R.id.tvChargeNumber));

        // another owner's share code brings a coupon, which heads the list once it is pulled again
        ((EditText) screen.findViewById(R.id.etCode)).setText(inviter.shareCode);
        screen.findViewById(R.id.btConversion).performClick();
        GoodsUser.waitUntil(() -> "兑换成功!".equals(ShadowToast.getTextOfLatestToast()));
        GoodsMine.Coupon coupon = server.mine.owner(PHONE).coupons.get(0);
        assertEquals(1, inviter.shareNum);
        screen.onRefresh(1);
        list = GoodsUser.list(decor, packages + 1);
        View row = list.getChildAt(0);
        assertEquals("10", text(row, R.id.tvPrice));
        assertEquals("1张", text(row, R.id.tvNumber));
        assertEquals("满50元可使用", text(row, R.id.tvAstrictMoney));
        assertEquals("有效期至" + coupon.enddate.substring(0, 10), text(row, R.id.tvUseTime));
    }
}
