/*
 * Drives the order screen end to end against an in-process DeliveryServer: each test starts the
 * server, logs a goods owner in, and stops the server afterwards. The test publishes goods sources
 * through HomeAPI, has the server add a broker quotation and sets up the owner's wallet on the
 * server. It then walks the screens from the quotation list to the order form through the helper
 * orderForm. It checks what the form shows and that the server's order and wallet change as
 * expected for online and offline payment.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.Answer;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.function.bellatroBus.home.fragment.WaitQutationFragment;
import com.belredor.deliveryuser.function.bellatroBus.order.activity.BusAddOrderActivity;
import com.belredor.deliveryuser.function.bellatroBus.order.activity.BusOrderActivity;
import com.belredor.deliveryuser.server.BusGoods;
import com.belredor.deliveryuser.server.BusMine;
import com.belredor.deliveryuser.server.BusOrders;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {
    /**
     * Started fresh before each test and stopped after it, so no sources, quotes, orders or wallet
     * changes carry over between tests.
     */
    private DeliveryServer server;
    /**
     * Customer id of the logged-in user; the server's goods, orders and wallet lookups are keyed
     * by it.
     */
    private long owner;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
        owner = BusUser.logIn(server).getCustomerId();
        // the back office has reviewed the owner's profile, as the main screen stores it from the profile call
        Preference.getInstance().putBoolean("mine_profile_is_ok", true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * From a broker's valid quotation the owner fills in the loader's phone, agrees and pays online with the wallet
     * password; the server makes an order from that quotation, paid from the balance, and the order list opens. An
     * offline-pay source is ordered without the password, holding the bond from the balance.
     */
    @Test
    public void B12_placeOrderFromQuotation() {
        Answer.call(a -> HomeAPI.getInstance().addGoods("2999-01-01", 440000, 440100, 440106, "310000", "310100", "310115", "310000",
                "310100", "310115", "钢材", "12", "0", "9.6米", "高栏车", "", 1, 1, "0", 0, 0, 0, "1.0", "", 0, 1, a)).ok();
        // The owner has only this one source so far, so index 0 is the one just published; the
        // quotation of 3000 is made on it.
        BusGoods.GoodsSource source = server.busGoods.sources(owner).get(0);
        BusGoods.Quote quote = server.busGoods.quote(source.id, 20001, "李经纪", "13900000011", 3000, "2999-01-01 00:00");
        BusMine.Wallet wallet = server.busMine.wallet(owner);
        // The pay dialog is checked against this password below: "654321" is refused and "123456"
        // is accepted.
        wallet.password = "123456";
        wallet.balance = 5000;

        BusAddOrderActivity add = orderForm(1);
        // Both screens that orderForm opened are read here so the test can later check that they
        // finish once the order is placed.
        QutationListActivity list = QutationListActivity.activity;
        GoodsQutationListActivity quotes = GoodsQutationListActivity.activity;
        TextView goods = add.findViewById(R.id.tvGoodInfo);
        // The form loads the source asynchronously, so the text is empty until the answer arrives;
        // the assertions below would fail on the empty text.
        BusUser.waitUntil("the goods source was not loaded", () -> goods.getText().length() > 0);
        assertEquals("钢材/12吨", goods.getText().toString());
        assertEquals("￥3000", ((TextView) add.findViewById(R.id.tvTransFree)).getText().toString());
        assertEquals("在线支付", ((TextView) add.findViewById(R.id.tvPayType)).getText().toString());
        ((EditText) add.findViewById(R.id.edLoadPhone)).setText("13900000021");
        add.findViewById(R.id.orderBtn).performClick();
        // Ordering without ticking the agreement box only shows this toast; no pay dialog opens,
        // so the box must be ticked first.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请勾选同意"));

        add.findViewById(R.id.cb_order).performClick();
        add.findViewById(R.id.orderBtn).performClick();
        BusUser.waitUntil("the pay dialog did not open", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edWalletPass) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        ((EditText) pay.findViewById(R.id.edWalletPass)).setText("654321");
        pay.findViewById(R.id.subitPayBtn).performClick();
        // After the refused password the server must still hold no order, so a failed payment
        // creates nothing.
        BusUser.waitUntil("the wrong password was not refused", () -> "钱包密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.busOrders.orders(owner).isEmpty());

        ((EditText) pay.findViewById(R.id.edWalletPass)).setText("123456");
        pay.findViewById(R.id.subitPayBtn).performClick();
        // A placed order closes the form; the form then starts the order list, which is the next
        // activity it started.
        BusUser.waitUntil("the order was not placed", add::isFinishing);
        assertEquals(BusOrderActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertTrue(quotes.isFinishing() && list.isFinishing());
        List<BusOrders.Order> orders = server.busOrders.orders(owner);
        assertEquals(1, orders.size());
        assertEquals(quote, orders.get(0).quote);
        assertEquals("13900000021", orders.get(0).loadingPhone);
        assertTrue(orders.get(0).paid);
        // Worked example: balance 5000 minus the 3000 quotation leaves 2000.
        assertEquals(2000, wallet.balance, 0);

        // Differs from the first call in date, goods name, weight and one flag (0 to 1); the form
        // below then shows offline payment for this source.
        Answer.call(a -> HomeAPI.getInstance().addGoods("2999-01-02", 440000, 440100, 440106, "310000", "310100", "310115", "310000",
                "310100", "310115", "水果", "8", "0", "9.6米", "高栏车", "", 1, 1, "0", 0, 1, 0, "1.0", "", 0, 1, a)).ok();
        // The new source is second in the owner's list, index 1, so the quotation of 2800 goes on
        // it.
        BusGoods.Quote cash = server.busGoods.quote(server.busGoods.sources(owner).get(1).id, 20002, "王经纪", "13900000012", 2800,
                "2999-01-01 00:00");
        // Two sources now wait for quotes, so the helper waits for the list to hold 2 rows before
        // it picks a row.
        BusAddOrderActivity offline = orderForm(2);
        // The form's private isVip flag turns true only after its bond check has answered;
        // ordering earlier would not test the bond path.
        BusUser.waitUntil("the bond was not checked", () -> ReflectionHelpers.<Boolean>getField(offline, "isVip"));
        assertEquals("线下支付", ((TextView) offline.findViewById(R.id.tvPayType)).getText().toString());
        ((EditText) offline.findViewById(R.id.edLoadPhone)).setText("13900000022");
        offline.findViewById(R.id.cb_order).performClick();
        // No pay dialog is expected on this path: the order goes straight through without the
        // wallet password.
        offline.findViewById(R.id.orderBtn).performClick();
        BusUser.waitUntil("the offline order was not placed", offline::isFinishing);
        assertEquals(2, server.busOrders.orders(owner).size());
        assertEquals(cash, server.busOrders.orders(owner).get(1).quote);
        // Worked example: 500 is held as bond out of the 2000 left, leaving 1500, and the 2800
        // quotation is not taken from the balance.
        assertEquals(500, wallet.bond, 0);
        assertEquals(1500, wallet.balance, 0);
    }

    /**
     * Opens the quotation list of the newest waiting source (of count) and the order form of its quotation.
     */
    private static BusAddOrderActivity orderForm(int count) {
        // setup() runs the activity through create, start and resume, so its fragments and their
        // list views exist when the fragment loop below runs.
        QutationListActivity list = Robolectric.buildActivity(QutationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QutationListActivity.class)).setup().get();
        ListView waiting = null;
        // Keeps the list of the WaitQutationFragment among the attached fragments; if none is
        // attached, waiting stays null.
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            waiting = fragment instanceof WaitQutationFragment ? (ListView) fragment.getView().findViewById(R.id.list) : waiting;
        }
        // Copied into a final local so the lambdas below can use it.
        ListView sources = waiting;
        // The count must match exactly, so a caller passes how many sources are waiting at that
        // point, 1 or 2.
        BusUser.waitUntil("the waiting sources did not come", () -> sources.getAdapter().getCount() == count);
        // Runs pending main-thread work so the list has laid out its rows before getChildAt(0)
        // reads the first one.
        shadowOf(Looper.getMainLooper()).idle();
        sources.performItemClick(sources.getChildAt(0), 0, 0);
        GoodsQutationListActivity quotes = Robolectric.buildActivity(GoodsQutationListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ListView rows = quotes.findViewById(R.id.list);
        // Each source here gets exactly one quotation, so the screen is ready when one row is
        // present.
        BusUser.waitUntil("the quotations did not come", () -> rows.getAdapter().getCount() == 1);
        // Builds the first row straight from the adapter and clicks its order button, which starts
        // the order form whose intent is used next.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.rlOrder).performClick();
        return Robolectric.buildActivity(BusAddOrderActivity.class, shadowOf(quotes).getNextStartedActivity()).setup().get();
    }
}
