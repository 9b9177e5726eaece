/*
 * Gives the tests one shared goods-owner account and two waiting helpers. logIn asks for a
 * register code, registers with the code the server recorded, logs in with the password, then
 * stores the customer info plus the account and password in both Preference and SPHelperUtils.
 * waitUntil pumps the paused main looper, and opened builds on it to consume the application's
 * started intents until one names the wanted screen.
 */
package com.belredor.deliveryuser.function.bellatroBus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.api.Answer;
import com.belredor.deliveryuser.api.bellatroBus.AuthAPI;
import com.belredor.deliveryuser.bean.Login;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.utils.BellatroUtil;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.function.BooleanSupplier;

/**
 * A goods owner registered on the server stand-in and logged in as the login screen does it.
 */
public class BusUser {
    public static final String PHONE = "13900000003";
    public static final String PASSWORD = "abc123";

    public static Login.CustomerInfo logIn(DeliveryServer server) {
        Answer.call(a -> AuthAPI.getInstance().getRegisterCode(PHONE, a)).ok();
        // register reads server.smsCode(PHONE), so getRegisterCode must have run first.
        Answer.call(a -> AuthAPI.getInstance().register(PHONE, PASSWORD, 2, server.smsCode(PHONE), 3, "1.0", a)).ok();
        Login.CustomerInfo info = Answer.call(a -> AuthAPI.getInstance().login(PHONE, PASSWORD, 1, "", a)).ok()
                .getData(Login.class).getCustomerInfo();
        // Stores the session as the login screen does. The account and password are then written
        // to both preference stores, which other screens read.
        BellatroUtil.getInstance(RuntimeEnvironment.getApplication()).login(info);
        Preference.getInstance().putString("account", PHONE);
        Preference.getInstance().putString("password", PASSWORD);
        SPHelperUtils helperUtils = SPHelperUtils.make(RuntimeEnvironment.getApplication());
        helperUtils.setStringData("account", PHONE);
        helperUtils.setStringData("password", PASSWORD);
        return info;
    }

    /**
     * Idles the main looper until done holds (10 s at most).
     */
    public static void waitUntil(String what, BooleanSupplier done) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            looper.poll(100);
            looper.idle();
        }
        // The condition is checked once more after the loop, so a success on the last round still
        // passes.
        assertTrue(what, done.getAsBoolean());
    }

    /**
     * Waits until a screen of that class is started and answers its intent, passing over the screens started before
     * it (the home's pop-up advert, permission requests).
     */
    public static Intent opened(Class<?> screen) {
        // The one-element array lets the lambda keep a match across polls, since a lambda cannot
        // assign a local variable.
        Intent[] found = {null};
        waitUntil(screen.getSimpleName() + " did not open", () -> {
            // Intents are removed as they are read, and those without a component or for another
            // class are discarded for good. The loop stops at the first match, leaving later
            // intents queued.
            for (Intent next; found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
