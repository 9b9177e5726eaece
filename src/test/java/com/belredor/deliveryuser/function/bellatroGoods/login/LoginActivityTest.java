/*
 * Robolectric tests of native login, registration and password reset, run against an in-process
 * DeliveryServer started fresh for each test. register() and loggedIn() set up accounts and
 * sessions through the API, skipping the screens. The tests then click through the activities and
 * read the server's accounts, SMS codes and sessions together with locally stored preferences.
 * Server answers arrive asynchronously, so every check after a network call goes through
 * waitUntil, which pumps the paused main looper.
 */
package com.belredor.deliveryuser.function.bellatroGoods.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.Answer;
import com.belredor.deliveryuser.api.LoginApi;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800000031";
    private DeliveryServer server;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
        // the start screen asks for the phone state, which registration reads
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void register(String password) {
        // A code must be requested first: the register call sends the code the server issued for
        // PHONE, read back with server.smsCode.
        Answer.call(a -> LoginApi.getInstance().getSmsCode(PHONE, "regist", a)).ok();
        Answer.call(a -> LoginApi.getInstance().getRegister(PHONE, password, server.smsCode(PHONE), "imei", a)).ok();
    }

    /**
     * The native login screen, as the help page's passWordAPP opens it.
     */
    private static LoginActivity loginScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Checks that the started intent names the expected screen before building that screen from
     * it.
     */
    private static <T extends Activity> T open(Class<T> type, ShadowActivity.IntentForResult started) {
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Consumes the next started activity, which must be home. The stored "authorization" value
     * must map to a session of this account, and the account preferences must hold the phone
     * number.
     */
    private void assertLoggedIn(Activity screen) {
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertSame(server.account(PHONE), server.session(Preference.getInstance().getString("authorization")).account);
        assertEquals(PHONE, screen.getSharedPreferences("account", Activity.MODE_PRIVATE).getString("account", ""));
    }

    @Test
    public void G03_logInNatively() {
        register("abc123");
        LoginActivity login = loginScreen();
        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_psw, "abc123");
        login.findViewById(R.id.bt_login).performClick();
        // Login succeeds asynchronously; the screen finishes only once the server has answered.
        waitUntil(login::isFinishing);

        assertLoggedIn(login);
    }

    @Test
    public void G04_register() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = open(RegisterActivity.class, shadowOf(login).getNextStartedActivityForResult());

        type(register, R.id.et_phone, PHONE);
        register.findViewById(R.id.bt_get_code).performClick();
        // The get-code button is disabled once the code request succeeds; waiting for that makes
        // server.smsCode ready to read.
        waitUntil(() -> !register.findViewById(R.id.bt_get_code).isEnabled());
        type(register, R.id.et_code, server.smsCode(PHONE));
        type(register, R.id.et_new_psw, "abc123");
        ((CheckBox) register.findViewById(R.id.cb)).setChecked(true);
        register.findViewById(R.id.bt_register).performClick();
        waitUntil(register::isFinishing);

        assertEquals("abc123", server.account(PHONE).password);
        // 300 is the role the server records for accounts registered through this screen.
        assertEquals(300, server.account(PHONE).roleId);
        assertSame(server.account(PHONE), server.session(Preference.getInstance().getString("authorization")).account);
        assertEquals(HomeActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // Registering from the login screen also closes the login screen.
        assertTrue("the login screen closes behind", login.isFinishing());
    }

    @Test
    public void G05_resetPassword() {
        register("abc123");
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_get_back_psw).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        GetPswBackActivity reset = open(GetPswBackActivity.class, started);

        type(reset, R.id.et_phone, PHONE);
        reset.findViewById(R.id.bt_get_code).performClick();
        waitUntil(() -> !reset.findViewById(R.id.bt_get_code).isEnabled());
        type(reset, R.id.et_code, server.smsCode(PHONE));
        type(reset, R.id.et_new_psw, "xyz789");
        reset.findViewById(R.id.bt_certain).performClick();
        waitUntil(reset::isFinishing);
        assertEquals("xyz789", server.account(PHONE).password);

        // the login screen logs in with what the reset screen hands back
        shadowOf(login).receiveResult(started.intent, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        waitUntil(login::isFinishing);
        assertLoggedIn(login);
    }

    @Test
    public void loginRefusesEmptyOrShortNameAndWrongPassword() {
        register("abc123");
        LoginActivity login = loginScreen();
        type(login, R.id.et_username, PHONE);
        login.findViewById(R.id.bt_login).performClick();
        // No password entered: refused at once with a toast, before any network call, so no wait
        // is needed.
        assertEquals("请输入登录名或密码", ShadowToast.getTextOfLatestToast());
        // Dropping the first digit gives a 10-digit name, which fails the local check.
        type(login, R.id.et_username, PHONE.substring(1));
        type(login, R.id.et_psw, "abc123");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入正确的登录名", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_username, PHONE);
        type(login, R.id.et_psw, "abc124");
        login.findViewById(R.id.bt_login).performClick();
        // A wrong password reaches the server, so the refusal toast comes later and must be waited
        // for.
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void registerRefusesShortPasswordUncheckedAgreementAndWrongCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.et_phone, PHONE);
        type(register, R.id.et_new_psw, "abc12");
        type(register, R.id.et_code, "123456");
        register.findViewById(R.id.bt_register).performClick();
        // Local checks run in order: password length first (5 characters here), then the agreement
        // box.
        assertEquals("密码长度为6-18位", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_new_psw, "abc123");
        register.findViewById(R.id.bt_register).performClick();
        assertEquals("请仔细阅读注册用户协议，并同意", ShadowToast.getTextOfLatestToast());

        // no code was sent to this number
        ((CheckBox) register.findViewById(R.id.cb)).setChecked(true);
        register.findViewById(R.id.bt_register).performClick();
        // The code typed was never issued for this number, so the server refuses and no account
        // exists.
        waitUntil(() -> "短信验证码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, server.account(PHONE));
        assertTrue(!register.isFinishing());
    }

    @Test
    public void resetRefusesUnknownPhoneAndWrongCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetPswBackActivity.class);
        // Opens the reset screen in mode 1.
        intent.putExtra("intent_pwd", 1);
        GetPswBackActivity reset = Robolectric.buildActivity(GetPswBackActivity.class, intent).setup().get();
        type(reset, R.id.et_phone, PHONE);
        reset.findViewById(R.id.bt_get_code).performClick();
        waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown phone leaves the get-code button enabled, so no code was sent.
        assertTrue(reset.findViewById(R.id.bt_get_code).isEnabled());

        // The account now exists, but "123456" was never issued as its code, so the password must
        // stay as registered.
        register("abc123");
        type(reset, R.id.et_new_psw, "xyz789");
        type(reset, R.id.et_code, "123456");
        reset.findViewById(R.id.bt_certain).performClick();
        waitUntil(() -> "短信验证码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("abc123", server.account(PHONE).password);
        assertTrue(!reset.isFinishing());
    }

    /**
     * Logs in through the API and stores what the login screens store, as after G02/G03.
     */
    private SPHelperUtils loggedIn() {
        register("abc123");
        // The token from a real API login is stored under the keys the screens read.
        LoginInfo info = Answer.call(a -> LoginApi.getInstance().getLogin(PHONE, "abc123", "", "", a)).ok().getData(LoginInfo.class);
        SPHelperUtils sp = SPHelperUtils.make(RuntimeEnvironment.getApplication());
        sp.setStringData("account", PHONE);
        sp.setStringData("token", info.getToken());
        // A client id stored beside the token lets the settings test check it survives logout.
        sp.setStringData("clientid", "cid-goods");
        sp.setBooleanData("login", true);
        return sp;
    }

    /**
     * The reset screen in the given mode, as Settings (2) and the push dialog (3) open it.
     */
    private GetPswBackActivity resetScreen(int mode) {
        // Started from the application context, so the intent is read from the application's
        // shadow.
        GetPswBackActivity.actionActivity(RuntimeEnvironment.getApplication(), mode);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GetPswBackActivity reset = Robolectric.buildActivity(GetPswBackActivity.class, intent).setup().get();
        type(reset, R.id.et_phone, PHONE);
        reset.findViewById(R.id.bt_get_code).performClick();
        waitUntil(() -> !reset.findViewById(R.id.bt_get_code).isEnabled());
        type(reset, R.id.et_code, server.smsCode(PHONE));
        type(reset, R.id.et_new_psw, "xyz789");
        reset.findViewById(R.id.bt_certain).performClick();
        // Returns without waiting; each caller waits on the outcome its mode leads to.
        return reset;
    }

    @Test
    public void changePasswordFromSettingsLogsOutToTheH5Login() {
        SPHelperUtils sp = loggedIn();
        String token = sp.getStringData("token", "");
        GetPswBackActivity reset = resetScreen(2);
        // peek does not consume the start, so the next line can still take it.
        waitUntil(() -> shadowOf(reset).peekNextStartedActivity() != null);

        Intent next = shadowOf(reset).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://delivery.example/h5/shipper_merge/class/banche/login/pwdLogin.html?loginType=2", next.getStringExtra("URL"));
        assertTrue(ShadowToast.showedToast("修改成功,请重新登录"));
        assertEquals("xyz789", server.account(PHONE).password);
        // The old session is gone on the server and the local token is cleared, while the client
        // id is kept.
        assertEquals(null, server.session(token));
        assertEquals("", sp.getStringData("token", ""));
        assertEquals("cid-goods", sp.getStringData("clientid", ""));
    }

    @Test
    public void changePasswordFromPushLogsInAgain() {
        SPHelperUtils sp = loggedIn();
        String token = sp.getStringData("token", "");
        GetPswBackActivity reset = resetScreen(3);
        waitUntil(reset::isFinishing);

        // Mode 3 opens no screen; it closes after logging in again with the new password.
        assertEquals(null, shadowOf(reset).getNextStartedActivity());
        assertEquals("xyz789", server.account(PHONE).password);
        // A new token replaces the old one, and both the preferences token and the stored
        // sessionId map to this account.
        assertTrue(!token.equals(sp.getStringData("token", "")));
        assertSame(server.account(PHONE), server.session(sp.getStringData("token", "")).account);
        assertSame(server.account(PHONE), server.session(Preference.getInstance().getString("sessionId")).account);
    }

    /**
     * Runs at most 100 rounds, each waiting up to 100 ms for a message and then running what is
     * due, so about 10 seconds in all. It returns as soon as the condition holds and fails with a
     * message if it never does.
     */
    private static void waitUntil(BooleanSupplier done) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            looper.poll(100);
            looper.idle();
        }
        assertTrue("the answer did not come", done.getAsBoolean());
    }
}
