package com.belredor.deliveryuser.function.bellatroGoods.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.function.bellatroGoods.home.CouponDialogActivity;
import com.belredor.deliveryuser.function.bellatroGoods.login.RegisterActivity;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsMine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

        // a new owner registers: the next home screen shows the coupons given, which lead to the coupon list
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(app, RegisterActivity.class)).setup().get();
        ((EditText) register.findViewById(R.id.et_phone)).setText(PHONE);
        register.findViewById(R.id.bt_get_code).performClick();
        GoodsUser.waitUntil(() -> server.smsCode(PHONE) != null);
        ((EditText) register.findViewById(R.id.et_code)).setText(server.smsCode(PHONE));
        ((EditText) register.findViewById(R.id.et_new_psw)).setText("abc123");
        ((CheckBox) register.findViewById(R.id.cb)).setChecked(true);
        register.findViewById(R.id.bt_register).performClick();
        GoodsUser.waitUntil(register::isFinishing);
        GoodsMine.Coupon given = server.mine.owner(PHONE).coupons.get(0);
        HomeActivity home = GoodsUser.home(0);
        Intent open = shadowOf(home).getNextStartedActivity();
        while (open.getComponent() == null) {
            open = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(CouponDialogActivity.class.getName(), open.getComponent().getClassName());
        CouponDialogActivity dialog = Robolectric.buildActivity(CouponDialogActivity.class, open).setup().get();
        assertEquals((int) given.value + "元", text(dialog.getWindow().getDecorView(), R.id.mCouponValue));
        dialog.findViewById(R.id.mDefine).performClick();
        open = shadowOf(dialog).getNextStartedActivity();
        assertEquals(ExamineCouponListActivity.class.getName(), open.getComponent().getClassName());
        ExamineCouponListActivity screen = Robolectric.buildActivity(ExamineCouponListActivity.class, open).setup().get();
        View decor = screen.getWindow().getDecorView();

        // the coupon heads the list, then come the recharge packages
        int packages = server.mine.packages().size();
        RecyclerView list = GoodsUser.list(decor, packages + 1);
        View row = list.getChildAt(0);
        assertEquals("10", text(row, R.id.tvPrice));
        assertEquals("1张", text(row, R.id.tvNumber));
        assertEquals("满50元可使用", text(row, R.id.tvAstrictMoney));
        assertEquals("有效期至" + given.enddate.substring(0, 10), text(row, R.id.tvUseTime));
        GoodsMine.Package first = server.mine.packages().get(0);
        assertEquals(String.valueOf(first.totalCoupon), text(list.getChildAt(1), R.id.tvPrice));
        assertEquals("充值" + first.recharge + "元,立即激活", text(list.getChildAt(1), R.id.tvChargeNumber));

        // another owner's share code brings a coupon, listed once the list is pulled again
        ((EditText) screen.findViewById(R.id.etCode)).setText(inviter.shareCode);
        screen.findViewById(R.id.btConversion).performClick();
        GoodsUser.waitUntil(() -> "兑换成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.mine.owner(PHONE).coupons.size());
        assertEquals(1, inviter.shareNum);
        screen.onRefresh(1);
        GoodsUser.list(decor, packages + 2);
    }
}
