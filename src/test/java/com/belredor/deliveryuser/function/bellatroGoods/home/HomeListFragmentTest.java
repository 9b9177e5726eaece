package com.belredor.deliveryuser.function.bellatroGoods.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.CarType;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsHome;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        // the device stands in the centre of Shanghai: three of the server's drivers are within reach
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(121.47);
        here.setLatitude(31.23);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);

        HomeActivity home = GoodsUser.home(0);
        List<GoodsHome.CarType> types = server.goods.carTypes();
        TextView header = home.findViewById(R.id.text_details);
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
        assertEquals(types.get(3).id, ((CarType) order.getSerializableExtra("CarTypeData")).getId());
    }
}
