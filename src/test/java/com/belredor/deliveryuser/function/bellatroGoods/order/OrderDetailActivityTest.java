/*
 * Drives the goods order detail screen under Robolectric against a DeliveryServer that is started
 * fresh for each test. Each test logs the user in, puts an order into the server's list for PHONE,
 * and starts the screen from the intent that its static launcher sends. It then polls with
 * GoodsUser.waitUntil, because the detail arrives asynchronously. The test keeps the same order
 * object the server holds, so it reads status changes straight from it. The tests cover confirming
 * receipt, the map screen handing over to the detail, and a tap on the bottom button before the
 * detail has come.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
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

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    /**
     * The server keeps orders per phone number, and each test class logs in with its own number.
     */
    private static final String PHONE = "13800000141";
    private DeliveryServer server;

    /**
     * A new server for every test, stopped afterwards, so orders and receipts from one test never
     * reach the next.
     */
    @Before
    public void startServer() {
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String text(OrderDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * A paid order of the user's that the driver has delivered, on the server.
     */
    private GoodsOrders.Placed delivered(String orderNum) {
        // The order is added to the server's list as this very object, not a copy, so later
        // assertions on order.status see what the server changed.
        GoodsOrders.Placed order = new GoodsOrders.Placed(orderNum, "人民广场", "虹桥火车站", "88.0");
        order.status = 13;
        order.isPay = true;
        order.payType = 6;
        order.carTypeId = 2;
        order.name = "王师傅";
        order.account = "13900000001";
        server.goods.orders(PHONE).add(order);
        return order;
    }

    @Test
    public void G14_orderDetailConfirmReceipt() throws IOException {
        GoodsUser.logIn(server, PHONE);
        // a paid order the driver has delivered
        GoodsOrders.Placed order = delivered("G9101");
        order.carNum = "沪A12345";

        Context app = RuntimeEnvironment.getApplication();
        // The launcher starts the screen from the application context, so the intent is taken from
        // the application's shadow. The same intent is reused further down to open the screen a
        // second time.
        OrderDetailActivity.actionActivity(app, "G9101", 1, "待收货");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The driver name stays empty until the server's answer is bound, so waiting on it ensures
        // every field checked below is filled.
        GoodsUser.waitUntil(() -> text(detail, R.id.tv_driver_name).length() > 0);
        assertEquals("王师傅", text(detail, R.id.tv_driver_name));
        assertEquals("人民广场", text(detail, R.id.tv_start));
        // The price "88.0" is shown with two decimals and a currency sign: "￥88.00".
        assertEquals("￥88.00", text(detail, R.id.tv_zfy));
        assertEquals("确认收货", text(detail, R.id.bt_comment));
        // The automatic confirmation time is one day after placedAt: 24 × 3600 × 1000 = 86,400,000
        // ms, formatted to the minute. An order placed at 10:15 shows 10:15 on the next day.
        String confirmAt = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(order.placedAt + 24 * 3600 * 1000L));
        assertEquals("货物已送达，系统将于" + confirmAt + "自动确认收货", text(detail, R.id.mOrderStaustTitleHint));

        // the receipt the driver photographed opens full size from the receipt page
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A 4×4 PNG written into memory serves as the photo. Its exact bytes are checked again
        // after they come back through the full-size URL.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", photo);
        server.goodsOrders.receipts.put("G9101", photo.toByteArray());
        detail.findViewById(R.id.bt_receipt).performClick();
        ReceiptActivity receipt = Robolectric.buildActivity(ReceiptActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Tapping the zoom view only opens the full-size viewer once the image is there, hence the
        // wait for a drawable.
        GoodsUser.waitUntil(() -> ((ImageView) receipt.findViewById(R.id.mZoomIamgeView)).getDrawable() != null);
        receipt.findViewById(R.id.mZoomIamgeView).performClick();
        // The viewer gets only a URL, so the test downloads it over HTTP from the server to prove
        // it points at this receipt.
        String url = shadowOf(receipt).getNextStartedActivity().getStringExtra("url");
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(photo.toByteArray(), in.readAllBytes());
        }

        // confirming receipt completes the order and opens the appraisal
        detail.findViewById(R.id.bt_comment).performClick();
        // mDefine is the confirming button of the dialog that the confirm-receipt tap opens.
        // Nothing is sent before it is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.mDefine).performClick();
        // The button switching to the appraisal label marks that the server accepted the
        // confirmation. Only after that are the status and points checked.
        GoodsUser.waitUntil(() -> "评价".equals(text(detail, R.id.bt_comment)));
        assertEquals(17, order.status);
        // each whole yuan of the completed order earns a point
        assertEquals(88, server.mine.owner(PHONE).points, 0);
        // Level points grow by the same 88 as spendable points.
        assertEquals(88, server.mine.owner(PHONE).levelPoints, 0);
        Intent appraise = shadowOf(detail).getNextStartedActivity();
        assertEquals(AppraiseActivity.class.getName(), appraise.getComponent().getClassName());
        assertEquals("G9101", appraise.getStringExtra("orderNum"));
        // opened again, the completed order tells it was confirmed; the hint opens its track
        OrderDetailActivity done = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        GoodsUser.waitUntil(() -> text(done, R.id.tv_driver_name).length() > 0);
        assertEquals("您已确认收货，点击查看订单轨迹", text(done, R.id.mOrderStaustTitleHint));
        done.findViewById(R.id.mOrderStaustTitleHint).performClick();
        Intent track = shadowOf(done).getNextStartedActivity();
        assertEquals(TrackHtmlActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("G9101", track.getStringExtra("orderNum"));
    }

    @Test
    public void G14_mapOfDeliveredOrderHandsOverToDetail() {
        GoodsUser.logIn(server, PHONE);
        // a delivered order waiting for the receipt, opened on the map as a push does
        GoodsOrders.Placed order = new GoodsOrders.Placed("G9102", "人民广场", "虹桥火车站", "88.0");
        // This order starts with status 17, unlike the other tests here, which start at 13.
        order.status = 17;
        server.goods.orders(PHONE).add(order);
        MapDetailActivity.actionActivity(RuntimeEnvironment.getApplication(), "G9102");
        MapDetailActivity map = Robolectric.buildActivity(MapDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it.
        GoodsUser.waitUntil(() -> shadowOf(map).peekNextStartedActivity() != null);
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        // the map closes, so going back from the detail does not open it again
        assertTrue(map.isFinishing());
    }

    @Test
    public void G14_bottomButtonBeforeTheDetailComes() {
        GoodsUser.logIn(server, PHONE);
        // a paid order the driver has delivered, opened while the server is slow to answer
        delivered("G9103");
        // This launch passes 0 as the second argument, where the first test passed 1.
        OrderDetailActivity.actionActivity(RuntimeEnvironment.getApplication(), "G9103", 0, "待收货");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OrderDetailActivity detail;
        // the server answers nothing while it is held: the button is tapped before the detail has come
        synchronized (server) {
            detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
            // The tap lands while the detail request is still unanswered. The test only requires
            // that this does not break the screen.
            detail.findViewById(R.id.bt_comment).performClick();
        }
        // Once the lock is released the detail arrives and the button takes its confirm-receipt
        // label. Only then does a second tap open the dialog with mDefine.
        GoodsUser.waitUntil(() -> "确认收货".equals(text(detail, R.id.bt_comment)));
        detail.findViewById(R.id.bt_comment).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.mDefine) != null);
    }
}
