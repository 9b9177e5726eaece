/*
 * Runs the vehicle-location query from BusMainActivity's find tab against DeliveryServer, with the
 * price, a plate in busOrders.beiDou and the wallet balance set on the server first. The first
 * test pays from the wallet, then repeats with too little left and checks that a WeChat prepay is
 * recorded instead. The second checks that the destroyed location screen leaves its pay receiver
 * unregistered. confirm waits for the fee TipsDialog and taps its ok view.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.activity.WebViewActivity;
import com.bellatro.frameworkxutil.widgets.dialog.TipsDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.function.bellatroBus.find.fragment.BusFindFragment;
import com.belredor.deliveryuser.server.BusMine;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CarLoctionActivityTest {
    private DeliveryServer server;

    @Before
    public void startServer() {
        BusFindFragment.fragment = null; // a new app process: no find tab left from an earlier test's activity
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * 发现 → 车辆定位: a query costs 5; the wallet pays it, logging the flow, and the position page opens. With too little left the fee
     * goes to WeChat, which leaves it unpaid.
     */
    @Test
    public void B19_vehicleLocationQuery() {
        long id = BusUser.logIn(server).getCustomerId();
        // With a price of 5 and a balance of 8, the first query leaves 8 - 5 = 3. The second query
        // needs 5 > 3, so it goes to WeChat and the balance stays 3.
        server.busOrders.locationPrice = 5;
        server.busOrders.beiDou.add("粤B54321");
        BusMine.Wallet wallet = server.busMine.wallet(id);
        wallet.balance = 8;
        BusMainActivity bus = Robolectric.buildActivity(BusMainActivity.class).setup().get();
        bus.findViewById(R.id.find).performClick();
        // Idling lets the find tab attach, so its grid exists below.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = bus.findViewById(R.id.Find_gridView);
        // Position 5 of the find grid must be the location item. getView builds that item fresh,
        // to read its label and to pass it as the clicked view.
        assertEquals("车辆定位", ((TextView) grid.getAdapter().getView(5, null, grid).findViewById(R.id.tvContent)).getText().toString());
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        CarLoctionActivity screen = Robolectric.buildActivity(CarLoctionActivity.class, BusUser.opened(CarLoctionActivity.class))
                .setup().get();

        screen.findViewById(R.id.tvCarNumberCity).performClick();
        GridView plates = screen.findViewById(R.id.plateNumber_gridview);
        // Picker item 25 must supply the prefix 粤. The lowercase "b54321" typed next must come out
        // uppercase, as the URL below expects 粤B54321.
        plates.performItemClick(plates.getAdapter().getView(25, null, plates), 25, 25);
        ((EditText) screen.findViewById(R.id.edCarNumber)).setText("b54321");
        screen.findViewById(R.id.selectBtn).performClick();
        confirm("本次查询将收取5信息费");
        assertEquals("https://delivery.example/truck-api/tpl/order/positionDetail?customerId=" + id + "&plateNumber=粤B54321",
                BusUser.opened(WebViewActivity.class).getStringExtra("url"));
        // The delta of 0 asks for exactly 3 left after one paid query.
        assertEquals(3, wallet.balance, 0);
        assertEquals(2016, server.busMine.flows(id).get(0).tradingType);

        screen.findViewById(R.id.selectBtn).performClick();
        confirm("本次查询将收取5信息费");
        // The wallet no longer covers the fee, so the screen asks for a WeChat prepay. Its record
        // holds the customer id and the amount as the strings shown.
        BusUser.waitUntil("no WeChat pay was asked", () -> server.busOrders.locationPrepays.size() == 1);
        assertArrayEquals(new String[]{String.valueOf(id), "5.0"}, server.busOrders.locationPrepays.values().iterator().next());
        assertEquals(3, wallet.balance, 0);
    }

    /**
     * 发现 → 车辆定位, then back: the closed screen leaves no receiver for the pay result behind.
     */
    @Test
    public void B19_closedLocationScreenLeavesNoPayReceiver() {
        BusUser.logIn(server);
        BusMainActivity bus = Robolectric.buildActivity(BusMainActivity.class).setup().get();
        bus.findViewById(R.id.find).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = bus.findViewById(R.id.Find_gridView);
        grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
        ActivityController<CarLoctionActivity> screen = Robolectric.buildActivity(CarLoctionActivity.class,
                BusUser.opened(CarLoctionActivity.class)).setup();
        // pause, stop and destroy take the screen through full teardown before the application's
        // registered receivers for the pay action are checked.
        screen.pause().stop().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.belredor.deliveryuser.pay"))
                .contains(screen.get().receiver));
    }

    /**
     * Taps 是 on the fee dialog once it shows that text.
     */
    private static void confirm(String text) {
        // The dialog appears only after an asynchronous answer. The wait requires the latest
        // dialog to be a showing TipsDialog with exactly this message.
        BusUser.waitUntil("no dialog " + text, () -> ShadowDialog.getLatestDialog() instanceof TipsDialog && ShadowDialog
                .getLatestDialog().isShowing() && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips_message))
                .getText().toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tips_ok).performClick();
    }
}
