/*
 * Robolectric test that starts WebViewActivity with "title" and "url" extras. It checks that the
 * toolbar shows that title, that the toolbar is visible, and that the WebView's last loaded URL is
 * the extra itself.
 */
package com.bellatro.frameworkxutil.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belredor.deliveryuser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void opensFromIntentAndShowsTitle() {
        // the extras MineAboutUsActivity puts for its "功能介绍" page
        String url = "http://www.app.example/function/function.htm?type=2";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("title", "功能介绍");
        intent.putExtra("url", url);

        // setup drives the activity through create, start, resume and visible. The
        // try-with-resources block closes the controller once the checks are done.
        try (ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup()) {
            WebViewActivity activity = controller.get();
            TextView title = activity.findViewById(R.id.toolbar_title);
            assertEquals("功能介绍", title.getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
            WebView webView = activity.findViewById(R.id.webview);
            // The shadow records the URL handed to the WebView, so equality here means the
            // activity loaded the extra without adding to it.
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        }
    }
}
