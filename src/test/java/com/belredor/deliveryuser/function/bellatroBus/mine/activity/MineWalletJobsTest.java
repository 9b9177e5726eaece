/*
 * Runs the wallet's sub-screens end to end against a DeliveryServer that is started, and logged in
 * to, before each test. setUp keeps the server's wallet object for the bus user; tests change it
 * in place before opening screens and read it afterwards to see what the app saved. The helper tap
 * opens the wallet screen, waits for it to load, checks one row's label, taps a row and builds
 * whatever activity that tap started. Each test can therefore follow the same flow the app itself
 * opens. SMS codes are read back from the server's records, not typed from fixed values.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.util.Preference;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.Answer;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.function.bellatroBus.home.fragment.MyOrdersTest;
import com.belredor.deliveryuser.widgets.view.AnimatedExpandableListView;
import com.belredor.deliveryuser.server.BusMine;
import com.belredor.deliveryuser.server.BusOrders;
import com.belredor.deliveryuser.server.BusProfile;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.jungly.gridpasswordview.GridPasswordView;
import com.td.macaupay.sdk.macaupay.MPSdkMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MineWalletJobsTest {
    private DeliveryServer server;
    /**
     * The server's own wallet record for the logged-in user. Writes to it change what the server
     * answers, and assertions read it to see what the app stored.
     */
    private BusMine.Wallet wallet;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
        // Logging in before the wallet lookup gives account(BusUser.PHONE) an account to return.
        BusUser.logIn(server);
        wallet = server.busMine.wallet(server.account(BusUser.PHONE).id);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Opens the wallet, waits for its answer (the phone row gets its label), checks the labelled row and taps the row;
     * returns the screen it opened.
     */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T tap(int row, int labelled, String label) {
        // The label check also confirms state: with no phone bound the phone row reads 绑定手机号, and
        // after a bind it reads 修改手机号. A wrong label therefore means the previous step did not
        // land.
        MineBusWalletActivity walletScreen = Robolectric.buildActivity(MineBusWalletActivity.class).setup().get();
        TextView phone = walletScreen.findViewById(R.id.phone);
        // The phone row starts empty, so any text there shows the wallet answer has been applied.
        BusUser.waitUntil("the wallet did not come", () -> phone.getText().length() > 0);
        assertEquals(label, ((TextView) walletScreen.findViewById(labelled)).getText().toString());
        walletScreen.findViewById(row).performClick();
        // The started intent names the next screen. That screen is built with this same intent so
        // that its extras reach it.
        Intent next = shadowOf(walletScreen).getNextStartedActivity();
        try {
            // The class comes from the intent's component name. The cast to T is unchecked, so a
            // type that does not match the caller's variable fails as a ClassCastException at the
            // call site.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded ends the test as a failure.
            throw new AssertionError(e);
        }
    }

    /**
     * Binds a wallet phone with a code sent to it, then changes it: a code to the old phone unbinds it, a code to the
     * new one binds that.
     */
    @Test
    public void B24_bindAndChangeWalletPhone() {
        // With no phone bound, tap expects the phone row to read 绑定手机号 and opens the bind screen.
        MineWalletPhoneActivity bind = tap(R.id.phone, R.id.phone, "绑定手机号");
        ((EditText) bind.findViewById(R.id.phone)).setText("13900000011");
        bind.findViewById(R.id.get_auth_code).performClick();
        // The server records the code sent to each number, and the code is typed from that record.
        BusUser.waitUntil("no code sent", () -> server.busProfile.smsCode("13900000011") != null);
        ((EditText) bind.findViewById(R.id.auth_code)).setText(server.busProfile.smsCode("13900000011"));
        bind.findViewById(R.id.ok).performClick();
        BusUser.waitUntil("the phone was not bound", bind::isFinishing);
        assertTrue(ShadowToast.showedToast("绑定手机号操作成功"));
        assertEquals("13900000011", wallet.mobile);

        // Now that a phone is bound, the same row reads 修改手机号 and opens the first change step.
        // That step sends a code to the stored phone without the number being typed.
        MineWalletModifyPhone1Activity unbind = tap(R.id.phone, R.id.phone, "修改手机号");
        unbind.findViewById(R.id.get_auth_code).performClick();
        BusUser.waitUntil("no code sent to the old phone", () -> server.busProfile.smsCode("13900000011") != null);
        ((EditText) unbind.findViewById(R.id.code)).setText(server.busProfile.smsCode("13900000011"));
        unbind.findViewById(R.id.ok).performClick();
        // Unbinding starts step two rather than finishing, and it leaves the wallet mobile empty.
        BusUser.waitUntil("the old phone was not unbound", () -> shadowOf(unbind).peekNextStartedActivity() != null);
        assertEquals("", wallet.mobile);

        Intent step2 = shadowOf(unbind).getNextStartedActivity();
        assertEquals(MineWalletModifyPhone2Activity.class.getName(), step2.getComponent().getClassName());
        MineWalletModifyPhone2Activity rebind = Robolectric.buildActivity(MineWalletModifyPhone2Activity.class, step2)
                .setup().get();
        ((EditText) rebind.findViewById(R.id.phone)).setText("13900000022");
        rebind.findViewById(R.id.get_auth_code).performClick();
        BusUser.waitUntil("no code sent to the new phone", () -> server.busProfile.smsCode("13900000022") != null);
        ((EditText) rebind.findViewById(R.id.auth_code)).setText(server.busProfile.smsCode("13900000022"));
        rebind.findViewById(R.id.ok).performClick();
        BusUser.waitUntil("the new phone was not bound", rebind::isFinishing);
        // The final state is the second number bound, reached only through the unbind and rebind
        // codes.
        assertEquals("13900000022", wallet.mobile);
    }

    /**
     * Sets the wallet password, changes it with the old one, then recovers it with a code sent to the wallet phone.
     */
    @Test
    public void B25_setChangeAndRecoverWalletPassword() {
        // A wallet phone is set first so that the recovery step later has a number to show and to
        // send a code to.
        wallet.mobile = "13900000011";
        // With no password set, the row reads 设置钱包密码 and leads to the set screen.
        MineWalletPasswordActivity set = tap(R.id.modify_pwd, R.id.modify_pwd, "设置钱包密码");
        ((GridPasswordView) set.findViewById(R.id.new_pwd)).setPassword("123456");
        set.findViewById(R.id.ok).performClick();
        BusUser.waitUntil("the password was not set", set::isFinishing);
        assertTrue(ShadowToast.showedToast("钱包密码设置成功"));
        assertEquals("123456", wallet.password);

        MineWalletModifyPasswordsActivity change = tap(R.id.modify_pwd, R.id.modify_pwd, "修改钱包密码");
        ((EditText) change.findViewById(R.id.old_pwd)).setText("123456");
        ((GridPasswordView) change.findViewById(R.id.new_pwd)).setPassword("654321");
        change.findViewById(R.id.ok).performClick();
        BusUser.waitUntil("the password was not changed", change::isFinishing);
        assertTrue(ShadowToast.showedToast("修改钱包密码成功"));
        assertEquals("654321", wallet.password);

        // Recovery is reached through find_pwd, but the label checked is the password row's, which
        // now reads 修改钱包密码.
        MineWalletFindPwd1Activity find = tap(R.id.find_pwd, R.id.modify_pwd, "修改钱包密码");
        assertEquals("13900000011", ((TextView) find.findViewById(R.id.phone)).getText().toString());
        find.findViewById(R.id.get_auth_code).performClick();
        BusUser.waitUntil("no code sent", () -> server.busProfile.smsCode("13900000011") != null);
        ((EditText) find.findViewById(R.id.code)).setText(server.busProfile.smsCode("13900000011"));
        find.findViewById(R.id.ok).performClick();
        // A correct code opens step three rather than finishing the screen.
        BusUser.waitUntil("the code was not checked", () -> shadowOf(find).peekNextStartedActivity() != null);
        Intent step3 = shadowOf(find).getNextStartedActivity();
        assertEquals(MineWalletFindPwd3Activity.class.getName(), step3.getComponent().getClassName());
        MineWalletFindPwd3Activity reset = Robolectric.buildActivity(MineWalletFindPwd3Activity.class, step3).setup().get();
        ((GridPasswordView) reset.findViewById(R.id.new_pwd)).setPassword("112233");
        reset.findViewById(R.id.ok).performClick();
        BusUser.waitUntil("the password was not reset", reset::isFinishing);
        assertEquals("112233", wallet.password);
    }

    /**
     * A recharge opens an unpaid top-up order and hands it to the pay SDK; the SDK answers unpaid, so the recharge
     * screen stays and the balance does not change.
     */
    @Test
    public void B23_rechargeUnpaidKeepsBalance() {
        // The recharge screen is reached while no phone is bound, so the phone row still reads
        // 绑定手机号.
        MineWalletRechargeActivity recharge = tap(R.id.btnRecharge, R.id.phone, "绑定手机号");
        EditText amount = recharge.findViewById(R.id.amount);
        // 20001 is one over the 20000 limit, so it is refused by toast before any order is made.
        // 200 then passes.
        amount.setText("20001");
        recharge.findViewById(R.id.ok).performClick();
        assertTrue(ShadowToast.showedToast("单笔充值金额不能超过20000元"));
        amount.setText("200");
        recharge.findViewById(R.id.ok).performClick();
        BusUser.waitUntil("the pay SDK did not open", () -> shadowOf(recharge).peekNextStartedActivity() != null);
        BusProfile.Recharge order = server.busProfile.recharges(server.account(BusUser.PHONE).id).get(0);
        // The order amount is kept in fen: 200 × 100 = 20000.
        assertEquals(20000, order.amountFen);

        Intent pay = shadowOf(recharge).getNextStartedActivity();
        assertEquals(MPSdkMainActivity.class.getName(), pay.getComponent().getClassName());
        // The SDK's own screen is built from the handed-over intent. Its answer is a toast
        // carrying its network-timeout string.
        Robolectric.buildActivity(MPSdkMainActivity.class, pay).setup();
        String unpaid = RuntimeEnvironment.getApplication().getString(R.string.mpsdk_str_network_timeout);
        BusUser.waitUntil("the pay SDK did not answer", () -> ShadowToast.showedToast(unpaid));
        // The order stays unpaid, the recharge screen stays open and the balance stays 0. A fresh
        // wallet screen confirms it, showing ￥0.00.
        assertFalse(order.paid);
        assertFalse(recharge.isFinishing());
        assertEquals(0, wallet.balance, 0);
        MineBusWalletActivity walletScreen = Robolectric.buildActivity(MineBusWalletActivity.class).setup().get();
        TextView phone = walletScreen.findViewById(R.id.phone);
        BusUser.waitUntil("the wallet did not come", () -> phone.getText().length() > 0);
        assertEquals("￥0.00", ((TextView) walletScreen.findViewById(R.id.balance)).getText().toString());
    }

    /** The pay screen, turned (re-created by the system), shows the recharge order again instead of crashing. */
    @Test
    public void B23_turnedPayScreenKeepsItsOrder() {
        MineWalletRechargeActivity recharge = tap(R.id.btnRecharge, R.id.phone, "绑定手机号");
        ((EditText) recharge.findViewById(R.id.amount)).setText("200");
        recharge.findViewById(R.id.ok).performClick();
        BusUser.waitUntil("the pay SDK did not open", () -> shadowOf(recharge).peekNextStartedActivity() != null);
        // recreate destroys and rebuilds the pay screen, as happens when the device is turned. The
        // rebuilt screen must still show the order amount, 200 formatted as 200.00.
        MPSdkMainActivity pay = Robolectric.buildActivity(MPSdkMainActivity.class,
                shadowOf(recharge).getNextStartedActivity()).setup().recreate().get();
        assertEquals("200.00", ((TextView) pay.findViewById(R.id.tv_order_amount)).getText().toString());
    }

    /**
     * A paid recharge of 300 and a bond of 100 are listed under this month with their sums (the bond is not counted);
     * the recharge opens its detail; an insured order's advance, under way, opens its policy.
     */
    @Test
    public void B26_fundFlowRecordsAndDetails() {
        DeliveryServer.Account me = server.account(BusUser.PHONE);
        // Calling the serial-number API directly with 300 creates a recharge order on the server
        // without going through the screens. Marking it paid on the next line turns it into a paid
        // recharge.
        Answer.call(a -> MineAPI.getInstance().getSerialNumber("300", a)).ok();
        server.busProfile.paid(me.id, server.busProfile.recharges(me.id).get(0).orderId);
        // Paying a bond of 100 takes the balance from 300 to 300 − 100 = 200, which is checked
        // further down.
        server.busMine.payBond(me, 100);

        MineWalletFundFlowNewActivity flows = tap(R.id.fund, R.id.phone, "绑定手机号");
        AnimatedExpandableListView list = flows.findViewById(R.id.list);
        // Both flows fall in the current month, so exactly one group is expected.
        BusUser.waitUntil("the flows did not come", () -> list.getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListAdapter months = list.getExpandableListAdapter();
        View month = months.getGroupView(0, true, null, list);
        // The group title is the current month in the pattern yyyy年MM月, built from today so the
        // test does not depend on when it runs.
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()), text(month, R.id.textTitle));
        // Income is 300 from the recharge and expenditure is 0, since the bond is not counted.
        assertEquals("收入：300", text(month, R.id.tvIncome));
        assertEquals("支出：0", text(month, R.id.tvExpenditure));
        // Child 0 is the bond and child 1 is the recharge.
        assertEquals("质保金", text(months.getChildView(0, 0, false, null, list), R.id.text_category));
        View recharge = months.getChildView(0, 1, true, null, list);
        assertEquals("钱包充值", text(recharge, R.id.text_category));
        assertEquals("+300", text(recharge, R.id.text_fundFlowMoney));

        // In the flattened list the month header is position 0 and its children are positions 1
        // and 2. The recharge, child 1, is therefore clicked at position 2.
        list.performItemClick(recharge, 2, 0);
        Intent next = shadowOf(flows).getNextStartedActivity();
        assertEquals(TopUpDetail.class.getName(), next.getComponent().getClassName());
        TopUpDetail detail = Robolectric.buildActivity(TopUpDetail.class, next).setup().get();
        TextView money = detail.findViewById(R.id.text_dealMoney);
        BusUser.waitUntil("the detail did not come", () -> money.getText().length() > 0);
        assertEquals("+300", money.getText().toString());
        assertEquals("交易完成", ((TextView) detail.findViewById(R.id.text_dealState)).getText().toString());
        assertEquals(BusUser.PHONE, ((TextView) detail.findViewById(R.id.text_accountPhone)).getText().toString());
        assertEquals(200, wallet.balance, 0);
        // Exactly two flows exist on the server: the recharge and the bond.
        assertEquals(2, server.busMine.flows(me.id).size());

        // an insured order's advanced premium is under way; its row opens the policy
        BusOrders.Order order = MyOrdersTest.placeOrder(server, me.id, "钢材", 2);
        // Switching to the under-way tab and idling the main looper lets the tab's fragment and
        // its request start before the list is looked up.
        flows.findViewById(R.id.radio_underway).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is looked up inside the fragment container, because the flows screen also has
        // its own view with the id list.
        ListView underway = flows.findViewById(R.id.fundFundNewFragment_container).findViewById(R.id.list);
        BusUser.waitUntil("the advance did not come", () -> underway.getAdapter().getCount() == 1);
        // The only row, at position 0, is the advance for the insured order just placed. Its click
        // carries that order's insurance id to the policy screen.
        underway.performItemClick(underway.getChildAt(0), 0, 0);
        Intent policy = shadowOf(flows).getNextStartedActivity();
        assertEquals(MineInsuranceDetailActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(order.insuranceId, policy.getIntExtra("id", 0));
    }

    /**
     * The wallet's bond opens the unfreeze screen, whose request is recorded for the bond's amount.
     */
    @Test
    public void B27_applyBondUnfreeze() {
        wallet.balance = 100;
        server.busMine.payBond(server.account(BusUser.PHONE), 80);
        MineWalletDepositActivity deposit = tap(R.id.tvDeposit, R.id.phone, "绑定手机号");
        // The deposit screen shows the frozen bond of 80 as 冻结金额：80元.
        assertEquals("冻结金额：80元", ((TextView) deposit.findViewById(R.id.bond)).getText().toString());
        deposit.findViewById(R.id.applyThaw).performClick();
        BusUser.waitUntil("the request was not sent", deposit::isFinishing);
        assertTrue(ShadowToast.showedToast("提交申请成功"));
        // Exactly one unfreeze request is recorded, for the bond's full amount of 80, stored as a
        // double.
        assertEquals(List.of(80.0), server.busMine.thawRequests(server.account(BusUser.PHONE).id));
    }

    /**
     * The add-card screen (opened by its intent) binds a card of the bank picked from the list, typed with spaces.
     */
    @Test
    public void B29_bindBankCard() {
        // The holder name is read from the name preference, so it is set before the screen opens.
        Preference.getInstance().putString("name", "王货主");
        MineWalletAddBank2Activity add = Robolectric.buildActivity(MineWalletAddBank2Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineWalletAddBank2Activity.class)).setup().get();
        assertEquals("王货主", ((TextView) add.findViewById(R.id.name)).getText().toString());
        // Confirming before a bank is picked is refused with 请选择银行.
        add.findViewById(R.id.ok).performClick();
        assertTrue(ShadowToast.showedToast("请选择银行"));
        add.findViewById(R.id.bank_name).performClick();
        Dialog banks = ShadowDialog.getLatestDialog();
        ListView names = banks.findViewById(R.id.dialog_list_view);
        // Item 2 of the bank dialog's list is 中国银行, and picking it fills the bank_name field.
        shadowOf(names).performItemClick(2);
        assertEquals("中国银行", ((TextView) add.findViewById(R.id.bank_name)).getText().toString());
        EditText number = add.findViewById(R.id.bank_num);
        number.setText("6216610200016587010");
        // As the number is typed, the field groups its 19 digits in fours, giving 6216 6102 0001
        // 6587 010. The card stored on the server below has no spaces.
        assertEquals("6216 6102 0001 6587 010", number.getText().toString());
        add.findViewById(R.id.ok).performClick();
        BusUser.waitUntil("the card was not bound", add::isFinishing);
        // Exactly one card is stored: cardType 储蓄卡, with the picked bank and the digits without
        // spaces.
        assertEquals(List.of(Map.of("cardType", "储蓄卡", "bankName", "中国银行", "bankCard", "6216610200016587010")),
                server.busMine.cards(server.account(BusUser.PHONE).id));
    }

    /**
     * Reads the text of the TextView with this id inside a row view. It fails if the row has no
     * such TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
