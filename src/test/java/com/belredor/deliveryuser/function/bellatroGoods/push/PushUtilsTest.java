/*
 * Feeds a Getui push payload to the app's GetuiIntentService while HomeActivity is made the top
 * running task. The test then checks both outcomes of a "please pay" push. A notification whose
 * tap leads to the payment screen for the order, and a PushDialogActivity started over the app.
 * The dialog's pay button opens the same payment screen and closes the dialog. The values shown
 * are traced back to the payload's fields.
 */
package com.belredor.deliveryuser.function.bellatroGoods.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.function.bellatroGoods.order.WeiXinPayDetailsActivity;
import com.belredor.deliveryuser.recevier.GetuiIntentService;
import com.igexin.sdk.GTIntentService;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushUtilsTest {

    @Test
    public void G32_pushDialogAndNotification() {
        // the app's home screen is in front
        Application app = RuntimeEnvironment.getApplication();
        // The shadow ActivityManager reports this single task with HomeActivity on top, so the app
        // is in the foreground.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, HomeActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // the push service hands a "please pay" payload to the app's service
        String payload = "{\"code\":2002,\"message\":\"订单已完成，请支付运费\",\"orderNum\":\"G9100\",\"payAmount\":35,\"wxnotpay\":1}";
        // The payload goes in as UTF-8 bytes under the extra Getui uses. create() then
        // startCommand runs the service once, on the test thread.
        Robolectric.buildService(GetuiIntentService.class, new Intent(app, GetuiIntentService.class)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload.getBytes(StandardCharsets.UTF_8)))
                .create().startCommand(0, 1);

        // The service posted exactly one notification here, so the first one is the payment
        // notice.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("订单已完成，请支付运费", shadowOf(notification).getContentText().toString());
        // The PendingIntent's saved intent shows where a tap on the notification leads.
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WeiXinPayDetailsActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("G9100", target.getStringExtra("orderNum"));

        // the payment dialog opens over the app, and "立即支付" goes to the payment screen
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PushDialogActivity.class.getName(), started.getComponent().getClassName());
        PushDialogActivity dialog = Robolectric.buildActivity(PushDialogActivity.class, started).setup().get();
        assertEquals("支付提示", ((TextView) dialog.findViewById(R.id.mTitle)).getText().toString());
        // The integer payAmount 35 is shown as a decimal: "35.0元".
        assertEquals("您有一笔35.0元的运费待支付", ((TextView) dialog.findViewById(R.id.mContent)).getText().toString());
        TextView pay = dialog.findViewById(R.id.mDefine);
        assertEquals("立即支付", pay.getText().toString());
        pay.performClick();
        Intent opened = shadowOf(dialog).getNextStartedActivity();
        assertEquals(WeiXinPayDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("G9100", opened.getStringExtra("orderNum"));
        // The dialog finishes as it opens the payment screen, so going back does not show it
        // again.
        assertEquals(true, dialog.isFinishing());
    }
}
