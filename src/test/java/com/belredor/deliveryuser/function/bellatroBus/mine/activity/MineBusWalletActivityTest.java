/*
 * Checks the bus wallet screen against a per-test DeliveryServer. The test sets the server's
 * wallet values before opening the screen. It then compares the displayed amounts, the row labels
 * and the stored phone, and follows the bond row to the deposit screen.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.server.BusMine;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineBusWalletActivityTest {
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
     * The wallet shows the server's balance, bond and total, and offers to change the bound phone and password.
     */
    @Test
    public void B22_walletOverview() {
        BusUser.logIn(server);
        // The wallet object is changed in place, so the values set here are what the server
        // answers when the screen loads.
        BusMine.Wallet wallet = server.busMine.wallet(server.account(BusUser.PHONE).id);
        wallet.balance = 120.5;
        wallet.bond = 50;
        wallet.mobile = "13900000009";
        wallet.password = "123456";

        MineBusWalletActivity activity = Robolectric.buildActivity(MineBusWalletActivity.class).setup().get();
        TextView total = activity.findViewById(R.id.total);
        // The total starts as ￥0.00, so any other text shows the server's answer has been applied.
        BusUser.waitUntil("the wallet did not come", () -> !"￥0.00".equals(total.getText().toString()));
        // Total is balance plus bond: 120.5 + 50 = 170.5, shown with two decimals as ￥170.50. The
        // bond alone shows as ￥50, without decimals.
        assertEquals("￥170.50", total.getText().toString());
        assertEquals("￥120.50", ((TextView) activity.findViewById(R.id.balance)).getText().toString());
        assertEquals("￥50", ((TextView) activity.findViewById(R.id.tvDeposit)).getText().toString());
        // With a phone bound and a password set, the two rows read as the change actions 修改手机号 and
        // 修改钱包密码.
        assertEquals("修改手机号", ((TextView) activity.findViewById(R.id.phone)).getText().toString());
        assertEquals("修改钱包密码", ((TextView) activity.findViewById(R.id.modify_pwd)).getText().toString());
        assertEquals("13900000009", Preference.getInstance().getString("mine_wallet_phone"));

        activity.findViewById(R.id.tvDeposit).performClick();
        Intent deposit = shadowOf(activity).getNextStartedActivity();
        assertEquals(MineWalletDepositActivity.class.getName(), deposit.getComponent().getClassName());
        // The bond amount travels to the deposit screen as a double extra, compared here with zero
        // tolerance.
        assertEquals(50, deposit.getExtras().getDouble("bond"), 0);
    }
}
