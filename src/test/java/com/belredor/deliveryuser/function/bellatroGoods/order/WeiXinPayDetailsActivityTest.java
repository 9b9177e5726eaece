/*
 * Tests the payment screen of a goods order, paying once from the wallet and once through WeChat,
 * against a fresh DeliveryServer. Both tests seed an order, open the screen and wait for its price
 * to load. Then they press the pay button and follow the result. The wallet path enters the
 * password on the keypad dialog and checks the success dialog, the balance and the hand-over to
 * the detail. The WeChat path sets the stubbed WXAPIFactory's static result code, marks the prepay
 * id paid on the server and runs the callback activity. Each test closes its screen through the
 * full lifecycle.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.server.BusMine;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsOrders;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WeiXinPayDetailsActivityTest {
    private static final String PHONE = "13800000151";
    private DeliveryServer server;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        // The WeChat test sets this static to 0, and it would outlive the test. It is put back to
        // -2 so that later tests start from the same value.
        WXAPIFactory.payErrCode = -2;
        server.stop();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void G15_payOrderFromBalance() {
        GoodsUser.logIn(server, PHONE);
        // The wallet is looked up by the account id of the logged-in phone, and the order is
        // charged against it.
        BusMine.Wallet wallet = server.busMine.wallet(server.account(PHONE).id);
        wallet.balance = 100;
        // The keypad below taps 1 to 6, which is exactly this password.
        wallet.password = "123456";
        // a delivered order to be paid from the wallet
        GoodsOrders.Placed order = new GoodsOrders.Placed("G9151", "人民广场", "虹桥火车站", "60.0");
        order.status = 13;
        order.payType = 3;
        order.carTypeId = 2;
        order.kilos = 8;
        // The 5 tip shows as "5.00元". The balance check further down proves it is not charged on
        // top of the 60.
        order.tip = 5;
        server.goods.orders(PHONE).add(order);

        WeiXinPayDetailsActivity.actionActivity(RuntimeEnvironment.getApplication(), "G9151");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<WeiXinPayDetailsActivity> screenController =
                Robolectric.buildActivity(WeiXinPayDetailsActivity.class, intent).setup();
        WeiXinPayDetailsActivity pay = screenController.get();
        // The fields are read from the decor view, the same way the dialog's fields are read
        // later.
        View screen = pay.getWindow().getDecorView();
        GoodsUser.waitUntil(() -> text(screen, R.id.mAllPrice).length() > 0);
        assertEquals("￥60.00", text(screen, R.id.mAllPrice));
        assertEquals("(中面包车)", text(screen, R.id.mCarType));
        assertEquals("5.00元", text(screen, R.id.mTip));

        // the wallet asks for its password on a keypad
        pay.findViewById(R.id.mGoPayment).performClick();
        // The keypad opens only after the screen has heard from the server, so the test waits for
        // a dialog that is showing.
        GoodsUser.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog keypad = ShadowDialog.getLatestDialog();
        RecyclerView keys = keypad.findViewById(R.id.recycler_view_number);
        // A RecyclerView creates its item views only when it is laid out, and nothing lays it out
        // in this test. Without measure and layout, findViewsWithText would find no digit keys.
        keys.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        keys.layout(0, 0, 480, 800);
        for (String digit : new String[]{"1", "2", "3", "4", "5", "6"}) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches by the key's text, and the first match is taken as the
            // key for that digit.
            keys.findViewsWithText(found, digit, View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        }
        // The keypad is replaced by the result dialog once the sixth digit has been accepted and
        // the payment answered.
        GoodsUser.waitUntil(() -> ShadowDialog.getLatestDialog() != keypad);
        assertFalse(keypad.isShowing());
        Dialog paid = ShadowDialog.getLatestDialog();
        assertEquals("支付成功", text(paid.getWindow().getDecorView(), R.id.mTitle));
        assertTrue(order.isPay);
        // The wallet is charged the shown total only: 100 − 60 = 40.
        assertEquals(40, wallet.balance, 0.001);

        // confirming opens the order's detail
        paid.findViewById(R.id.mDefine).performClick();
        Intent detail = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("G9151", detail.getStringExtra("orderNum"));
        // the closed page leaves the EventBus, as on a device
        screenController.pause().stop().destroy();
    }

    @Test
    public void G15_payOrderByWechat() {
        GoodsUser.logIn(server, PHONE);
        GoodsOrders.Placed order = new GoodsOrders.Placed("G9152", "人民广场", "虹桥火车站", "60.0");
        order.status = 13;
        // This order has payType 6, where the wallet test used 3.
        order.payType = 6;
        order.carTypeId = 2;
        server.goods.orders(PHONE).add(order);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        // The package manager is told that the WeChat package is installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        WXAPIFactory.payErrCode = 0;

        // WeChat reports the order paid and tells the server so: the order is paid and the page closes
        ActivityController<WeiXinPayDetailsActivity> screenController = Robolectric.buildActivity(WeiXinPayDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeiXinPayDetailsActivity.class).putExtra("orderNum", "G9152")).setup();
        WeiXinPayDetailsActivity pay = screenController.get();
        GoodsUser.waitUntil(() -> text(pay.getWindow().getDecorView(), R.id.mAllPrice).length() > 0);
        pay.findViewById(R.id.mGoPayment).performClick();
        // The pay tap leads to a started activity only after the server has answered. That intent
        // is later handed to WXPayEntryActivity.
        GoodsUser.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // The page saved the prepay id under "prepayid". It is marked paid on the server before
        // the callback runs, so the check that follows the callback finds the order paid.
        server.find.paid.add(SPHelperUtils.make(pay).getStringData("prepayid", ""));
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(pay).getNextStartedActivity()).setup();
        // The page finishing is the signal that payment completed. The order's flag and the toast
        // are checked after it.
        GoodsUser.waitUntil(pay::isFinishing);
        assertTrue(order.isPay);
        assertTrue(ShadowToast.showedToast("支付成功"));
        screenController.pause().stop().destroy();
    }
}
