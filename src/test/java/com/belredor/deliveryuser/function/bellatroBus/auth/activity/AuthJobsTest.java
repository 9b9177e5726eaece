/*
 * Drives the provincial freight login, code login, registration and password reset screens against
 * a DeliveryServer started before and stopped after each test. Each test then checks what the
 * server and the two preference stores hold. Accounts are made directly through AuthAPI by
 * registered. Screens are built with Robolectric, typed into and clicked, and asynchronous answers
 * are awaited by pumping the paused main looper until a toast, a started intent or a server field
 * appears. started consumes the next intent from an activity, so each intent can be read only
 * once.
 */
package com.belredor.deliveryuser.function.bellatroBus.auth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bellatro.frameworkxutil.activity.WebViewActivity;
import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.Answer;
import com.belredor.deliveryuser.api.bellatroBus.AuthAPI;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The account jobs of provincial freight, from the login screen the other screens open.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {
    private static final String PHONE = "13900000007";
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
    public void B2_logInWithPassword() {
        registered("abc123");
        SPHelperUtils helper = SPHelperUtils.make(RuntimeEnvironment.getApplication());
        // The client id is stored before logging in. The last wait checks that the server account
        // ends up with it.
        helper.setStringData("clientid", "cid-7");
        BusLoginActivity login = loginScreen();
        type(login, R.id.phone, PHONE);
        type(login, R.id.password, "abc123");
        login.findViewById(R.id.ok).performClick();

        assertStarted(BusMainActivity.class, login);
        assertTrue(login.isFinishing());
        assertLoggedIn();
        assertEquals("abc123", Preference.getInstance().getString("password"));
        // The token kept in SPHelperUtils must name a server session for the very same account
        // object, so the check is by identity.
        assertSame(server.account(PHONE), server.session(helper.getStringData("token", "")).account);
        // The client id reaches the server after the main screen starts, so it is awaited rather
        // than asserted at once.
        waitUntil("single sign-on", () -> "cid-7".equals(server.account(PHONE).clientId));
    }

    @Test
    public void B3_logInWithSmsCode() {
        registered("abc123");
        BusLoginActivity login = loginScreen();
        type(login, R.id.phone, PHONE);
        login.findViewById(R.id.verification).performClick();
        // started(login) consumes the intent queued by the verification click. The phone typed on
        // the login screen must carry over into it.
        VerificationLoginActivity screen = Robolectric.buildActivity(VerificationLoginActivity.class, started(login)).setup().get();
        assertEquals(PHONE, text(screen, R.id.phone));

        screen.findViewById(R.id.get_auth_code).performClick();
        // The toast confirms the code request was answered, so server.smsCode has a value on the
        // next line.
        waitForToast("请求已发送，请注意查收");
        type(screen, R.id.auth_code, server.smsCode(PHONE));
        screen.findViewById(R.id.ok).performClick();

        assertStarted(BusMainActivity.class, screen);
        assertLoggedIn();
        // the goods login of a code login goes by the session just stored
        SPHelperUtils helper = SPHelperUtils.make(screen);
        assertTrue(helper.getBooleanData("login", false));
        assertSame(server.account(PHONE), server.session(helper.getStringData("token", "")).account);
    }

    @Test
    public void B4_register() {
        BusLoginActivity login = loginScreen();
        login.findViewById(R.id.register).performClick();
        BusRegisterActivity screen = Robolectric.buildActivity(BusRegisterActivity.class, started(login)).setup().get();
        type(screen, R.id.reg_phone, PHONE);
        // get_auth_code becomes clickable only after the phone check answers, hence the wait.
        waitUntil("checkMobile", () -> screen.findViewById(R.id.get_auth_code).isClickable());

        screen.findViewById(R.id.get_auth_code).performClick();
        waitUntil("the code", () -> server.smsCode(PHONE) != null);
        type(screen, R.id.reg_psw, "abc123");
        // ok stays unclickable while the code is empty; typing it flips ok, with phone and
        // password already filled.
        assertFalse(screen.findViewById(R.id.ok).isClickable());
        type(screen, R.id.auth_code, server.smsCode(PHONE));
        assertTrue(screen.findViewById(R.id.ok).isClickable());
        // the terms open from the app's own page
        screen.findViewById(R.id.tvAgreement).performClick();
        // The terms link must start WebViewActivity on the bundled xieyi.html asset. The asset is
        // read to check its title.
        Intent terms = started(screen);
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, terms).setup().get();
        assertEquals("file:///android_asset/xieyi.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(asset(page, "xieyi.html").contains("<title>服务条款</title>"));
        ((CheckBox) screen.findViewById(R.id.check)).setChecked(true);
        screen.findViewById(R.id.ok).performClick();

        Intent main = assertStarted(BusMainActivity.class, screen);
        // first_in marks a start that comes from a fresh registration.
        assertTrue(main.getBooleanExtra("first_in", false));
        assertEquals("abc123", server.account(PHONE).password);
        // The server is expected to store roleId 300 for an account made by this screen.
        assertEquals(300, server.account(PHONE).roleId);
        assertLoggedIn();
    }

    @Test
    public void B5_resetForgottenLoginPassword() {
        registered("abc123");
        BusLoginActivity login = loginScreen();
        type(login, R.id.phone, PHONE);
        login.findViewById(R.id.forget_pwd).performClick();
        ForgetPwdActivity screen = Robolectric.buildActivity(ForgetPwdActivity.class, started(login)).setup().get();
        // The phone typed on the login screen must carry into the reset screen.
        assertEquals(PHONE, text(screen, R.id.reg_phone));

        screen.findViewById(R.id.get_auth_code).performClick();
        waitForToast("验证码已发送");
        type(screen, R.id.reg_psw, "xyz789");
        assertFalse(screen.findViewById(R.id.ok).isClickable());
        type(screen, R.id.auth_code, server.smsCode(PHONE));
        assertTrue(screen.findViewById(R.id.ok).isClickable());
        screen.findViewById(R.id.ok).performClick();

        assertStarted(BusMainActivity.class, screen);
        assertEquals("xyz789", server.account(PHONE).password);
        // The new password must be changed on the server and also stored locally.
        assertEquals("xyz789", Preference.getInstance().getString("password"));
        assertLoggedIn();
    }

    @Test
    public void passwordLoginRefusesEmptyOrShortInputAndAWrongPassword() {
        registered("abc123");
        BusLoginActivity login = loginScreen();
        // The local checks fire in order: empty phone, empty password, then "abc12" with only five
        // characters. Their toasts are read at once without waiting. Only "abc124" (six characters
        // but wrong) reaches the server, whose refusal is awaited.
        login.findViewById(R.id.ok).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phone, PHONE);
        login.findViewById(R.id.ok).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password, "abc12");
        login.findViewById(R.id.ok).performClick();
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password, "abc124");
        login.findViewById(R.id.ok).performClick();

        waitForToast("用户名或密码错误");
        assertEquals(null, started(login));
        // A refused login stores no session.
        assertEquals("", Preference.getInstance().getString("sessionId"));
    }

    @Test
    public void codeLoginAsksCodeOnlyForElevenDigitsAndRefusesAWrongVoiceCode() {
        registered("abc123");
        BusLoginActivity login = loginScreen();
        login.findViewById(R.id.verification).performClick();
        VerificationLoginActivity screen = Robolectric.buildActivity(VerificationLoginActivity.class, started(login)).setup().get();
        // Dropping the first digit leaves ten digits, so get_auth_code stays unclickable. A click
        // still shows the format toast, and all eleven digits enable it.
        type(screen, R.id.phone, PHONE.substring(1));
        assertFalse(screen.findViewById(R.id.get_auth_code).isClickable());
        screen.findViewById(R.id.get_auth_code).performClick();
        assertEquals("手机号码格式不对", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.phone, PHONE);
        assertTrue(screen.findViewById(R.id.get_auth_code).isClickable());

        // The unrecived_verification view also requests a code, confirmed by the same toast as the
        // SMS button.
        screen.findViewById(R.id.unrecived_verification).performClick();
        waitForToast("请求已发送，请注意查收");
        // Appending "0" gives a code one digit too long, which the server refuses.
        type(screen, R.id.auth_code, server.smsCode(PHONE) + "0");
        screen.findViewById(R.id.ok).performClick();

        waitForToast("短信验证码无效");
        assertEquals(null, started(screen));
    }

    @Test
    public void registerRefusesATakenPhoneALongPasswordAndUncheckedTerms() {
        registered("abc123");
        BusLoginActivity login = loginScreen();
        login.findViewById(R.id.register).performClick();
        BusRegisterActivity screen = Robolectric.buildActivity(BusRegisterActivity.class, started(login)).setup().get();
        type(screen, R.id.reg_phone, PHONE);
        // PHONE is already registered, so the phone check answers with a toast and keeps
        // get_auth_code disabled. The unused number below then passes.
        waitForToast("该手机号已注册");
        assertFalse(screen.findViewById(R.id.get_auth_code).isClickable());

        String phone = "13900000008";
        type(screen, R.id.reg_phone, phone);
        waitUntil("checkMobile", () -> screen.findViewById(R.id.get_auth_code).isClickable());
        screen.findViewById(R.id.get_auth_code).performClick();
        waitUntil("the code", () -> server.smsCode(phone) != null);
        type(screen, R.id.auth_code, server.smsCode(phone));
        // A 19-character password fails the 6-18 length check even with the terms checked. A valid
        // password with the terms unchecked fails next. No account is created for the new number
        // either way.
        type(screen, R.id.reg_psw, "abcdefghij123456789");
        ((CheckBox) screen.findViewById(R.id.check)).setChecked(true);
        screen.findViewById(R.id.ok).performClick();
        assertEquals("密码长度应在6-18位", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.reg_psw, "abc123");
        ((CheckBox) screen.findViewById(R.id.check)).setChecked(false);
        screen.findViewById(R.id.ok).performClick();
        assertEquals("请勾选服务条款", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.account(phone));
    }

    /**
     * A wrong code leaves the password; a driver's account gets its new password but no goods-owner login.
     */
    @Test
    public void resetRefusesAWrongCodeAndADriverAccount() {
        // Role 1 replaces the default 3 that the one-argument overload passes.
        registered("abc123", 1);
        BusLoginActivity login = loginScreen();
        type(login, R.id.phone, PHONE);
        login.findViewById(R.id.forget_pwd).performClick();
        ForgetPwdActivity screen = Robolectric.buildActivity(ForgetPwdActivity.class, started(login)).setup().get();
        screen.findViewById(R.id.tvVerCode).performClick();
        waitForToast("请求已发送，请注意查收");
        String code = server.smsCode(PHONE);
        type(screen, R.id.auth_code, code + "0");
        type(screen, R.id.reg_psw, "xyz789");
        screen.findViewById(R.id.ok).performClick();
        waitForToast("短信验证码无效");
        assertEquals("abc123", server.account(PHONE).password);

        // The code refused once is accepted now, so a failed check does not use it up.
        type(screen, R.id.auth_code, code);
        screen.findViewById(R.id.ok).performClick();
        waitForToast("无效的货主账号");
        assertEquals("xyz789", server.account(PHONE).password);
        assertEquals(null, started(screen));
    }

    private void registered(String password) {
        registered(password, 3);
    }

    /**
     * Registers directly through AuthAPI. The register call reads the code the server recorded, so
     * the code request must come first.
     */
    private void registered(String password, int role) {
        Answer.call(a -> AuthAPI.getInstance().getRegisterCode(PHONE, a)).ok();
        Answer.call(a -> AuthAPI.getInstance().register(PHONE, password, 2, server.smsCode(PHONE), role, "1.0", a)).ok();
    }

    private static BusLoginActivity loginScreen() {
        // An explicit intent builds the login screen as the other screens open it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusLoginActivity.class);
        return Robolectric.buildActivity(BusLoginActivity.class, intent).setup().get();
    }

    /**
     * BellatroUtil.login stored the session the server opened for the account.
     */
    private void assertLoggedIn() {
        Preference preference = Preference.getInstance();
        DeliveryServer.Account account = server.account(PHONE);
        // The customerId kept in Preference must equal the server account's id.
        assertEquals(account.id, preference.getLong("customerId"));
        assertSame(account, server.session(preference.getString("sessionId")).account);
        assertEquals(PHONE, preference.getString("account"));
    }

    private static Intent assertStarted(Class<?> cls, Activity from) {
        // peekNextStartedActivity leaves the intent queued while waiting, then started consumes
        // it, so later started calls see only later intents.
        waitUntil(cls.getSimpleName() + " started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = started(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent started(Activity activity) {
        // This returns null when nothing was started, which the refusal tests assert.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String asset(Activity activity, String name) {
        try (InputStream in = activity.getAssets().open(name)) {
            // The whole asset is read as UTF-8. An IOException becomes an AssertionError naming
            // the asset, so the test fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(name, e);
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) {
        // Only the latest toast counts, so a toast with this text that is already showing
        // satisfies the wait at once.
        waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void waitUntil(String what, BooleanSupplier done) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // The loop runs at most 100 rounds of poll(100) plus idle, and the condition is re-checked
        // once before asserting.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            looper.poll(100);
            looper.idle();
        }
        assertTrue(what, done.getAsBoolean());
    }
}
