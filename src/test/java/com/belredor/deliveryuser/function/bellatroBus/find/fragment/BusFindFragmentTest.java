/*
 * Robolectric tests of the 发现 tab of the 省际货运 screen against an in-process DeliveryServer.
 * openFind logs in, marks the profile approved and the home advert closed on the server, launches
 * MainActivity, follows its 省际货运 button into BusMainActivity and opens the find grid. tap clicks a
 * grid entry by its title and returns the intent that click starts, skipping intents with no
 * component. open builds that screen after checking its class. Each test then drives the screen
 * and compares what it shows, or what the server recorded, with the data it seeded.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.activity.WebViewActivity;
import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.encrypt.AES256Cipher;
import com.belredor.deliveryuser.function.MainActivity;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.function.bellatroBus.find.activity.AddIdentityActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.activity.BidActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.activity.IdentityActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.activity.MedalActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.activity.SignUpDetailActivity;
import com.belredor.deliveryuser.function.bellatroBus.find.activity.WebActivity;
import com.belredor.deliveryuser.server.BusLookups;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusFindFragmentTest {
    private DeliveryServer server;
    /**
     * The customer id of the logged-in account, set by openFind. Tests use it to seed and read
     * per-account server data.
     */
    private long owner;

    @Before
    public void startServer() {
        // a new app process: no find tab left from an earlier test's activity
        BusFindFragment.fragment = null;
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The back office has approved the owner's profile and the owner has closed the home's pop-up advert; the owner
     * enters 省际货运 from the start screen and opens 发现.
     */
    private BusMainActivity openFind() {
        owner = BusUser.logIn(server).getCustomerId();
        // With examine set to 2, the credit page below shows 资料审核：已审核.
        server.busProfile.profile(owner).put("examine", 2);
        // Recording the first advert's picture as closed for this owner keeps the home pop-up from
        // covering the screen.
        server.busHome.closedAdverts(owner).add(server.adverts(1).get(0).pictureUrl);
        Preference preference = Preference.getInstance();
        preference.putBoolean("first_in", true);
        Application app = RuntimeEnvironment.getApplication();
        // MainActivity is built from the package's launch intent, the way the launcher would start
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        main.findViewById(R.id.proviceBtn).performClick();
        // BusMainActivity is built from whatever MainActivity started, after any permission
        // intents have been passed over.
        BusMainActivity bus = Robolectric.buildActivity(BusMainActivity.class, started(main)).setup().get();
        // The profile arrives asynchronously. mine_profile_is_ok in Preference is the signal that
        // it has been stored, and the find tab is not opened before that.
        BusUser.waitUntil("the profile did not come", () -> preference.getBoolean("mine_profile_is_ok"));
        bus.findViewById(R.id.find).performClick();
        // Find_gridView exists only once the find fragment's view is in the hierarchy, so its
        // presence is the wait condition.
        BusUser.waitUntil("the find tab did not open", () -> bus.findViewById(R.id.Find_gridView) != null);
        return bus;
    }

    /**
     * Taps the Find entry of that title and answers the screen it starts.
     */
    private static Intent tap(BusMainActivity bus, String title) {
        GridView grid = bus.findViewById(R.id.Find_gridView);
        // Grid items are compared to title with equals, so each adapter item must be the entry's
        // title string. Only the first match is clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(grid.getAdapter().getItem(i))) {
                shadowOf(grid).performItemClick(i);
                // Peeking leaves the intent queued, so started below can still take it.
                BusUser.waitUntil(title + " opened nothing", () -> shadowOf(bus).peekNextStartedActivity() != null);
                return started(bus);
            }
        }
        // If no entry matches, the test fails with the title named.
        throw new AssertionError("no entry " + title);
    }

    /**
     * The next started screen, passing over the permission requests.
     */
    private static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Intents with no component, the permission requests, are taken off the queue and dropped.
        // The method returns null when the queue runs out.
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails fast when the intent starts a different screen from the one the test means to
        // build.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The insurance page pays 12.50 yuan by WeChat: the server makes a prepay for the page's code type and value,
     * WeChat answers unpaid and the page says so.
     */
    @Test
    public void B16_buyCargoInsuranceByWechat() {
        BusMainActivity bus = openFind();
        WebActivity page = open(WebActivity.class, tap(bus, "货运保险"));
        // The insurance entry loads the buySafe page into a WebView, not a native form.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl().contains("buySafe/index.html"));
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        // Registering a package under WeChat's package name makes the app find WeChat installed
        // when goToWechat runs.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        // The object the page sees as android is taken from the WebView and called directly, as
        // the page's script would call it.
        WebActivity.AndroidtoJs js = (WebActivity.AndroidtoJs) shadowOf((WebView) page.findViewById(R.id.web))
                .getJavascriptInterface("android");
        js.goToWechat("12.5", "VAL002", "TYPE02", "BX20180001");
        BusUser.waitUntil("WeChat was not asked", () -> shadowOf(page).peekNextStartedActivity() != null);
        // Trace: goToWechat("12.5", "VAL002", "TYPE02", "BX20180001") is stored as the owner id,
        // then 1250 fen, then TYPE02 before VAL002 (the second and third arguments swap places),
        // then the code last. It is stored under the key of the first prepay.
        assertArrayEquals(new String[]{String.valueOf(owner), "1250", "TYPE02", "VAL002", "BX20180001"},
                server.busProfile.wxPays.get("wxb000000001"));
        // WeChat's answer comes back through WXPayEntryActivity, which is built from what the page
        // started.
        open(WXPayEntryActivity.class, started(page));
        BusUser.waitUntil("the pay result was not shown", () -> ShadowDialog.getLatestDialog() != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("微信支付结果：已取消支付", text(result.getWindow().getDecorView(), R.id.tips_message));

        // 19.99 yuan is asked as 1999 fen, not one fen less
        js.goToWechat("19.99", "VAL002", "TYPE02", "BX20180002");
        BusUser.waitUntil("no second prepay", () -> server.busProfile.wxPays.size() == 2);
        assertEquals("1999", server.busProfile.wxPays.get("wxb000000002")[1]);
    }

    /**
     * With no check yet the owner is sent to enter one; a name and ID number the register holds are listed as 一致.
     */
    @Test
    public void B17_verifyIdCard() {
        BusMainActivity bus = openFind();
        // Registers 张三 with this ID number in the server's lookup register and keeps the photo it
        // answers; the finished check must carry that photo.
        String photo = server.busLookups.person("张三", "11010519491231002X");
        IdentityActivity none = open(IdentityActivity.class, tap(bus, "身份验证"));
        // With no checks on record, IdentityActivity moves straight on to AddIdentityActivity and
        // toasts why.
        BusUser.waitUntil("no check was asked for", () -> shadowOf(none).peekNextStartedActivity() != null);
        assertTrue(ShadowToast.showedToast("您暂未验证身份证，请先验证"));
        AddIdentityActivity add = open(AddIdentityActivity.class, started(none));
        ((EditText) add.findViewById(R.id.real_name)).setText("张三");
        ((EditText) add.findViewById(R.id.id_card_number)).setText("11010519491231002X");
        add.findViewById(R.id.identity_btn).performClick();
        // Submission is over when AddIdentityActivity finishes.
        BusUser.waitUntil("the check was not submitted", add::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));

        // As AddIdentityActivity closes it starts a new IdentityActivity, and that one now lists
        // the check.
        IdentityActivity list = open(IdentityActivity.class, started(add));
        ListView results = list.findViewById(R.id.identity_list_view);
        BusUser.waitUntil("the checks did not come", () -> results.getAdapter().getCount() == 1);
        // populateItems lays out the list's rows, so getChildAt(0) returns a bound row.
        shadowOf(results).populateItems();
        assertEquals("张三", text(results.getChildAt(0), R.id.user_name));
        assertEquals("一致", text(results.getChildAt(0), R.id.identity_result));
        BusLookups.IdCheck check = server.busLookups.checks(owner).get(0);
        // The check recorded for a matching name and number has status 20, and its row shows 一致.
        assertEquals(20, check.status);
        assertEquals(photo, check.cardPhoto);
    }

    /**
     * 我的招标 lists the owner's open tender with its sign-ups and, on the second tab, the expired one.
     */
    @Test
    public void B18_myTendersAndBids() {
        BusMainActivity bus = openFind();
        // This deadline lies in the future, so the tender counts as open and goes to the
        // BiddingFragment tab. The next tender's deadline lies in the past, so it goes to the
        // expired tab.
        BusLookups.Tender open = server.busLookups.tender(owner, "广州至上海钢材运输招标", "2999-01-01");
        // One sign-up on the open tender gives the count of 1人 shown in its row.
        open.bid("李四", "顺达物流有限公司", "13900000021");
        server.busLookups.tender(owner, "北京至天津设备运输招标", "2000-01-01");
        BidActivity bids = open(BidActivity.class, tap(bus, "我的招标"));
        ListView going = list(bids, BiddingFragment.class);
        BusUser.waitUntil("the open tenders did not come", () -> going.getAdapter().getCount() == 1);
        shadowOf(going).populateItems();
        assertEquals("广州至上海钢材运输招标", text(going.getChildAt(0), R.id.bid_notice));
        assertEquals("截止到目前为止有1人参与报名", text(going.getChildAt(0), R.id.num_sign_up));

        // Tapping a row's bottom bar opens that tender's sign-ups.
        going.getChildAt(0).findViewById(R.id.rl_bid_bottom).performClick();
        SignUpDetailActivity signUps = open(SignUpDetailActivity.class, started(bids));
        ListView companies = signUps.findViewById(R.id.list_sign_up_detail);
        BusUser.waitUntil("the sign-ups did not come", () -> companies.getAdapter().getCount() == 1);
        shadowOf(companies).populateItems();
        assertEquals("李四", text(companies.getChildAt(0), R.id.customer_name));
        assertEquals("顺达物流有限公司", text(companies.getChildAt(0), R.id.customer_address));

        // bid_invalid switches BidActivity to the BidInvalidFragment tab. Its list is looked up
        // only after the switch.
        bids.findViewById(R.id.bid_invalid).performClick();
        ListView expired = list(bids, BidInvalidFragment.class);
        BusUser.waitUntil("the expired tenders did not come", () -> expired.getAdapter().getCount() == 1);
        shadowOf(expired).populateItems();
        assertEquals("北京至天津设备运输招标", text(expired.getChildAt(0), R.id.bid_notice));
    }

    /**
     * Returns the list view of the first fragment of that class that BidActivity's fragment
     * manager holds. The test fails if that tab has not been added.
     */
    private static ListView list(BidActivity bids, Class<? extends Fragment> tab) {
        for (Fragment fragment : bids.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /**
     * 信用标普 shows the credit stars and the wallet's bond; 物流纠纷 opens its page for the owner's id; 掌上门卡 asks the
     * server whether the approved owner may use it and opens the door-card page.
     */
    @Test
    public void B20_otherFindServices() throws Exception {
        BusMainActivity bus = openFind();
        // Star level and bond are set after openFind has run, and MedalActivity, opened next,
        // shows both.
        server.busProfile.profile(owner).put("startLevel", 4);
        server.busMine.wallet(owner).bond = 500;
        View medal = open(MedalActivity.class, tap(bus, "信用标普")).getWindow().getDecorView();
        // The credit data arrives asynchronously, so the test waits on the bond text before
        // checking the star level and review lines.
        BusUser.waitUntil("the credit did not come", () -> text(medal, R.id.tvBond).equals("保证金：500元"));
        assertEquals("信用星级：4星", text(medal, R.id.tvStarLevel));
        assertEquals("资料审核：已审核", text(medal, R.id.tvExamine));

        Intent dispute = tap(bus, "物流纠纷");
        assertEquals(WebViewActivity.class.getName(), dispute.getComponent().getClassName());
        // The expected url carries the owner id as customerId, encrypted with AES256Cipher and
        // then URL-encoded in UTF-8.
        assertEquals("https://app.example/front/f/cust/toDispute.android?customerId="
                + URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(owner)), "utf-8"), dispute.getStringExtra("url"));

        WebActivity door = open(WebActivity.class, tap(bus, "掌上门卡"));
        String url = shadowOf((WebView) door.findViewById(R.id.web)).getLastLoadedUrl();
        assertTrue(url.contains("QRcode/QRcode.html"));
        // The door-card page gets the stored sessionId in its query string.
        assertTrue(url.contains("sessionId=" + Preference.getInstance().getString("sessionId")));
    }
}
