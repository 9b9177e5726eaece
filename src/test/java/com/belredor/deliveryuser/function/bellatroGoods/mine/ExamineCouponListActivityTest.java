/*
 * Drives one coupon journey end to end: a new owner registers, sees the coupon dialog, views the
 * coupon list, redeems another owner's share code, and spends a coupon on a WeChat-paid order
 * whose detail then shows the discount. Each step builds the next activity from the intent
 * captured on the screen before it. The server's in-memory records supply the expected values and
 * also hold the effects, such as coupon status and share counts, that are asserted. pickCoupon
 * answers the submit page's coupon picker by hand, because Robolectric delivers activity results
 * only through receiveResult.
 */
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
import com.belredor.deliveryuser.function.bellatroGoods.home.ImmediatelyCarActivity;
import com.belredor.deliveryuser.function.bellatroGoods.home.ImmediatelyCarActivityTest;
import com.belredor.deliveryuser.function.bellatroGoods.home.SubmitOrderActivity;
import com.belredor.deliveryuser.function.bellatroGoods.home.UsableCouponListActivity;
import com.belredor.deliveryuser.function.bellatroGoods.login.RegisterActivity;
import com.belredor.deliveryuser.function.bellatroGoods.order.OrderDetailActivity;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsMine;
import com.belredor.deliveryuser.server.GoodsOrders;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExamineCouponListActivityTest {
    private static final String PHONE = "13800000211";
    /**
     * INVITER is logged in first so the server already holds an owner with a share code for PHONE
     * to redeem later.
     */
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

    /**
     * Reads the text of the TextView with the given id below the given view; an id that belongs to
     * another view type fails the cast.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void G21_coupons() {
        GoodsUser.logIn(server, INVITER);
        // This reference is read again after the redemption for its shareNum, so the test expects
        // the server to update this same object.
        GoodsMine.Owner inviter = server.mine.owner(INVITER);

        // a new owner registers: the next home screen shows the coupons given, which lead to the coupon list
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the register activity is built, so any check for it
        // during registration finds it already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(app, RegisterActivity.class)).setup().get();
        ((EditText) register.findViewById(R.id.et_phone)).setText(PHONE);
        register.findViewById(R.id.bt_get_code).performClick();
        // The code request reaches the server asynchronously; polling until the server has
        // recorded an SMS code lets the test type that code the way a user would.
        GoodsUser.waitUntil(() -> server.smsCode(PHONE) != null);
        ((EditText) register.findViewById(R.id.et_code)).setText(server.smsCode(PHONE));
        ((EditText) register.findViewById(R.id.et_new_psw)).setText("abc123");
        ((CheckBox) register.findViewById(R.id.cb)).setChecked(true);
        register.findViewById(R.id.bt_register).performClick();
        // Registration finishes the activity on success; waiting for that ensures the owner and
        // its coupons exist on the server before they are read.
        GoodsUser.waitUntil(register::isFinishing);
        // The owner's first coupon is the one given at registration, used below for the dialog
        // value and the list's end date.
        GoodsMine.Coupon given = server.mine.owner(PHONE).coupons.get(0);
        HomeActivity home = GoodsUser.home(0);
        Intent open = shadowOf(home).getNextStartedActivity();
        // Intents without a component are skipped until one naming an activity turns up; if the
        // queue runs out first, the null result makes the loop throw.
        while (open.getComponent() == null) {
            open = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(CouponDialogActivity.class.getName(), open.getComponent().getClassName());
        CouponDialogActivity dialog = Robolectric.buildActivity(CouponDialogActivity.class, open).setup().get();
        // The value is cast to int before the yuan sign is appended, so a value of 10.0 is
        // expected as "10元".
        assertEquals((int) given.value + "元", text(dialog.getWindow().getDecorView(), R.id.mCouponValue));
        dialog.findViewById(R.id.mDefine).performClick();
        open = shadowOf(dialog).getNextStartedActivity();
        assertEquals(ExamineCouponListActivity.class.getName(), open.getComponent().getClassName());
        ExamineCouponListActivity screen = Robolectric.buildActivity(ExamineCouponListActivity.class, open).setup().get();
        View decor = screen.getWindow().getDecorView();

        // the coupon heads the list, then come the recharge packages
        int packages = server.mine.packages().size();
        // The list holds one row per package plus one for the coupon, and GoodsUser.list is told
        // to expect that count.
        RecyclerView list = GoodsUser.list(decor, packages + 1);
        View row = list.getChildAt(0);
        // These fixed texts expect the registration coupon to be worth 10 and to need an order of
        // at least 50. Only the end date comes from the server, cut to its first ten characters.
        assertEquals("10", text(row, R.id.tvPrice));
        assertEquals("1张", text(row, R.id.tvNumber));
        assertEquals("满50元可使用", text(row, R.id.tvAstrictMoney));
        assertEquals("有效期至" + given.enddate.substring(0, 10), text(row, R.id.tvUseTime));
        GoodsMine.Package first = server.mine.packages().get(0);
        // A package row shows the package's total coupon value, and a recharge line built from its
        // recharge amount.
        assertEquals(String.valueOf(first.totalCoupon), text(list.getChildAt(1), R.id.tvPrice));
        assertEquals("充值" + first.recharge + "元,立即激活", text(list.getChildAt(1), R.id.tvChargeNumber));

        // another owner's share code brings a coupon, listed once the list is pulled again
        ((EditText) screen.findViewById(R.id.etCode)).setText(inviter.shareCode);
        screen.findViewById(R.id.btConversion).performClick();
        // Redemption is asynchronous; the success toast signals that the server has handled it,
        // after which the second coupon and a share count of 1 are checked.
        GoodsUser.waitUntil(() -> "兑换成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.mine.owner(PHONE).coupons.size());
        assertEquals(1, inviter.shareNum);
        // The list does not reload on its own after a redemption; onRefresh(1) pulls it again, and
        // the row count grows by one for the new coupon.
        screen.onRefresh(1);
        GoodsUser.list(decor, packages + 2);

        // ordering by WeChat, the largest coupon comes off at first; picked on the submit page, none gives the full
        // price and the share code's coupon lowers it again, and the order is charged that and uses the coupon
        ImmediatelyCarActivity form = ImmediatelyCarActivityTest.fill(server.goods.carTypes().size());
        form.findViewById(R.id.mSave).performClick();
        ActivityController<SubmitOrderActivity> page = Robolectric.buildActivity(SubmitOrderActivity.class,
                shadowOf(form).getNextStartedActivity()).setup();
        TextView price = page.get().findViewById(R.id.mWEIXINValue);
        TextView coupon = page.get().findViewById(R.id.mCoupon);
        // The page applies a 10.00 coupon on load without user action; the test waits for the
        // label before touching the picker.
        GoodsUser.waitUntil(() -> "已用10.00元优惠券".contentEquals(coupon.getText()));
        // Cancelling the picker clears the coupon, so the label returns to its prompt and the
        // price becomes the full price. Its first character, the currency sign, is cut off before
        // parsing.
        pickCoupon(page.get(), -1);
        GoodsUser.waitUntil(() -> "选择优惠券".contentEquals(coupon.getText()));
        double full = Double.parseDouble(price.getText().toString().substring(1));
        // Row 1 of the two-row picker is chosen; the price must then be the parsed full price less
        // 10, within 0.001.
        pickCoupon(page.get(), 1);
        GoodsUser.waitUntil(() -> "已用10.00元优惠券".contentEquals(coupon.getText()));
        assertEquals(full - 10, Double.parseDouble(price.getText().toString().substring(1)), 0.001);
        ((CheckBox) page.get().findViewById(R.id.cb_agreement)).setChecked(true);
        page.get().findViewById(R.id.mSave).performClick();
        GoodsUser.waitUntil(page.get()::isFinishing);
        // The label, currency sign included, must equal "¥" plus the amount string the server
        // stored, so both must use the same decimal formatting.
        assertEquals(price.getText().toString(), "¥" + server.goods.orders(PHONE).get(0).amount);
        List<GoodsMine.Coupon> held = server.mine.owner(PHONE).coupons;
        // The registration coupon at index 0 keeps status "N", while the share-code coupon at
        // index 1 turns "Y".
        assertEquals("N", held.get(0).status);
        assertEquals("Y", held.get(1).status);
        // the order keeps its coupon: its detail lists it and the fare before it
        GoodsOrders.Placed placed = (GoodsOrders.Placed) server.goods.orders(PHONE).get(0);
        View detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class)
                .putExtra("orderNum", placed.orderNum)).setup().get().getWindow().getDecorView();
        GoodsUser.waitUntil(() -> "-￥10.00".equals(text(detail, R.id.tv_yhj)));
        // The detail's fare is the full price less tip and insurance, to two decimals; for
        // example, a full price of 60 with tip 5 and insurance 0 gives "￥55.00".
        assertEquals(String.format("￥%.2f", full - placed.tip - placed.insurance), text(detail, R.id.tv_price));
        // The form is registered on the default EventBus; unregistering it and destroying the
        // submit page keeps them from receiving events after this test.
        EventBus.getDefault().unregister(form);
        page.destroy();
    }

    /**
     * Opens the submit page's coupon list and answers the page with the row tapped (the cancel button for -1).
     */
    private static void pickCoupon(SubmitOrderActivity submit, int row) {
        submit.findViewById(R.id.mCoupon).performClick();
        // The IntentForResult keeps the intent that launched the picker, which receiveResult needs
        // in order to route the answer back.
        ShadowActivity.IntentForResult open = shadowOf(submit).getNextStartedActivityForResult();
        UsableCouponListActivity list = Robolectric.buildActivity(UsableCouponListActivity.class, open.intent).setup().get();
        (row < 0 ? list.findViewById(R.id.mCancel) : GoodsUser.list(list.getWindow().getDecorView(), 2).getChildAt(row))
                .performClick();
        // The result code and intent that the picker set are handed to the submit page as if the
        // picker had returned; without this the page never learns the choice.
        shadowOf(submit).receiveResult(open.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }
}
