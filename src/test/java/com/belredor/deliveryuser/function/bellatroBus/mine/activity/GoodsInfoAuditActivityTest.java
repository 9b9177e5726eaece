/*
 * Drives the profile audit screen under Robolectric against a DeliveryServer that is started fresh
 * before each test and stopped after it, so no server state carries from one test to the next. The
 * helper pick answers the photo picker: it writes a real PNG into a JUnit temporary folder, taps a
 * photo view and hands that file's path back as the picker's result. The test fills in name and ID
 * number, triggers the ID check by resizing the form, then submits twice: once without photos and
 * once with both. It then reads the stored profile from the server and reopens the screen to see
 * it locked.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GoodsInfoAuditActivityTest {
    /**
     * JUnit creates this folder before each test and deletes it, together with the picked photo
     * files, afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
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
     * Taps the photo, answers the picker with a photo file and waits until it is uploaded.
     */
    private void pick(GoodsInfoAuditActivity audit, int photo) throws IOException {
        File file = folder.newFile();
        // A 60×40 bitmap erased to solid blue and compressed to PNG at quality 100 gives the
        // upload an image file that decodes, not an empty file.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Clearing earlier toasts means the wait below sees only this upload's 上传成功. Without it,
        // the second pick would pass at once on the first photo's toast.
        ShadowToast.reset();
        audit.findViewById(photo).performClick();
        // The tap must have started an activity for result. Its intent is reused so that
        // receiveResult routes the answer to that same request.
        ShadowActivity.IntentForResult picker = shadowOf(audit).getNextStartedActivityForResult();
        // The result carries the file path as a one-element String array under the photo_result
        // extra.
        shadowOf(audit).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("photo_result", new String[]{file.getPath()}));
        BusUser.waitUntil("the photo was not uploaded", () -> ShadowToast.showedToast("上传成功"));
    }

    /**
     * The profile needs name, ID number (checked against the ID register), head and ID photos; once submitted it is
     * under review and locked.
     */
    @Test
    public void B21_submitProfileForAudit() throws IOException {
        long id = BusUser.logIn(server).getCustomerId();
        GoodsInfoAuditActivity audit = Robolectric.buildActivity(GoodsInfoAuditActivity.class).setup().get();
        ImageView head = audit.findViewById(R.id.ivHead);
        // The head image gets a drawable once the profile answer has been applied, so this wait
        // confirms the screen has loaded before the form is touched.
        BusUser.waitUntil("the profile did not come", () -> head.getDrawable() != null);
        // Registering this name and number pair in the server's ID lookups is what lets the check
        // below report 一致.
        server.busLookups.person("张三", "11010519491231002X");
        ((EditText) audit.findViewById(R.id.edName)).setText("张三");
        ((EditText) audit.findViewById(R.id.edIdCard)).setText("11010519491231002X");
        // the ID keyboard opens (the form shrinks) and closes again: name and number are checked
        View form = audit.findViewById(R.id.input_idcard);
        // A form that has not been laid out has height 0, so 800 is used instead. The heights then
        // run 800, 400, 800: a shrink and a restore, as when a keyboard opens and closes.
        int height = form.getHeight() > 0 ? form.getHeight() : 800;
        for (int h : new int[]{height, height / 2, height}) {
            form.layout(0, 0, form.getWidth(), h);
        }
        TextView check = audit.findViewById(R.id.tvIdCarStatus);
        BusUser.waitUntil("the name and number were not checked", () -> "一致".equals(check.getText().toString()));
        // After a matching check the name field is disabled, so the verified name can no longer be
        // edited.
        assertFalse(audit.findViewById(R.id.edName).isEnabled());
        audit.findViewById(R.id.btnOk).performClick();
        // With no head or ID photo yet, the submit is refused with 请完善资料 and the screen stays
        // open.
        assertTrue(ShadowToast.showedToast("请完善资料"));

        pick(audit, R.id.ivHead);
        pick(audit, R.id.ivIdCard);
        audit.findViewById(R.id.btnOk).performClick();
        // The activity finishing is the sign that the server accepted the submission.
        BusUser.waitUntil("the profile was not submitted", audit::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));
        Map<String, Object> profile = server.busProfile.profile(id);
        assertEquals("张三", profile.get("customerName"));
        assertEquals("11010519491231002X", profile.get("idNumber"));
        assertEquals(4, profile.get("examine"));
        // Both photo fields hold names the server resolves to non-empty stored bytes, which shows
        // both uploads reached it.
        assertTrue(server.busProfile.picture((String) profile.get("headPortrait")).length > 0);
        assertTrue(server.busProfile.picture((String) profile.get("idPhoto")).length > 0);

        // A second instance loads the profile from the server again. The wait on 审核中 and the
        // hidden submit button show that the submitted profile is locked.
        GoodsInfoAuditActivity again = Robolectric.buildActivity(GoodsInfoAuditActivity.class).setup().get();
        TextView state = again.findViewById(R.id.tvStatue);
        BusUser.waitUntil("the profile did not come", () -> "审核中".equals(state.getText().toString()));
        assertEquals(View.GONE, again.findViewById(R.id.btnOk).getVisibility());
        assertEquals("张三", ((EditText) again.findViewById(R.id.edName)).getText().toString());
    }
}
