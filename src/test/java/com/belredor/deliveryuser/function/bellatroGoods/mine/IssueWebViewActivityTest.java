package com.belredor.deliveryuser.function.bellatroGoods.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.BaseAPI;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IssueWebViewActivityTest {
    private static final String PHONE = "13800000281";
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
    public void G28_commonQuestions() {
        GoodsUser.logIn(server, PHONE);
        HomeActivity home = GoodsUser.home(4);
        GoodsUser.clickRow(home.getWindow().getDecorView(), "常见问题");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(IssueWebViewActivity.class.getName(), open.getComponent().getClassName());
        IssueWebViewActivity page = Robolectric.buildActivity(IssueWebViewActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(BaseAPI.newUrl + "question/question.html", shadowOf(web).getLastLoadedUrl());

        // the page asks the app to recharge 100 yuan by WeChat: a prepay is made and handed to WeChat
        ((IssueWebViewActivity.JavaScript) shadowOf(web).getJavascriptInterface("android")).JSToAPP(PHONE, "100");
        SPHelperUtils sp = SPHelperUtils.make(page);
        GoodsUser.waitUntil(() -> !sp.getStringData("prepayid", "").isEmpty());
        assertArrayEquals(new String[]{PHONE, "100"}, server.find.recharges.get(sp.getStringData("prepayid", "")));

        // the page's back button closes it
        ((IssueWebViewActivity.JavaScript) shadowOf(web).getJavascriptInterface("Android")).backToApp();
        assertTrue(page.isFinishing());
    }
}
