/*
 * Covers rating a completed order's driver and the red packets that follow, against a local server
 * started fresh for each test. G17 rates an order, checks the score, comment and labels the server
 * records, and expects the red-packet screen to start for that order. G18 rates another order,
 * opens its packet and checks the wallet balance. A share reported from the red-packet web page
 * then triggers a second packet, and the balance must equal the sum of both amounts.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.server.BusMine;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsOrders;
import com.belredor.deliveryuser.server.GoodsPay;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AppraiseActivityTest {
    private static final String PHONE = "13800000171";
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
     * Clicks the first view under the grid whose text matches the label. Only views already laid
     * out are found, and get(0) throws if nothing matches.
     */
    private static void tap(View grid, String label) {
        ArrayList<View> found = new ArrayList<>();
        grid.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void G17_appraiseDriver() {
        GoodsUser.logIn(server, PHONE);
        // a completed order paid by WeChat
        GoodsOrders.Placed order = new GoodsOrders.Placed("G9171", "人民广场", "虹桥火车站", "88.0");
        order.status = 17;
        order.isPay = true;
        order.payType = 6;
        server.goods.orders(PHONE).add(order);

        // actionActivity starts the screen from the application context, so its intent is read
        // back from the application's shadow.
        AppraiseActivity.actionActivity(RuntimeEnvironment.getApplication(), "G9171", 6);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AppraiseActivity appraise = Robolectric.buildActivity(AppraiseActivity.class, intent).setup().get();
        GridView grid = appraise.findViewById(R.id.mGridView);
        // The label adapter is set after the screen loads, so the test waits for it. Measuring and
        // laying out the grid at 480 by 800 then makes it create the item views that tap searches.
        GoodsUser.waitUntil(() -> grid.getAdapter() != null);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);

        // no stars: nothing is sent
        appraise.findViewById(R.id.bt_summit).performClick();
        assertEquals("评分不能为空", ShadowToast.getTextOfLatestToast());

        ((RatingBar) appraise.findViewById(R.id.rb)).setRating(4);
        tap(grid, "准时到达");
        tap(grid, "态度一般");
        tap(grid, "服务热情");
        // "态度一般" is tapped twice and drops out. The recorded labels are therefore the other two,
        // joined by "&" in tap order: "准时到达&服务热情".
        tap(grid, "态度一般");
        ((EditText) appraise.findViewById(R.id.et)).setText(" 很快 ");
        appraise.findViewById(R.id.bt_summit).performClick();
        // The server sets isComment to 1 on this shared order object, so the wait ends once the
        // appraisal has been stored. The star rating 4 and the trimmed comment "很快" are checked
        // next.
        GoodsUser.waitUntil(() -> order.isComment == 1);
        GoodsPay.Appraisal given = server.goodsPay.appraisal("G9171");
        assertEquals(4, given.score, 0);
        assertEquals("很快", given.comment);
        assertEquals("准时到达&服务热情", given.labels);

        // a non-cash order goes on to the red packet
        GoodsUser.waitUntil(() -> "感谢您的评价!".equals(ShadowToast.getTextOfLatestToast()));
        Intent packet = shadowOf(appraise).getNextStartedActivity();
        assertEquals(GetPcketActivity.class.getName(), packet.getComponent().getClassName());
        assertEquals("G9171", packet.getStringExtra("orderNum"));
    }

    /**
     * Taps the open button, waits for the detail screen to be started, and builds it from that
     * intent.
     */
    private static RedPacketInfoActivity openPacket(GetPcketActivity packet) {
        packet.findViewById(R.id.iv_get_packet_open).performClick();
        GoodsUser.waitUntil(() -> shadowOf(packet).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(RedPacketInfoActivity.class, shadowOf(packet).getNextStartedActivity()).setup().get();
    }

    /**
     * Strips "元" and the spaces from the shown amount, so for example "1.5元" gives "1.5", ready
     * for Double.parseDouble.
     */
    private static String amount(RedPacketInfoActivity info) {
        return ((TextView) info.findViewById(R.id.tv_red_packet)).getText().toString().replace("元", "").trim();
    }

    @Test
    public void G18_redPackets() {
        GoodsUser.logIn(server, PHONE);
        // The wallet is fetched by the account id of PHONE and read directly after each packet is
        // opened.
        BusMine.Wallet wallet = server.busMine.wallet(server.account(PHONE).id);
        GoodsOrders.Placed order = new GoodsOrders.Placed("G9181", "人民广场", "虹桥火车站", "88.0");
        order.status = 17;
        order.isPay = true;
        order.payType = 3;
        server.goods.orders(PHONE).add(order);

        // appraising the order opens a red packet, which goes into the wallet
        AppraiseActivity.actionActivity(RuntimeEnvironment.getApplication(), "G9181", 3);
        AppraiseActivity appraise = Robolectric.buildActivity(AppraiseActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((RatingBar) appraise.findViewById(R.id.rb)).setRating(5);
        appraise.findViewById(R.id.bt_summit).performClick();
        GoodsUser.waitUntil(() -> shadowOf(appraise).peekNextStartedActivity() != null);
        GetPcketActivity packet = Robolectric.buildActivity(GetPcketActivity.class,
                shadowOf(appraise).getNextStartedActivity()).setup().get();
        double first = Double.parseDouble(amount(openPacket(packet)));
        assertEquals(first, wallet.balance, 0.001);

        // sharing the red-packet page to WeChat logs the share, which opens another packet
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        BaseWebViewActivity.actionActivityShareGetRedPacket(RuntimeEnvironment.getApplication(), "分享有奖",
                SPHelperUtils.make(RuntimeEnvironment.getApplication()));
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        ((BaseWebViewActivity.AndroidtoJs) shadowOf(web).getJavascriptInterface("Android"))
                .JSToAppShareWithSomething("1", "https://h5.delivery.example/h5/Packet/share.html", "抢红包", "分享得红包");
        GoodsUser.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        GetPcketActivity shared = Robolectric.buildActivity(GetPcketActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        double second = Double.parseDouble(amount(openPacket(shared)));
        // Both amounts must now be in the wallet. For example, packets of 1.5 and 2.0 leave 3.5,
        // compared within 0.001 to allow for double rounding.
        assertEquals(first + second, wallet.balance, 0.001);
    }
}
