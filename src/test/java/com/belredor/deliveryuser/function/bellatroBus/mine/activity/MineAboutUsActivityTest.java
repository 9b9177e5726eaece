/*
 * Covers the about-us screen reached from bus settings: its version label, the feedback screen it
 * opens, and the update check, each against a fresh DeliveryServer. The update test puts a newer
 * release on the server and lets the bus main screen offer it in an UpdateDialog. It then runs the
 * UpdateService that the dialog starts, unpacks the downloaded package to check its contents, and
 * finally checks the install intent.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.HttpRequest;
import com.bellatro.frameworkxutil.util.SdCardUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.function.bellatroBus.common.service.UpdateService;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsService;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.widgets.view.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.zip.ZipFile;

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
        // The customer id kept here is the key the server files the feedback under.
        long id = BusUser.logIn(server).getCustomerId();
        MineBusSettingActivity settings = Robolectric.buildActivity(MineBusSettingActivity.class).setup().get();
        settings.findViewById(R.id.aboutUs).performClick();
        Intent aboutIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(MineAboutUsActivity.class.getName(), aboutIntent.getComponent().getClassName());
        MineAboutUsActivity about = Robolectric.buildActivity(MineAboutUsActivity.class, aboutIntent).setup().get();
        // The version text only has to start with V and a digit, so the test does not depend on
        // the exact build version.
        assertTrue(((TextView) about.findViewById(R.id.app_version)).getText().toString().matches("V\\d.*"));

        about.findViewById(R.id.feedback).performClick();
        Intent feedbackIntent = shadowOf(about).getNextStartedActivity();
        MineAboutUsFeedbackActivity feedback = Robolectric.buildActivity(MineAboutUsFeedbackActivity.class, feedbackIntent)
                .setup().get();
        // The first commit, made with an empty field, must be refused by toast.
        feedback.findViewById(R.id.commit_btn).performClick();
        assertTrue(ShadowToast.showedToast("反馈内容不能为空"));
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("希望增加夜间配送");
        feedback.findViewById(R.id.commit_btn).performClick();
        BusUser.waitUntil("the feedback was not sent", feedback::isFinishing);
        assertTrue(ShadowToast.showedToast("反馈成功"));
        // A single-element list shows that exactly one feedback was stored: the typed one, and
        // nothing from the refused empty commit.
        assertEquals(Collections.singletonList("希望增加夜间配送"), server.busProfile.feedbacks(id));
    }

    /**
     * Without a newer release 关于我们 → 检查更新 says so; once one is out, entering provincial freight offers it and
     * the update downloads the release's package from the server, which 点击安装 hands to the installer.
     */
    @Test
    public void B38_appUpdate() throws IOException {
        BusUser.logIn(server);
        MineBusSettingActivity settings = Robolectric.buildActivity(MineBusSettingActivity.class).setup().get();
        settings.findViewById(R.id.aboutUs).performClick();
        MineAboutUsActivity about = Robolectric.buildActivity(MineAboutUsActivity.class, shadowOf(settings).getNextStartedActivity())
                .setup().get();
        about.findViewById(R.id.check_update).performClick();
        // With no release set on the server yet, the check answers 已经是最新版本.
        BusUser.waitUntil("the check did not answer", () -> ShadowToast.showedToast("已经是最新版本"));

        // The package URL is built from the HttpRequest server property, so the download goes to
        // the same test server the app talks to.
        GoodsService.Release release = new GoodsService.Release("1.1", false, "修复已知问题",
                System.getProperty(HttpRequest.SERVER_PROPERTY) + "/apk/deliveryuser-1.1.apk");
        server.svc.release = release;
        BusMainActivity bus = Robolectric.buildActivity(BusMainActivity.class).setup().get();
        // A one-element array lets the lambda below keep the dialog it finds, since a lambda
        // cannot assign a local variable.
        UpdateDialog[] offer = {null};
        BusUser.waitUntil("no update was offered", () -> {
            // Every shown dialog is scanned and the last UpdateDialog among them is kept. Other
            // dialogs leave offer[0] as it was.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                offer[0] = dialog instanceof UpdateDialog ? (UpdateDialog) dialog : offer[0];
            }
            return offer[0] != null;
        });
        assertEquals("修复已知问题", ((TextView) offer[0].findViewById(R.id.dialog_operate_content)).getText().toString());
        offer[0].findViewById(R.id.ok_btn).performClick();
        // The ok tap may start other services as well, so intents are taken off the queue until
        // the UpdateService one comes up.
        Intent download = shadowOf(bus).getNextStartedService();
        while (!UpdateService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(bus).getNextStartedService();
        }
        // Robolectric does not run a started service on its own, so the service is built from that
        // intent and its start command is run by hand.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        SPHelperUtils sp = SPHelperUtils.make(bus);
        // The service records the downloaded file's name under updateFileName. While that value is
        // still empty, the download has not finished.
        BusUser.waitUntil("the package was not downloaded", () -> !sp.getStringData("updateFileName", "").isEmpty());
        File file = new File(SdCardUtil.getExternalCacheDir(bus), sp.getStringData("updateFileName", ""));
        // The package is opened as a zip, and its assets/release.txt must hold the version and the
        // notes, which proves the served release was the file that got saved.
        try (ZipFile apk = new ZipFile(file)) {
            assertEquals("1.1\n修复已知问题", new String(apk.getInputStream(apk.getEntry("assets/release.txt")).readAllBytes(),
                    StandardCharsets.UTF_8));
        }

        // 点击安装 hands this app's package to the installer
        shadowOf(bus).clearNextStartedActivities();
        // The started-activity queue was cleared just above, so the next activity taken is the one
        // this tap starts.
        offer[0].findViewById(R.id.pb_view).performClick();
        Intent install = shadowOf(bus).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent is ACTION_VIEW on a file URI of exactly the file that was downloaded.
        assertEquals(Uri.fromFile(file), install.getData());
    }
}
