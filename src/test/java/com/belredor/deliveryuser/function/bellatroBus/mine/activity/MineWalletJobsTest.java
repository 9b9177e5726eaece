package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.server.BusMine;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineWalletJobsTest {
    private DeliveryServer server;
    private BusMine.Wallet wallet;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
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
        MineBusWalletActivity walletScreen = Robolectric.buildActivity(MineBusWalletActivity.class).setup().get();
        TextView phone = walletScreen.findViewById(R.id.phone);
        BusUser.waitUntil("the wallet did not come", () -> phone.getText().length() > 0);
        assertEquals(label, ((TextView) walletScreen.findViewById(labelled)).getText().toString());
        walletScreen.findViewById(row).performClick();
        Intent next = shadowOf(walletScreen).getNextStartedActivity();
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Binds a wallet phone with a code sent to it, then changes it: a code to the old phone unbinds it, a code to the
     * new one binds that.
     */
    @Test
    public void B24_bindAndChangeWalletPhone() {
        MineWalletPhoneActivity bind = tap(R.id.phone, R.id.phone, "绑定手机号");
        ((EditText) bind.findViewById(R.id.phone)).setText("13900000011");
        bind.findViewById(R.id.get_auth_code).performClick();
        BusUser.waitUntil("no code sent", () -> server.busProfile.smsCode("13900000011") != null);
        ((EditText) bind.findViewById(R.id.auth_code)).setText(server.busProfile.smsCode("13900000011"));
        bind.findViewById(R.id.ok).performClick();
        BusUser.waitUntil("the phone was not bound", bind::isFinishing);
        assertTrue(ShadowToast.showedToast("绑定手机号操作成功"));
        assertEquals("13900000011", wallet.mobile);

        MineWalletModifyPhone1Activity unbind = tap(R.id.phone, R.id.phone, "修改手机号");
        unbind.findViewById(R.id.get_auth_code).performClick();
        BusUser.waitUntil("no code sent to the old phone", () -> server.busProfile.smsCode("13900000011") != null);
        ((EditText) unbind.findViewById(R.id.code)).setText(server.busProfile.smsCode("13900000011"));
        unbind.findViewById(R.id.ok).performClick();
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
        assertEquals("13900000022", wallet.mobile);
    }

    /**
     * Sets the wallet password, changes it with the old one, then recovers it with a code sent to the wallet phone.
     */
    @Test
    public void B25_setChangeAndRecoverWalletPassword() {
        wallet.mobile = "13900000011";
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

        MineWalletFindPwd1Activity find = tap(R.id.find_pwd, R.id.modify_pwd, "修改钱包密码");
        assertEquals("13900000011", ((TextView) find.findViewById(R.id.phone)).getText().toString());
        find.findViewById(R.id.get_auth_code).performClick();
        BusUser.waitUntil("no code sent", () -> server.busProfile.smsCode("13900000011") != null);
        ((EditText) find.findViewById(R.id.code)).setText(server.busProfile.smsCode("13900000011"));
        find.findViewById(R.id.ok).performClick();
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
        MineWalletRechargeActivity recharge = tap(R.id.btnRecharge, R.id.phone, "绑定手机号");
        EditText amount = recharge.findViewById(R.id.amount);
        amount.setText("20001");
        recharge.findViewById(R.id.ok).performClick();
        assertTrue(ShadowToast.showedToast("单笔充值金额不能超过20000元"));
        amount.setText("200");
        recharge.findViewById(R.id.ok).performClick();
        BusUser.waitUntil("the pay SDK did not open", () -> shadowOf(recharge).peekNextStartedActivity() != null);
        BusProfile.Recharge order = server.busProfile.recharges(server.account(BusUser.PHONE).id).get(0);
        assertEquals(20000, order.amountFen);

        Intent pay = shadowOf(recharge).getNextStartedActivity();
        assertEquals(MPSdkMainActivity.class.getName(), pay.getComponent().getClassName());
        Robolectric.buildActivity(MPSdkMainActivity.class, pay).setup();
        String unpaid = RuntimeEnvironment.getApplication().getString(R.string.mpsdk_str_network_timeout);
        BusUser.waitUntil("the pay SDK did not answer", () -> ShadowToast.showedToast(unpaid));
        assertFalse(order.paid);
        assertFalse(recharge.isFinishing());
        assertEquals(0, wallet.balance, 0);
        MineBusWalletActivity walletScreen = Robolectric.buildActivity(MineBusWalletActivity.class).setup().get();
        TextView phone = walletScreen.findViewById(R.id.phone);
        BusUser.waitUntil("the wallet did not come", () -> phone.getText().length() > 0);
        assertEquals("￥0.00", ((TextView) walletScreen.findViewById(R.id.balance)).getText().toString());
    }
}
