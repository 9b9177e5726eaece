/*
 * Exercises the provincial freight Mine tab end to end against a fake server. Each test begins
 * with a logged-in owner whose profile has been submitted and approved, opens the main activity on
 * its Mine tab, taps an entry, and follows the started intents into the next screens. Each of
 * those screens is built with Robolectric from the intent the previous screen started. The tests
 * read the server's objects directly to check wallets, flows, policies and invitations, and a stub
 * contacts provider feeds the address book.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.activity.WebViewActivity;
import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.Answer;
import com.belredor.deliveryuser.api.bellatroBus.AuthAPI;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.api.bellatroBus.OrderAPI;
import com.belredor.deliveryuser.function.bellatroBus.BusMainActivity;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.function.bellatroBus.home.fragment.BusHomeFragment;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.InvitationActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MineInsuranceActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MineInsuranceDetailActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MineWalletCheckPwdActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MineWalletTransferActivity;
import com.belredor.deliveryuser.server.BusGoods;
import com.belredor.deliveryuser.server.BusInsurance;
import com.belredor.deliveryuser.server.BusMine;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.Zxing.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusMineFragmentTest {
    private DeliveryServer server;
    /**
     * The logged-in owner's server account; its id keys the wallet, flows, profile, policies and
     * invitations read in the tests.
     */
    private DeliveryServer.Account me;

    @Before
    public void startServer() throws ReflectiveOperationException {
        // a new app process: no tab fragment left from an earlier test's activity
        for (Class<?> tab : new Class<?>[]{BusHomeFragment.class, BusMineFragment.class}) {
            // Each tab class holds its fragment in a static field, which outlives a test in the
            // same JVM. The field is set back to null before the activity is built again.
            // getDeclaredField throws if that field is not declared on the class.
            Field fragment = tab.getDeclaredField("fragment");
            fragment.setAccessible(true);
            fragment.set(null, null);
        }
        // The server must be running before logIn and the API calls below, since they all talk to
        // it.
        server = DeliveryServer.start();
        BusUser.logIn(server);
        me = server.account(BusUser.PHONE);
        // the owner's profile, submitted and approved by the back office
        String photo = Answer.call(a -> MineAPI.getInstance().upload("iVBORw0KGgo=", a)).ok().getData(String.class);
        Answer.call(a -> MineAPI.getInstance().updateGoodsProfile("王货主", "11010519491231002X", photo, photo, "", "", a)).ok();
        server.busProfile.profile(me.id).put("examine", 2);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Opens provincial freight on its Mine tab once the profile has come.
     */
    private BusMainActivity mine() {
        BusMainActivity bus = Robolectric.buildActivity(BusMainActivity.class).setup().get();
        // Polls until the profile load has stored its preference flag, so the Mine tab opens with
        // the profile already in place.
        BusUser.waitUntil("the profile did not come", () -> Preference.getInstance().getBoolean("mine_profile_is_ok"));
        bus.findViewById(R.id.mine).performClick();
        // findViewById returns null until the Mine layout is attached, so a non-null code icon
        // marks the tab as shown.
        BusUser.waitUntil("the Mine tab did not open", () -> bus.findViewById(R.id.mine_icon_code) != null);
        return bus;
    }

    /**
     * The next screen the activity started of the class (others, such as services, are skipped).
     */
    private static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName()))) {
            next = shadowOf(from).getNextStartedActivity();
        }
        // A null here means the queue ran out before any match.
        assertNotNull(screen.getSimpleName() + " did not open", next);
        return next;
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // The screen is built from the very intent it was started with, so the extras the previous
        // screen put in reach it.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Scans a wallet receipt code as the scanner answers it; returns the transfer screen it opened.
     */
    private static MineWalletTransferActivity scan(BusMainActivity bus, String code) {
        bus.findViewById(R.id.mine_icon_code).performClick();
        // The scanner screen is never run. Its start request is found instead, and RESULT_OK with
        // the code under the "result" extra is delivered back to the Mine activity, as if the scan
        // had finished.
        shadowOf(bus).receiveResult(started(bus, CaptureActivity.class), Activity.RESULT_OK, new Intent().putExtra("result", code));
        MineWalletTransferActivity transfer = open(bus, MineWalletTransferActivity.class);
        TextView payee = transfer.findViewById(R.id.code_name);
        // The payee name arrives after the transfer screen opens, so it is polled until it is not
        // empty.
        BusUser.waitUntil("the payee did not come", () -> payee.getText().length() > 0);
        return transfer;
    }

    /**
     * Scanning one's own code refuses the transfer; scanning a driver's code transfers to the driver after the wallet
     * password, and both wallets log it.
     */
    @Test
    public void B28_transferByScanningCode() {
        // Registers a second account to receive the money; the SMS code is read straight from the
        // server.
        Answer.call(a -> AuthAPI.getInstance().getRegisterCode("13900000044", a)).ok();
        Answer.call(a -> AuthAPI.getInstance().register("13900000044", "abc123", 1, server.smsCode("13900000044"), 1, "1.0", a)).ok();
        // the driver's app is logged in and shows the driver's code
        Answer.call(a -> AuthAPI.getInstance().login("13900000044", "abc123", 1, "", a)).ok();
        DeliveryServer.Account driver = server.account("13900000044");
        // The wallet object is taken from the server and changed in place. The balance and
        // password set here are what the transfer meets, and the same object is read again in the
        // asserts.
        BusMine.Wallet wallet = server.busMine.wallet(me.id);
        wallet.balance = 500;
        wallet.password = "123456";
        BusMainActivity bus = mine();

        // A code carrying the owner's own id: the transfer screen still opens and shows the
        // owner's name and phone, and only the OK tap is refused.
        MineWalletTransferActivity self = scan(bus, "bellatro," + me.id + ",2");
        assertEquals("王货主(" + BusUser.PHONE + ")", text(self.getWindow().getDecorView(), R.id.code_name));
        ((EditText) self.findViewById(R.id.amount)).setText("50");
        self.findViewById(R.id.ok).performClick();
        assertTrue(ShadowToast.showedToast("不能给自己转账"));

        MineWalletTransferActivity transfer = scan(bus, "bellatro," + driver.id + ",1");
        // The driver has no profile name, so the name part is empty and only the phone in
        // parentheses shows.
        assertEquals("(13900000044)", text(transfer.getWindow().getDecorView(), R.id.code_name));
        ((EditText) transfer.findViewById(R.id.amount)).setText("50");
        ((EditText) transfer.findViewById(R.id.message)).setText("运费");
        transfer.findViewById(R.id.ok).performClick();
        // The password check is a separate screen that the transfer screen starts, so it is looked
        // for on transfer, not on bus.
        MineWalletCheckPwdActivity password = open(transfer, MineWalletCheckPwdActivity.class);
        ((EditText) password.findViewById(R.id.password)).setText("123456");
        password.findViewById(R.id.ok).performClick();
        // The password screen finishes once the transfer has been answered, which ends the wait.
        BusUser.waitUntil("the money was not transferred", password::isFinishing);
        assertTrue(ShadowToast.showedToast("转账成功"));
        // 500 − 50 = 450 for the payer, and 0 + 50 = 50 for the driver's new wallet; a delta of 0
        // compares the balances exactly.
        assertEquals(450, wallet.balance, 0);
        assertEquals(50, server.busMine.wallet(driver.id).balance, 0);
        // Each wallet has this one flow. The payer's flow records the payee's phone, and the two
        // sides carry different trading types.
        BusMine.Flow paid = server.busMine.flows(me.id).get(0);
        assertEquals(2007, paid.tradingType);
        assertEquals("13900000044", paid.account);
        assertEquals(2008, server.busMine.flows(driver.id).get(0).tradingType);
    }

    /**
     * An order of a goods source insured by the platform has a policy: listed under Mine → insurance, sent by SMS from
     * its row, and shown in detail.
     */
    @Test
    public void B30_insuranceRecordsAndDetail() {
        // Publishes one goods source; its name 家电 and goods value 50000 are what the policy detail
        // shows later.
        Answer.call(a -> HomeAPI.getInstance().addGoods("2999-01-01", 440000, 440100, 440106, "310000", "310100", "310115", "310000",
                "310100", "310115", "家电", "12", "0", "9.6米", "高栏车", "", 2, 1, "50000", 0, 0, 0, "1.0", "", 1, 1, a)).ok();
        BusGoods.GoodsSource source = server.busGoods.sources(me.id).get(0);
        // The server adds a broker quote of 3000 directly, with no broker app involved.
        BusGoods.Quote quote = server.busGoods.quote(source.id, 20001, "李经纪", "13900000011", 3000, "2999-01-01 00:00");
        // The owner's balance is set equal to the quote price of 3000 before the order is placed.
        server.busMine.wallet(me.id).balance = 3000;
        Answer.call(a -> OrderAPI.getInstance().getAddOrder(quote.quoteNo, "", "13900000021", a)).ok();
        // Placing the order leaves one policy for the owner on the server, and the row and the
        // detail are checked against it.
        BusInsurance.Policy policy = server.busInsurance.policies(me.id).get(0);

        BusMainActivity bus = mine();
        bus.findViewById(R.id.mine_icon_insurance).performClick();
        MineInsuranceActivity records = open(bus, MineInsuranceActivity.class);
        ListView list = records.findViewById(R.id.list);
        // The policy list fills in the background; exactly one row is expected.
        BusUser.waitUntil("the policies did not come", () -> list.getAdapter().getCount() == 1);
        // getView with no recycled view builds a fresh row from the adapter, as the list itself
        // would.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(policy.insuranceNo, text(row, R.id.num));
        // The premium 100.0 matches 50000 × 2.0‰ = 100, shown with one decimal place.
        assertEquals("￥100.0", text(row, R.id.text_money));
        assertEquals(policy.startDestination, text(row, R.id.start_place));
        row.findViewById(R.id.printBtn).performClick();
        BusUser.waitUntil("the policy was not sent", () -> ShadowToast.showedToast("短信已经发送到您的手机，请注意查看"));
        // The server counts the SMS sends on the policy, so one tap must give exactly one send.
        assertEquals(1, policy.smsSent);

        // The list shadow fires the item listener for row 0, which starts the detail screen from
        // the records screen.
        shadowOf(list).performItemClick(0);
        MineInsuranceDetailActivity detail = open(records, MineInsuranceDetailActivity.class);
        View page = detail.getWindow().getDecorView();
        BusUser.waitUntil("the policy did not come", () -> text(page, R.id.text_policy_No).length() > 0);
        assertEquals(policy.policyNoLong, text(page, R.id.text_policy_No));
        assertEquals("王货主", text(page, R.id.user_name));
        assertEquals("家电", text(page, R.id.goods_name));
        assertEquals("50000 元", text(page, R.id.goodsValue));
        assertEquals("2999-01-01", text(page, R.id.time));
        assertEquals("综合险", text(page, R.id.insurance_type));
        assertEquals("2.0‰", text(page, R.id.insurance_rate));
    }

    /**
     * The contacts are listed with the registered one already marked; inviting another counts it.
     */
    @Test
    public void B32_inviteFriends() {
        Answer.call(a -> AuthAPI.getInstance().getRegisterCode("13900000044", a)).ok();
        Answer.call(a -> AuthAPI.getInstance().register("13900000044", "abc123", 1, server.smsCode("13900000044"), 1, "1.0", a)).ok();
        // Registers the stub provider under the contacts authority, so the invitation screen's
        // contact queries reach it. The read permission is granted before the screen opens.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        BusMainActivity bus = mine();
        bus.findViewById(R.id.mine_icon_invitation).performClick();
        InvitationActivity invite = open(bus, InvitationActivity.class);
        TextView count = invite.findViewById(R.id.invitation_result);
        ListView contacts = invite.findViewById(R.id.contact_list);
        // The counter and the invited mark are awaited together. Row 0 is the contact stored as
        // 139-0000-0044, which matches the registered 13900000044 and so shows as already invited.
        BusUser.waitUntil("the invited ones did not come", () -> count.getText().length() > 0
                && "已邀请".equals(text(contacts.getAdapter().getView(0, null, contacts), R.id.btnInvite)));
        assertEquals("已邀请0位好友", count.getText().toString());
        // Row 1 is the friend stored as "+86 139 0000 0055"; it is shown as 13900000055, without
        // the prefix and the spaces.
        View li = contacts.getAdapter().getView(1, null, contacts);
        assertEquals("13900000055", text(li, R.id.tvContactPhone));
        li.findViewById(R.id.btnInvite).performClick();
        BusUser.waitUntil("the friend was not invited", () -> "已邀请1位好友".equals(count.getText().toString()));
        assertTrue(ShadowToast.showedToast("邀请已发送"));
        // Only the friend's number is recorded, in its plain eleven-digit form.
        assertEquals(List.of("13900000055"), server.busMine.invitations(me.id));
    }

    /**
     * The address book: a registered driver and a friend, numbers as people store them.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"张司机", "139-0000-0044", "ZHANG SI JI"});
            cursor.addRow(new Object[]{"李四", "+86 139 0000 0055", "LI SI"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert returns no uri, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Task rewards and the help centre open their pages (rewards for this customer, help for goods owners); customer
     * service dials the hotline.
     */
    @Test
    public void B33_rewardsHelpAndCustomerService() {
        BusMainActivity bus = mine();
        bus.findViewById(R.id.mine_icon_reward).performClick();
        Intent rewards = started(bus, WebViewActivity.class);
        assertEquals("任务奖励", rewards.getStringExtra("title"));
        // The reward page's url carries the owner's customer id, while the help page's url is
        // fixed.
        assertEquals("https://app.example/front/redPagerAction/getRedPagerListToUI.act?customerId=" + me.id,
                rewards.getStringExtra("url"));

        bus.findViewById(R.id.mine_icon_help).performClick();
        Intent help = started(bus, WebViewActivity.class);
        assertEquals("帮助中心", help.getStringExtra("title"));
        assertEquals("https://app.example/front/help/helpList.android?device=2&userType=1&isHotspot=1", help.getStringExtra("url"));

        bus.findViewById(R.id.mine_icon_phone).performClick();
        // The dial intent names no component, so it is read directly; started() would skip it.
        Intent call = shadowOf(bus).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }
}
