/*
 * Checks the settings screen's update check against the local server, first with no newer release
 * and then after the test sets one on the server's GoodsService. The newer release must show an
 * UpdateDialog with its notes. Confirming the dialog starts UpdateService, which the test runs by
 * hand because Robolectric only records started services. The download counts as done once a file
 * name appears in SPHelperUtils storage. The file under that name in the external cache directory
 * must then open as a non-empty zip.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.HttpRequest;
import com.bellatro.frameworkxutil.util.SdCardUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.common.service.UpdateService;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsService;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.widgets.view.UpdateDialog;

import org.greenrobot.eventbus.EventBus;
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
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class SettingUpdateTest {
    private static final String PHONE = "13800000331";
    private DeliveryServer server;
    /**
     * Kept as a field so that stopServer can unregister the home screen from the process-wide
     * default EventBus and leave it unsubscribed after this test.
     */
    private HomeActivity home;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        EventBus.getDefault().unregister(home);
        server.stop();
    }

    @Test
    public void G33_checkForUpdate() throws IOException {
        GoodsUser.logIn(server, PHONE);
        home = GoodsUser.home(4);
        GoodsUser.clickRow(home.getWindow().getDecorView(), "设置");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // no newer version on the server: nothing is offered
        GoodsUser.clickRow(setting.getWindow().getDecorView(), "检测更新");
        GoodsUser.waitUntil(() -> ShadowToast.showedToast("已经是最新版本"));
        // The toast alone is not enough: no UpdateDialog may be showing either. getLatestDialog
        // may return null here, and instanceof is false for null.
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        // a newer one: the dialog shows what it brings
        server.svc.release = new GoodsService.Release("1.1", false, "修复已知问题",
                System.getProperty(HttpRequest.SERVER_PROPERTY) + "/apk/deliveryuser-1.1.apk");
        GoodsUser.clickRow(setting.getWindow().getDecorView(), "检测更新");
        GoodsUser.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.dialog_operate_content)).getText().toString());

        // updating downloads the release's package (an APK is a zip) into the cache
        shadowOf(setting).clearStartedServices();
        dialog.findViewById(R.id.ok_btn).performClick();
        Intent download = shadowOf(setting).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        // The call passes flags 0 and start id 1. The download then runs asynchronously, which is
        // why the test waits on the stored file name.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        SPHelperUtils sp = SPHelperUtils.make(setting);
        GoodsUser.waitUntil(() -> !sp.getStringData("updateFileName", "").isEmpty());
        // ZipFile throws if the file is not a valid zip, and size counts its entries, so a
        // non-empty archive is required. The try-with-resources block closes the file.
        try (ZipFile apk = new ZipFile(new File(SdCardUtil.getExternalCacheDir(setting), sp.getStringData("updateFileName", "")))) {
            assertTrue(apk.size() > 0);
        }
    }
}
