/*
 * Drives AuthAPI's register, login and password-change calls against a fresh DeliveryServer per
 * test, with each call waiting for its answer through Answer.call. Registration goes checkMobile,
 * then getRegisterCode, then register with the code the server recorded, so those steps must keep
 * that order. Logins use either a password with type 1 or an SMS code with type 2. Each test ties
 * the returned session id or token back to the server's account object.
 */
package com.belredor.deliveryuser.api.bellatroBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.api.Answer;
import com.belredor.deliveryuser.bean.Login;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthAPITest {
    private static final String PHONE = "13900000002";
    private DeliveryServer server;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void register(String password) {
        Answer.call(a -> AuthAPI.getInstance().checkMobile(PHONE, a)).ok();
        Answer.call(a -> AuthAPI.getInstance().getRegisterCode(PHONE, a)).ok();
        // The code passed here is whatever the server holds for PHONE once getRegisterCode has
        // answered.
        Answer.call(a -> AuthAPI.getInstance().register(PHONE, password, 2, server.smsCode(PHONE), 3, "1.0", a)).ok();
    }

    private Login.CustomerInfo login(String password, int type, String code) {
        Answer login = Answer.call(a -> AuthAPI.getInstance().login(PHONE, password, type, code, a));
        // ok() fails the test on any onReqFailed, so this helper returns CustomerInfo only from a
        // successful login.
        return login.ok().getData(Login.class).getCustomerInfo();
    }

    /**
     * The login sends mobile and password as AES256Cipher encodes them; the server decodes them.
     */
    @Test
    public void registerThenLogInWithAesEncodedFields() {
        register("abc123");
        Login.CustomerInfo info = login("abc123", 1, "");

        // The role id is checked only to fall within 300 to 399 inclusive.
        assertTrue(info.getCustomerRoleId() >= 300 && info.getCustomerRoleId() < 400);
        assertEquals(server.account(PHONE).id, info.getCustomerId());
        assertSame(server.account(PHONE), server.session(info.getSessionId()).account);
    }

    @Test
    public void logInWithSmsCode() {
        register("abc123");
        // sendCode must answer before smsCode is read, so the code used in the login is the one
        // this call produced.
        Answer.call(a -> AuthAPI.getInstance().sendCode(PHONE, 1, a)).ok();
        Login.CustomerInfo info = login("", 2, server.smsCode(PHONE));

        assertSame(server.account(PHONE), server.session(info.getToken()).account);
    }

    /**
     * updatePwd carries no account: the server knows the caller from the session HttpRequest sends.
     */
    @Test
    public void updatePwdChangesTheLoggedInAccount() {
        register("abc123");
        // This must happen before updatePwd; otherwise the request has no session that names the
        // account.
        Preference.getInstance().putString("sessionId", login("abc123", 1, "").getSessionId());
        Answer.call(a -> AuthAPI.getInstance().updatePwd("abc123", "xyz789", "xyz789", a)).ok();

        // The password is checked on the server's account directly, not by logging in again.
        assertEquals("xyz789", server.account(PHONE).password);
    }
}
