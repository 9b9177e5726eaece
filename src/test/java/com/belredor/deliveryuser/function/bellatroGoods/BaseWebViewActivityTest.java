package com.belredor.deliveryuser.function.bellatroGoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.Answer;
import com.belredor.deliveryuser.api.LoginApi;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewActivityTest {
    private static final String PHONE = "13800000021";
    private static final String LOGIN = "https://login.example/h5/shipper_merge/class/banche/login/pwdLogin.html?loginType=2";
    private DeliveryServer server;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
        Answer.call(a -> LoginApi.getInstance().getSmsCode(PHONE, "regist", a)).ok();
        Answer.call(a -> LoginApi.getInstance().getRegister(PHONE, "abc123", server.smsCode(PHONE), "imei", a)).ok();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The city-goods login page as MainActivity opens it; the test plays the page, which hands the typed account to the app.
     */
    private BaseWebViewActivity loginPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebViewActivity.class);
        intent.putExtra("URL", LOGIN);
        intent.putExtra("WebViewTitle", "登录");
        intent.putExtra("HAS_SHARE_GET_RED_PACKET", false);
        return Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
    }

    private static BaseWebViewActivity.AndroidtoJs bridge(BaseWebViewActivity page) {
        return (BaseWebViewActivity.AndroidtoJs) shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("Android");
    }

    @Test
    public void G02_logInThroughTheH5LoginPage() {
        SPHelperUtils.make(RuntimeEnvironment.getApplication()).setStringData("clientid", "cid-goods");
        BaseWebViewActivity page = loginPage();

        bridge(page).commonLoginView(PHONE, "abc123", "", 1);
        waitUntil(() -> page.isFinishing() && "cid-goods".equals(server.account(PHONE).clientId));

        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        DeliveryServer.Account account = server.account(PHONE);
        assertSame(account, server.session(Preference.getInstance().getString("authorization")).account);
        assertSame(account, server.session(Preference.getInstance().getString("sessionId")).account);
        SPHelperUtils sp = SPHelperUtils.make(page);
        assertTrue(sp.getBooleanData("login", false));
        assertEquals(account.id, sp.getIntData("id", 0));
        assertSame(account, server.session(sp.getStringData("token", "")).account);
    }

    static void waitUntil(BooleanSupplier done) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            looper.poll(100);
            looper.idle();
        }
        assertTrue("the answer did not come", done.getAsBoolean());
    }
}
