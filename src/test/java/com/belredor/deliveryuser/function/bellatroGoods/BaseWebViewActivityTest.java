/*
 * Exercises the H5 login page's JavaScript bridge against a DeliveryServer. Before each test an
 * account with the password abc123 is registered through LoginApi. Each test opens
 * BaseWebViewActivity on the login URL and calls the object registered as "Android" directly, as
 * the page script would. Type 1 hands over a phone and password, and type 2 hands over an
 * authorization that the page already holds. Both tests wait for the page to finish and then check
 * which stored credentials map to which server session. waitUntil pumps the paused main looper
 * because the login answers come back through it.
 */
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
import com.belredor.deliveryuser.function.bellatroGoods.entities.LoginInfo;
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
        // The SMS code has to be requested first, because server.smsCode reads the code the server
        // issued for this phone and getRegister sends it.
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
        // getJavascriptInterface returns the object the activity registered on web_view under the
        // name "Android"; the cast exposes its bridge methods to the test.
        return (BaseWebViewActivity.AndroidtoJs) shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("Android");
    }

    @Test
    public void G02_logInThroughTheH5LoginPage() {
        // The client id is stored before the page opens; the wait below checks that the login
        // carried it to the server account.
        SPHelperUtils.make(RuntimeEnvironment.getApplication()).setStringData("clientid", "cid-goods");
        BaseWebViewActivity page = loginPage();

        // The arguments are phone, password, an empty authorization and login type 1.
        bridge(page).commonLoginView(PHONE, "abc123", "", 1);
        // Both conditions are awaited together, so the assertions below run only once the page has
        // closed and the server holds the client id.
        waitUntil(() -> page.isFinishing() && "cid-goods".equals(server.account(PHONE).clientId));

        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        DeliveryServer.Account account = server.account(PHONE);
        // assertSame requires the session for the stored authorization to point to the very
        // Account object the server keeps for this phone.
        assertSame(account, server.session(Preference.getInstance().getString("authorization")).account);
        assertSame(account, server.session(Preference.getInstance().getString("sessionId")).account);
        SPHelperUtils sp = SPHelperUtils.make(page);
        assertTrue(sp.getBooleanData("login", false));
        // The default of 0 makes the check fail if no id was stored.
        assertEquals(account.id, sp.getIntData("id", 0));
        assertSame(account, server.session(sp.getStringData("token", "")).account);
    }

    /**
     * Type 2: the page logged in itself and hands over its authorization; the app logs in with it, without a password.
     */
    @Test
    public void h5LoginWithAuthorizationLogsInWithoutPassword() {
        // This direct LoginApi login stands for the page's own login; only its authorization is
        // handed to the bridge.
        LoginInfo page = Answer.call(a -> LoginApi.getInstance().getLogin(PHONE, "abc123", "", "", a)).ok().getData(LoginInfo.class);
        BaseWebViewActivity screen = loginPage();

        // The password is empty and the type is 2, so only the authorization can log the app in.
        bridge(screen).commonLoginView(PHONE, "", page.getAuthorization(), 2);
        waitUntil(screen::isFinishing);

        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        String authorization = Preference.getInstance().getString("authorization");
        // The stored authorization differs from the one handed over, so the app performed a login
        // of its own with it.
        assertTrue(!authorization.equals(page.getAuthorization()));
        assertSame(server.account(PHONE), server.session(authorization).account);
        // This path leaves sessionId as an empty string.
        assertEquals("", Preference.getInstance().getString("sessionId"));
    }

    private static void waitUntil(BooleanSupplier done) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // At most 100 rounds run; each poll waits up to 100 ms for a message and idle runs what is
        // queued, which gives about ten seconds in all.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            looper.poll(100);
            looper.idle();
        }
        // The condition is checked once more after the loop, so a timeout fails with this message.
        assertTrue("the answer did not come", done.getAsBoolean());
    }
}
