/*
 * Checks invoice application for a completed, paid order that the test places straight into the
 * local server's order list. The activity is started with the same extras the order detail menu
 * passes. An invalid contact phone is refused on screen, while a valid one sends the request. The
 * invoice the server then records under the order number must carry the typed fields and the
 * amount.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
public class ApplyInvoiceActivityTest {
    private static final String PHONE = "13800000191";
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
     * Sets the text of the EditText with the given id; the id must name an EditText or the cast
     * fails.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void G19_applyInvoice() {
        GoodsUser.logIn(server, PHONE);
        GoodsOrders.Placed order = new GoodsOrders.Placed("G9191", "人民广场", "虹桥火车站", "88.0");
        order.status = 17;
        order.isPay = true;
        server.goods.orders(PHONE).add(order);

        // as the completed order's detail menu starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyInvoiceActivity.class);
        intent.putExtra("orderNum", "G9191");
        // String.valueOf(88.0) is "88.0", which the amount field shows exactly as passed.
        intent.putExtra("price", String.valueOf(88.0));
        ApplyInvoiceActivity invoice = Robolectric.buildActivity(ApplyInvoiceActivity.class, intent).setup().get();
        assertEquals("88.0", ((EditText) invoice.findViewById(R.id.et_ysje)).getText().toString());

        type(invoice, R.id.et_tt, "上海某某贸易有限公司");
        type(invoice, R.id.et_dz, "上海市黄浦区人民大道100号");
        type(invoice, R.id.et_lxr, "陈先生");
        // The field with id et_lxdz takes the contact phone. "1380000" has seven digits and is
        // refused with a toast; the eleven-digit number used later is accepted.
        type(invoice, R.id.et_lxdz, "1380000");
        invoice.findViewById(R.id.bt_apply).performClick();
        assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast());

        type(invoice, R.id.et_lxdz, "13800000192");
        invoice.findViewById(R.id.bt_apply).performClick();
        GoodsUser.waitUntil(() -> "发票申请成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_OK, shadowOf(invoice).getResultCode());
        GoodsPay.Invoice applied = server.goodsPay.invoice("G9191");
        assertEquals("上海某某贸易有限公司", applied.billName);
        // The amount is never typed: it is the "88.0" that the price extra put into the field.
        assertEquals("88.0", applied.amount);
        assertEquals("陈先生", applied.connector);
        assertEquals("13800000192", applied.tel);
        assertEquals("上海市黄浦区人民大道100号", applied.address);
    }
}
