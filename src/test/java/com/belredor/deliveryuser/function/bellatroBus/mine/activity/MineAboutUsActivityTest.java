package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MineAboutUsActivityTest {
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
     * Settings → about us shows the version; its feedback row sends the typed text, an empty one is refused.
     */
    @Test
    public void B36_aboutUsAndFeedback() {
        long id = BusUser.logIn(server).getCustomerId();
        MineBusSettingActivity settings = Robolectric.buildActivity(MineBusSettingActivity.class).setup().get();
        settings.findViewById(R.id.aboutUs).performClick();
        Intent aboutIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(MineAboutUsActivity.class.getName(), aboutIntent.getComponent().getClassName());
        MineAboutUsActivity about = Robolectric.buildActivity(MineAboutUsActivity.class, aboutIntent).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.app_version)).getText().toString().matches("V\\d.*"));

        about.findViewById(R.id.feedback).performClick();
        Intent feedbackIntent = shadowOf(about).getNextStartedActivity();
        MineAboutUsFeedbackActivity feedback = Robolectric.buildActivity(MineAboutUsFeedbackActivity.class, feedbackIntent)
                .setup().get();
        feedback.findViewById(R.id.commit_btn).performClick();
        assertTrue(ShadowToast.showedToast("反馈内容不能为空"));
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望增加夜间配送");
        feedback.findViewById(R.id.commit_btn).performClick();
        BusUser.waitUntil("the feedback was not sent", feedback::isFinishing);
        assertTrue(ShadowToast.showedToast("反馈成功"));
        assertEquals(Collections.singletonList("希望增加夜间配送"), server.busProfile.feedbacks(id));
    }
}
