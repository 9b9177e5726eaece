/*
 * Checks the vehicle and goods-owner blacklist screens against entries seeded on DeliveryServer
 * through busLookups, with a server started before and stopped after each test. lookUp builds a
 * list screen, waits for the full list, searches, waits for one row and clicks it. It then builds
 * the details screen from the intent the click started. The test waits for the details to load
 * before reading their fields.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.server.BusLookups;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CarBlackListActivityTest {
    private DeliveryServer server;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Lists the blacklist on the screen, searches it for the text and opens the found row's details.
     */
    private static <T extends Activity> T lookUp(Class<? extends Activity> screen, int listId, String search, int count,
                                                 Class<T> details) {
        Activity list = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        ListView rows = list.findViewById(listId);
        BusUser.waitUntil("the blacklist did not come", () -> rows.getAdapter().getCount() == count);
        ((EditText) list.findViewById(R.id.search_content)).setText(search);
        list.findViewById(R.id.search_btn).performClick();
        BusUser.waitUntil("the search did not answer", () -> rows.getAdapter().getCount() == 1);
        // populateItems creates the row views, so performItemClick has a child at position 0 to
        // click.
        shadowOf(rows).populateItems();
        shadowOf(rows).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(details.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(details, open).setup().get();
    }

    /**
     * The vehicle and goods-owner blacklists the back office keeps are listed, searched by name or plate, and a row
     * opens the entry's details.
     */
    @Test
    public void B43_lookUpBlacklists() {
        BusUser.logIn(server);
        // Two entries are seeded per list, so the search is seen narrowing 2 rows to 1.
        BusLookups.Vehicle car = server.busLookups.blackVehicle("粤A12345", "王五", "13900000031", "440101198001011234", "拖欠运费");
        car.causeDetail = "2018年3月运输钢材后拒付运费";
        server.busLookups.blackVehicle("沪B54321", "赵六", "13900000032", "310101198502021234", "货物损坏");
        CarBlackListDetailsActivity carDetails = lookUp(CarBlackListActivity.class, R.id.car_black_list_view, "粤A123", 2,
                CarBlackListDetailsActivity.class);
        // Details load asynchronously, so the first field is awaited and the rest are read after
        // it.
        BusUser.waitUntil("the vehicle did not come", () -> text(carDetails.getWindow().getDecorView(), R.id.accident_details).equals(car.causeDetail));
        assertEquals("王五 13900000031", text(carDetails.getWindow().getDecorView(), R.id.car_name_phone));
        // The plate is shown masked: "粤A12345" keeps its first two and last two characters, giving
        // "粤A***45".
        assertEquals("粤A***45", text(carDetails.getWindow().getDecorView(), R.id.car_number));

        BusLookups.Owner owner = server.busLookups.blackOwner("孙七", "13900000041", "110101197001011234", "虚假货源");
        owner.companyName = "七星商贸有限公司";
        server.busLookups.blackOwner("周八", "13900000042", "120101197502021234", "拖欠运费");
        // The owner list is searched by name.
        GoodsBlackListDetailsActivity ownerDetails = lookUp(GoodsBlackListActivity.class, R.id.list_view, "孙七", 2,
                GoodsBlackListDetailsActivity.class);
        BusUser.waitUntil("the owner did not come", () -> text(ownerDetails.getWindow().getDecorView(), R.id.company_name).equals("七星商贸有限公司"));
        assertEquals("虚假货源", text(ownerDetails.getWindow().getDecorView(), R.id.accident_reason));
        assertEquals("13900000041", text(ownerDetails.getWindow().getDecorView(), R.id.goods_number));
    }
}
