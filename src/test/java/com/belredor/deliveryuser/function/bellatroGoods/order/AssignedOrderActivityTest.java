/*
 * Covers the waiting screen shown after an order is placed. The order is put into the local
 * server's list, and the screen is opened with its number and a zero tip. Once the add-tip row is
 * visible, the test picks the second offered tip and checks that both the screen and the server's
 * order show it. It then cancels through the toolbar menu and expects the order detail to be
 * started with the cancelled title.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsOrders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssignedOrderActivityTest {
    private static final String PHONE = "13800000121";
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
    public void G12_waitAddTipCancel() {
        GoodsUser.logIn(server, PHONE);
        GoodsOrders.Placed order = new GoodsOrders.Placed("G9001", "人民广场", "虹桥火车站", "120.0");
        order.payType = 6;
        order.slat = 31.2304;
        order.slng = 121.4737;
        // The server works on this same order object, so the assertions below read the changes the
        // server makes to it.
        server.goods.orders(PHONE).add(order);

        // the page SubmitOrderActivity opens after the order is placed
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignedOrderActivity.class)
                .putExtra("orderNum", "G9001").putExtra("tip", 0d);
        AssignedOrderActivity waiting = Robolectric.buildActivity(AssignedOrderActivity.class, intent).setup().get();
        View addTip = waiting.findViewById(R.id.llayout_addTip);
        // The add-tip row is not visible straight away, so the test waits for it before tapping.
        GoodsUser.waitUntil(() -> addTip.getVisibility() == View.VISIBLE);

        // a tip of 10 from the offered choices, charged on top of the order
        waiting.findViewById(R.id.mAddTip).performClick();
        GoodsUser.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog tips = ShadowDialog.getLatestDialog();
        GridView grid = tips.findViewById(R.id.mGridView);
        // Position 1 is the second choice, the tip of 10. getView builds a fresh item view only to
        // hand to performItemClick; the position and id are both 1.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        tips.findViewById(R.id.mDefine).performClick();
        GoodsUser.waitUntil(() -> !tips.isShowing());
        assertEquals("10.0元", ((TextView) waiting.findViewById(R.id.mAddTip)).getText().toString());
        assertEquals(10.0, order.tip, 0);
        // The tip is added to the order's amount: 120.0 plus 10.0 gives 130.0, parsed from the
        // amount string.
        assertEquals(130.0, Double.parseDouble(order.amount), 0.001);

        // cancel from the menu and confirm: the order is cancelled and its detail opens
        ((Toolbar) waiting.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_cancel_order, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.mCancel).performClick();
        GoodsUser.waitUntil(waiting::isFinishing);
        assertEquals(1, order.status);
        assertTrue(ShadowToast.showedToast("取消订单成功"));
        Intent detail = shadowOf(waiting).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("已取消", detail.getStringExtra("orderDetailTitle"));
    }
}
