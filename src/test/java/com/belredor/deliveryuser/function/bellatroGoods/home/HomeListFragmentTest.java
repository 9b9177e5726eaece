/*
 * Runs the home tab's car-type list against a DeliveryServer, for an owner who has one completed,
 * appraised order and a simulated network location. It checks the nearby-drivers count in the
 * header, and that a car-type row shows the server's data and opens ImmediatelyCarActivity with
 * the chosen CarType. It then follows the header to the nearby drivers and on to the first
 * driver's detail, which must show one order, one comment, and the appraisal's comment and rating.
 */
package com.belredor.deliveryuser.function.bellatroGoods.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.Answer;
import com.belredor.deliveryuser.api.bellatroGoods.OrderAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.CarType;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsHome;
import com.belredor.deliveryuser.server.GoodsOrders;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeListFragmentTest {
    private static final String PHONE = "13800000071";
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
    public void G07_browseCarTypes() {
        GoodsUser.logIn(server, PHONE);
        // 王师傅 completed an order of this owner, who gave him 4 points
        GoodsOrders.Placed done = new GoodsOrders.Placed("G9071", "人民广场", "陆家嘴", "60.0");
        done.status = 17;
        // The order carries a driver account, which ties the appraisal below to that driver.
        done.account = "13900000001";
        server.goods.orders(PHONE).add(done);
        // The score of 4 given here is what the RatingBar must show at the end.
        Answer.call(a -> OrderAPISingleton.getInstance().getEvaluate(PHONE, "G9071", 4, "准时到达", "", a)).ok();
        // the device stands in the centre of Shanghai: three of the server's drivers are within reach
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(121.47);
        here.setLatitude(31.23);
        here.setTime(System.currentTimeMillis());
        // The network provider is enabled before the fix is simulated, so a location request on
        // that provider can be answered.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);

        HomeActivity home = GoodsUser.home(0);
        // The server's own car types supply both the row count to wait for and the expected values
        // of row 3.
        List<GoodsHome.CarType> types = server.goods.carTypes();
        TextView header = home.findViewById(R.id.text_details);
        // The header text changes only after the location and the nearby-car answer arrive, so the
        // test waits for the count before asserting the full text.
        GoodsUser.waitUntil(() -> header.getText().toString().contains("3"));
        assertEquals("附近有3辆车可为您服务 >", header.getText().toString());
        RecyclerView list = GoodsUser.list(home.getWindow().getDecorView(), types.size());

        // each row shows its type; a tap opens the order form with the chosen type
        View row = list.getChildAt(3);
        assertEquals(types.get(3).carName, ((TextView) row.findViewById(R.id.mHomeListItemCarType)).getText().toString());
        assertEquals("长宽高：4.2*1.8*1.9m", ((TextView) row.findViewById(R.id.mHomeListItemVolume)).getText().toString());
        row.performClick();
        Intent order = shadowOf(home).getNextStartedActivity();
        assertEquals(ImmediatelyCarActivity.class.getName(), order.getComponent().getClassName());
        // The CarType extra must carry the id of the tapped row's type, not only the same name.
        assertEquals(types.get(3).id, ((CarType) order.getSerializableExtra("CarTypeData")).getId());

        // the header lists the nearby drivers; 王师傅's detail shows his completed order and the appraisal he got
        header.performClick();
        // Tapping the header starts NearCarsActivity, which is then built from that very intent.
        NearCarsActivity near = Robolectric.buildActivity(NearCarsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Three drivers must be listed before a row is tapped.
        RecyclerView drivers = GoodsUser.list(near.getWindow().getDecorView(), 3);
        drivers.getChildAt(0).performClick();
        DriverDetailActivity driver = Robolectric.buildActivity(DriverDetailActivity.class,
                shadowOf(near).getNextStartedActivity()).setup().get();
        // One comment and one completed order match the single appraised order seeded above.
        assertEquals("评论(1)", ((TextView) driver.findViewById(R.id.tv_comment_count)).getText().toString());
        assertEquals("1次", ((TextView) driver.findViewById(R.id.tv_orders)).getText().toString());
        View comment = GoodsUser.list(driver.getWindow().getDecorView(), 1).getChildAt(0);
        assertEquals(server.goodsPay.appraisal("G9071").comment, ((TextView) comment.findViewById(R.id.tv_comment)).getText().toString());
        // A delta of 0 demands exactly the score given in the appraisal.
        assertEquals(4, ((RatingBar) comment.findViewById(R.id.rb)).getRating(), 0);
    }
}
