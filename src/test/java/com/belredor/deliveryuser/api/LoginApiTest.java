/*
 * Drives LoginApi against a DeliveryServer that is started fresh before each test and stopped
 * after it. Each request goes through Answer.call, which blocks until its callback fires, so steps
 * such as fetching an SMS code and then registering with it run strictly in order. The tests cover
 * a successful login, a wrong password and an unreachable server.
 */
package com.belredor.deliveryuser.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.belredor.deliveryuser.function.bellatroGoods.entities.LoginInfo;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {
    private static final String PHONE = "13800000001";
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
        Answer.call(a -> LoginApi.getInstance().getSmsCode(PHONE, "regist", a)).ok();
        // The code is read from the server only after getSmsCode has answered, so the server
        // already holds a code for PHONE.
        Answer.call(a -> LoginApi.getInstance().getRegister(PHONE, password, server.smsCode(PHONE), "imei", a)).ok();
    }

    @Test
    public void registerThenLogIn() {
        register("abc123");
        Answer login = Answer.call(a -> LoginApi.getInstance().getLogin(PHONE, "abc123", "", "", a));

        LoginInfo info = login.ok().getData(LoginInfo.class);
        assertEquals(PHONE, info.getUserInfo().getAccount());
        assertEquals(server.account(PHONE).id, info.getUserInfo().getId());
        // assertSame requires the login's authorization value to lead the server back to the very
        // account object that registered.
        assertSame(server.account(PHONE), server.session(info.getAuthorization()).account);
    }

    @Test
    public void wrongPasswordReachesOnReqFailedWithServerCodeAndMessage() {
        register("abc123");
        Answer login = Answer.call(a -> LoginApi.getInstance().getLogin(PHONE, "abc124", "", "", a));

        assertEquals(DeliveryServer.WRONG_PASSWORD, login.errorCode);
        assertEquals("用户名或密码错误", login.errorMsg);
    }

    @Test
    public void absentServerReachesOnReqFailedWithEmptyCode() {
        // The server is stopped before the call, so the request cannot connect; stopServer still
        // calls stop once more after the test.
        server.stop();
        Answer login = Answer.call(a -> LoginApi.getInstance().getLogin(PHONE, "abc123", "", "", a));

        // A network failure reports an empty code, whereas the wrong-password case carries the
        // server's own code.
        assertEquals("", login.errorCode);
        assertEquals("网络异常", login.errorMsg);
    }
}
