/*
 * Tests BellatroUtil in two parts. One stores a parsed login's customer info in the app's
 * Preference store. The other checks the licence-plate and password rules on boundary inputs.
 */
package com.belredor.deliveryuser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.bean.Login;
import com.belredor.deliveryuser.enums.UserType;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BellatroUtilTest {
    /**
     * JUnit builds a new instance of this class for each test method, so this line runs before
     * every test.
     */
    private BellatroUtil util = BellatroUtil.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void loginStoresTheSession() {
        // The JSON is parsed with Gson into the same Login bean the app uses, and only
        // customerInfo is passed to login.
        Login login = new Gson().fromJson("{\"customerInfo\":{\"sessionId\":\"s1\",\"customerId\":42,\"authorization\":\"a1\","
                + "\"token\":\"t1\",\"headPortrait\":\"http://h/1.png\",\"customerRoleId\":301}}", Login.class);
        util.login(login.getCustomerInfo());
        Preference preference = Preference.getInstance();
        assertEquals("s1", preference.getString("sessionId"));
        assertEquals(42L, preference.getLong("customerId"));
        assertEquals("a1", preference.getString("authorization"));
        assertEquals("t1", preference.getString("token"));
        // headPortrait is stored under the key "avatar", not under its own name.
        assertEquals("http://h/1.png", preference.getString("avatar"));
        assertEquals(301, preference.getInt("customerRoleId"));
        // Besides the session fields, login records the user type as the Goods key.
        assertEquals(UserType.Goods.getKey(), preference.getInt("user_type"));
    }

    @Test
    public void licensePlateAndPasswordRules() {
        // Both a 7-character plate and an 8-character plate pass.
        assertTrue(util.checkLicensePlate("京A12345"));
        assertTrue(util.checkLicensePlate("粤BD12345"));
        // Refused plates: one digit short, a lowercase letter after the province, and a Latin
        // letter in place of the province character.
        assertFalse(util.checkLicensePlate("京A1234"));
        assertFalse(util.checkLicensePlate("京a12345"));
        assertFalse(util.checkLicensePlate("AA12345"));
        // The length limits are inclusive. 6 and 18 digits pass, while 5 and 19 fail.
        assertTrue(util.checkPassword("123456", 6, 18));
        assertTrue(util.checkPassword("123456789012345678", 6, 18));
        assertFalse(util.checkPassword("12345", 6, 18));
        assertFalse(util.checkPassword("1234567890123456789", 6, 18));
    }
}
