package com.belredor.deliveryuser.function.bellatroBus.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.server.BusGoods;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodsSourceJobsTest {
    private DeliveryServer server;
    private long owner;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
        owner = BusUser.logIn(server).getCustomerId();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The owner fills in the publish form with the pickers and publishes; the server keeps the source and the
     * quotation list opens.
     */
    @Test
    public void B7_publishGoodsSource() {
        ReleaseGoodsActivity release = Robolectric.buildActivity(ReleaseGoodsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReleaseGoodsActivity.class)).setup().get();
        release.findViewById(R.id.start_place).performClick();
        pick(release, R.id.fragment_startAddress, "广东省", "广州市", "天河区");
        release.findViewById(R.id.end_place).performClick();
        pick(release, R.id.fragment_endAddress, "上海", "上海", "浦东新区");
        ((EditText) release.findViewById(R.id.goods_info)).setText("日用百货");
        ((EditText) release.findViewById(R.id.edGoodsWeight)).setText("12");
        release.findViewById(R.id.car_length).performClick();
        pick(release, R.id.fragment_carLenth, "9.6米");
        release.findViewById(R.id.tvCarType).performClick();
        pick(release, R.id.fragment_carType, "高栏车");
        release.findViewById(R.id.rb_PurchaseInsurance).performClick();
        release.findViewById(R.id.releaseBtn).performClick();
        assertEquals("请勾选同意《示例物流交易规则》", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.busGoods.sources(owner).size());

        release.findViewById(R.id.cb_publish).performClick();
        release.findViewById(R.id.releaseBtn).performClick();
        BusUser.waitUntil("the source was not published", release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(QutationListActivity.class.getName(), shadowOf(release).getNextStartedActivity().getComponent().getClassName());
        List<BusGoods.GoodsSource> sources = server.busGoods.sources(owner);
        assertEquals(1, sources.size());
        BusGoods.GoodsSource source = sources.get(0);
        assertEquals("440106", source.get("startArea"));
        assertEquals("310115", source.get("endArea"));
        assertEquals("310000", source.get("destMultProvince"));
        assertEquals("日用百货", source.get("goodsName"));
        assertEquals("9.6米", source.get("carLength"));
        assertEquals("高栏车", source.get("carType"));
        assertEquals("1", source.get("buyInsuranceMethod"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), source.get("deliveryTime"));
    }

    /**
     * Taps the entries of a picker fragment in turn, as the user touches them.
     */
    private static void pick(ReleaseGoodsActivity activity, int fragment, String... entries) {
        View picker = activity.getSupportFragmentManager().findFragmentById(fragment).getView();
        for (String entry : entries) {
            shadowOf(Looper.getMainLooper()).idle();
            TextView item = find(picker, entry);
            assertNotNull(entry + " is not shown", item);
            if (item.isFocusableInTouchMode()) {
                item.requestFocus();
            } else {
                item.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())
                && view.getParent() instanceof ViewGroup && ((ViewGroup) view.getParent()).getParent() instanceof AbsListView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
