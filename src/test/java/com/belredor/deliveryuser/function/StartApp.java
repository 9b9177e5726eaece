/*
 * Boots the DeliveryServer, builds MainActivity from the package's launch intent under
 * Robolectric, steps through GuideActivity when the first screen starts it, then prints the title,
 * the carousel size, each slide's advert target and the texts of two buttons. The started helper
 * consumes queued started-activity intents, and texts flattens a view tree into one string. The
 * server is stopped in finally, so a failed step still stops it.
 */
package com.belredor.deliveryuser.function;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.common.activity.GuideActivity;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * The README's start command (not a test; surefire runs it only when named):
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the server stand-in, opens the manifest's launcher under Robolectric and prints the start screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        DeliveryServer server = DeliveryServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // setup() runs create, start and resume, so the views exist and any startActivity
            // calls are already queued on the shadow.
            Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            Intent next = started(activity);
            // The guide path runs only when MainActivity's first named started intent is for
            // GuideActivity. A null or different intent keeps the first activity.
            if (next != null && GuideActivity.class.getName().equals(next.getComponent().getClassName())) {
                System.out.println("首次启动: 引导页 GuideActivity, 点击进入");
                Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
                // Clicking open should start MainActivity again, and that intent rebuilds the
                // activity whose views are read below.
                guide.findViewById(R.id.open).performClick();
                activity = Robolectric.buildActivity(MainActivity.class, started(guide)).setup().get();
            }
            LinearLayout dots = activity.findViewById(R.id.indicator);
            ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
            // The loop runs at most 100 rounds of poll(100) plus idle, roughly 10 s. It stops as
            // soon as the indicator has a child, so the printed count can still be 0.
            for (int i = 0; i < 100 && dots.getChildCount() == 0; i++) {
                looper.poll(100);
                looper.idle();
            }
            System.out.println("启动页 " + activity.getClass().getName());
            System.out.println("标题: " + ((TextView) activity.findViewById(R.id.tvTitle)).getText());
            System.out.println("轮播图: " + dots.getChildCount() + " 张");
            ViewPager pager = activity.findViewById(R.id.Main_ViewPager);
            // ViewPager creates its page views when measured, so measuring at exactly 480x240
            // gives getChildCount below slides to walk.
            pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Each slide's image click should start a screen whose WebViewTitle and URL extras
                // are printed. A click that starts nothing prints nothing.
                pager.getChildAt(i).findViewById(R.id.iv_image).performClick();
                Intent page = started(activity);
                if (page != null) {
                    System.out.println("  广告: " + page.getStringExtra("WebViewTitle") + " -> " + page.getStringExtra("URL"));
                }
            }
            for (int id : new int[]{R.id.cityGoodsBtn, R.id.proviceBtn}) {
                System.out.println("按钮: " + texts(activity.findViewById(id)));
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The next started screen, passing over permission requests.
     */
    private static Intent started(Activity activity) {
        // Each call removes the intent it returns. Intents without a component, such as permission
        // requests, are dropped until a named screen or null comes up.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * A TextView gives its text, a ViewGroup joins its children's texts in order, and any other
     * view gives "". For example, children "X" and "Y" give "X | Y".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The separator is added only after something has been appended, so leading empty
                // children add none.
                text.append(text.length() > 0 ? " | " : "").append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
