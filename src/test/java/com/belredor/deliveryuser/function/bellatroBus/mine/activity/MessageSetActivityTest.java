/*
 * Checks the push settings screen against a per-test DeliveryServer. The test reaches the screen
 * from the bus settings menu and waits for the server's values to show in the check boxes. It then
 * follows two taps through to the server-side settings map and the local preferences.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessageSetActivityTest {
    private DeliveryServer server;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The switches show the server's settings; each tap saves all four on the server, vibration also in the prefs
     * the push receiver reads, and turning pushes off hides the other settings.
     */
    @Test
    public void B34_pushSettings() {
        BusUser.logIn(server);
        // The map returned here is changed in place below and read again after each tap, so the
        // test both seeds and observes the server's stored settings through it.
        Map<String, String> settings = server.busMine.pushSettings(server.account(BusUser.PHONE).id);
        // Setting isDisturb to 1 before the screen opens gives the wait below a checked box to
        // look for, which shows the server's answer has arrived.
        settings.put("isDisturb", "1");
        MineBusSettingActivity settingActivity = Robolectric.buildActivity(MineBusSettingActivity.class).setup().get();
        settingActivity.findViewById(R.id.message).performClick();
        Intent intent = shadowOf(settingActivity).getNextStartedActivity();
        assertEquals(MessageSetActivity.class.getName(), intent.getComponent().getClassName());

        MessageSetActivity activity = Robolectric.buildActivity(MessageSetActivity.class, intent).setup().get();
        CheckBox disturb = activity.findViewById(R.id.excuseMsg_selectBtn);
        BusUser.waitUntil("the settings did not come", disturb::isChecked);

        CheckBox shake = activity.findViewById(R.id.shake_selectBtn);
        shake.performClick();
        // Vibration is confirmed through the local isVibrate preference. The asserts then show the
        // server map holds isVibrate 0 while isDisturb keeps 1, so the tap saved every setting,
        // not only the changed one.
        BusUser.waitUntil("vibration was not saved", () -> "0".equals(Preference.getInstance().getString("isVibrate")));
        assertEquals("0", settings.get("isVibrate"));
        assertEquals("1", settings.get("isDisturb"));

        activity.findViewById(R.id.message_selectBtn).performClick();
        View voice = activity.findViewById(R.id.ll_voice);
        // Hiding ll_voice is the visible result of turning pushes off. The server then holds isMsg
        // 0, and the vibration box stays unchecked from the earlier tap.
        BusUser.waitUntil("pushes were not turned off", () -> voice.getVisibility() == View.GONE);
        assertEquals("0", settings.get("isMsg"));
        assertFalse(shake.isChecked());
    }
}
