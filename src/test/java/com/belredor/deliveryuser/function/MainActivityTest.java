/*
 * Runs a first start against a fresh DeliveryServer. It covers the guide, the return to the start
 * screen, the advert banner filled from the server, and the H5 login page each freight line opens
 * when nobody is logged in. Screens are built by hand from the intents they start: started skips
 * component-less intents, and waitUntil turns the main looper until the adverts arrive.
 */
package com.belredor.deliveryuser.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.common.activity.GuideActivity;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Ends in "?" so each line's query string is appended directly, for example LOGIN +
     * "loginType=2".
     */
    private static final String LOGIN = "https://login.example/h5/shipper_merge/class/banche/login/pwdLogin.html?";
    private DeliveryServer server;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void G01_firstRunGuideThenServerAdvertsAndH5LoginForBothLines() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity first = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // first run: the onboarding pages come first, their open button returns to the start screen
        Intent guide = started(first);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.open).performClick();
        Intent again = started(guideActivity);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, again).setup().get();
        // The start screen built after the guide starts nothing further, so the guide does not
        // open a second time.
        assertEquals(null, started(main));

        // the banner gets one dot per advert of the start page, and a tapped picture opens its page
        LinearLayout dots = main.findViewById(R.id.indicator);
        // These are the server's adverts, read for comparison; the banner must end up with one dot
        // for each.
        List<DeliveryServer.Advert> adverts = server.adverts(3);
        waitUntil(() -> dots.getChildCount() == adverts.size());
        ViewPager pager = main.findViewById(R.id.Main_ViewPager);
        // ViewPager creates its pages while measuring, so this exact 480 by 240 measure is what
        // makes child 0 exist for the click.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        pager.getChildAt(0).findViewById(R.id.iv_image).performClick();
        Intent advert = started(main);
        List<String> pages = new ArrayList<>();
        for (DeliveryServer.Advert a : adverts) {
            pages.add(a.detailUrl);
        }
        // Any advert's detail page passes, and the failure message shows the URL that actually
        // came.
        assertTrue(advert.getStringExtra("URL"), pages.contains(advert.getStringExtra("URL")));

        // nobody logged in: each line opens the H5 login page of that line
        main.findViewById(R.id.proviceBtn).performClick();
        // Provincial freight adds isBanChe=1 to login type 1, while city goods uses type 2 alone.
        assertLoginPage(started(main), LOGIN + "loginType=1&isBanChe=1");
        main.findViewById(R.id.cityGoodsBtn).performClick();
        assertLoginPage(started(main), LOGIN + "loginType=2");
        // After both clicks, the start screen is finishing.
        assertTrue(main.isFinishing());
    }

    /**
     * The next started screen, passing over the permission requests of the start.
     */
    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null once the queue is empty, which the check after the guide relies on.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    private static void assertLoginPage(Intent intent, String url) {
        assertEquals(BaseWebViewActivity.class.getName(), intent.getComponent().getClassName());
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
        // The page must load this exact URL, query string included.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    private static void waitUntil(java.util.function.BooleanSupplier done) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // Runs at most 100 rounds of poll(100) and idle, about 10 s, stopping as soon as done
        // holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            looper.poll(100);
            looper.idle();
        }
        assertTrue("the adverts did not come", done.getAsBoolean());
    }
}
