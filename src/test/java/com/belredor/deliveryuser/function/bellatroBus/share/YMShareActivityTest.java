package com.belredor.deliveryuser.function.bellatroBus.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.GridView;

import com.belredor.deliveryuser.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YMShareActivityTest {
    private static final String URL = "https://delivery.example/h5/app/banche/share.html";

    /**
     * Opens the share picker for the link and taps the platform at that grid position; the picker closes.
     */
    private static YMShareActivity share(int position) {
        YMShareActivity share = Robolectric.buildActivity(YMShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YMShareActivity.class).putExtra("shareUrl", URL)).setup().get();
        GridView grid = share.findViewById(R.id.share_gridView);
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(share.isFinishing());
        return share;
    }

    /**
     * WeChat is on the device and reports the share to the listener; QQ is not, which the picker says; SMS opens
     * the messaging app with the text and the link.
     */
    @Test
    public void B44_share() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        share(0);
        assertTrue(ShadowToast.showedToast("WEIXIN分享成功啦"));
        share(2);
        assertTrue(ShadowToast.showedToast("未安装QQ"));

        YMShareActivity sms = share(4);
        Intent intent = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:", intent.getDataString());
        assertEquals(sms.getString(R.string.share_qq_content_bid) + URL, intent.getStringExtra("sms_body"));
    }
}
