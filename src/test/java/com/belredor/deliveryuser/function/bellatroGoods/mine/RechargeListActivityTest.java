/*
 * Tests recharging and the wallet. The first test recharges a package by bank card and settles it
 * on the server, then checks the wallet balance and the income tab. It next recharges by WeChat
 * from a recharge list opened for a waiting order and pays that order from the balance, checking
 * the spending tab. Server owner, wallet and order objects are changed and read directly.
 * WXAPIFactory.payErrCode sets the outcome the payment reports, and the second test checks the
 * balance text under a locale that writes decimals with a comma.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.server.BusMine;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsMine;
import com.belredor.deliveryuser.server.GoodsOrders;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RechargeListActivityTest {
    private static final String PHONE = "13800000201";
    private DeliveryServer server;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        // payErrCode is static, so it is reset to -2 after each test; otherwise the success code
        // set in one test would carry into the next.
        WXAPIFactory.payErrCode = -2;
        server.stop();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void G20_rechargeAndCapitalFlow() {
        GoodsUser.logIn(server, PHONE);
        HomeActivity home = GoodsUser.home(4);
        GoodsUser.clickRow(home.getWindow().getDecorView(), "优惠充值");
        RechargeListActivity list = Robolectric.buildActivity(RechargeListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // the packages are listed; the second one is recharged by bank card on the bank's page
        RecyclerView packages = GoodsUser.list(list.getWindow().getDecorView(), server.mine.packages().size());
        GoodsMine.Package chosen = server.mine.packages().get(1);
        // The package row shows the recharge amount and the package's total coupon value.
        assertEquals("充" + chosen.recharge + "元", text(packages.getChildAt(1), R.id.tvPrice));
        assertEquals(chosen.totalCoupon + "元优惠券", text(packages.getChildAt(1), R.id.tvCouponNumber));
        packages.getChildAt(1).performClick();
        CheckListItemRechargeDetailActivity detail = Robolectric.buildActivity(CheckListItemRechargeDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((ViewGroup) detail.findViewById(R.id.mRadioGroup)).getChildAt(1).performClick();
        // Intents queued earlier are cleared, so the next started intent is the bank page.
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.btTop).performClick();
        // peek waits without consuming the intent; the following get then takes it off the queue.
        GoodsUser.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent bank = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        GoodsMine.Owner owner = server.mine.owner(PHONE);
        // The recharge is recorded on the owner at once, with trade status "2".
        assertEquals("2", owner.flows.get(0).tradeStatus);
        int held = owner.coupons.size();
        // bankPaid settles the transaction number taken from the bank page's query, which adds the
        // package's coupons; for example, 1 coupon held plus a package with 2 gives 3.
        server.mine.bankPaid(Uri.parse(bank.getDataString()).getQueryParameter("transNo"));
        assertEquals(held + chosen.couponPromotionDtos.size(), owner.coupons.size());

        // the wallet holds the money, and its details list the recharge as done
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, new Intent(list, WalletActivity.class))
                .setup().get();
        // After the bank recharge the wallet balance is expected to read 300.00.
        GoodsUser.waitUntil(() -> text(wallet.getWindow().getDecorView(), R.id.tvAccount).equals("￥300.00"));
        ((Toolbar) wallet.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_wallet, 0);
        IEDetailActivity details = Robolectric.buildActivity(IEDetailActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        ((ViewGroup) details.findViewById(R.id.mIEDetailsIndicator)).getChildAt(1).performClick();
        GoodsUser.idle();
        View row = GoodsUser.list(details.getWindow().getDecorView(), 1).getChildAt(0);
        assertEquals("银行卡充值", text(row, R.id.tv_name));
        assertEquals("+300.00", text(row, R.id.tv_money));
        assertEquals("交易成功", text(row, R.id.tv_status));

        // an order waits for payment: the recharge list opened for it (as push 2015 does) recharges 100 yuan by
        // WeChat, which reports it paid (the open wallet reloads), and the order is then paid from the balance
        GoodsOrders.Placed order = new GoodsOrders.Placed("G9201", "人民广场", "虹桥火车站", "350.0");
        // The order is added straight to the server's list for PHONE, with status 13, pay type 3
        // and an amount of 350.0.
        order.status = 13;
        order.payType = 3;
        server.goods.orders(PHONE).add(order);
        BusMine.Wallet money = server.busMine.wallet(server.account(PHONE).id);
        // The wallet password is set so that typeWalletPassword can pay from the balance.
        money.password = "123456";
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        shadowOf(list.getPackageManager()).installPackage(wechat);
        // Installing a package named WECHAT_PACKAGE makes WeChat look installed, and payErrCode 0
        // makes the payment report success.
        WXAPIFactory.payErrCode = 0;
        RechargeListActivity forOrder = Robolectric.buildActivity(RechargeListActivity.class,
                new Intent(list, RechargeListActivity.class).putExtra("orderNum", "G9201")).setup().get();
        GoodsUser.list(forOrder.getWindow().getDecorView(), server.mine.packages().size()).getChildAt(0).performClick();
        CheckListItemRechargeDetailActivity byWechat = Robolectric.buildActivity(CheckListItemRechargeDetailActivity.class,
                shadowOf(forOrder).getNextStartedActivity()).setup().get();
        ((RadioButton) byWechat.findViewById(R.id.mWeixinCheck)).setChecked(true);
        byWechat.findViewById(R.id.btTop).performClick();
        GoodsUser.waitUntil(() -> shadowOf(byWechat).peekNextStartedActivity() != null);
        // The prepay id saved by the recharge is marked paid on the server before the payment
        // result activity runs, so the balance reload finds the money.
        server.find.paid.add(SPHelperUtils.make(byWechat).getStringData("prepayid", ""));
        // Building WXPayEntryActivity from the started intent delivers the payment result; the
        // wallet opened earlier reloads to 400.00, which is 300 plus 100.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(byWechat).getNextStartedActivity()).setup();
        GoodsUser.waitUntil(() -> text(wallet.getWindow().getDecorView(), R.id.tvAccount).equals("￥400.00"));
        GoodsUser.typeWalletPassword("123456");
        // After the password is entered, the dialog is polled until it has a title view, which
        // must then read as paid.
        GoodsUser.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mTitle) != null);
        assertEquals("支付成功", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.mTitle));
        assertTrue(ShadowToast.showedToast("支付成功"));
        assertTrue(order.isPay);
        // Paying 350 from 300 + 100 leaves a balance of 50.
        assertEquals(300 + 100 - 350, money.balance, 0.001);

        // the details list the payment on the tab of money spent, the recharges on the tab of money in
        ((Toolbar) wallet.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_wallet, 0);
        IEDetailActivity paid = Robolectric.buildActivity(IEDetailActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        ViewGroup tabs = paid.findViewById(R.id.mIEDetailsIndicator);
        assertEquals("支出", text(tabs.getChildAt(0), R.id.tab_title));
        assertEquals("收入", text(tabs.getChildAt(1), R.id.tab_title));
        row = GoodsUser.list(paid.getWindow().getDecorView(), 1).getChildAt(0);
        assertEquals("订单G9201余额支付", text(row, R.id.tv_name));
        assertEquals("-350.00", text(row, R.id.tv_money));
        assertEquals("充值余额支付，交易完成", text(row, R.id.tv_status));
        // The wallet is registered on the default EventBus; unregistering it keeps it from
        // receiving events after the test.
        EventBus.getDefault().unregister(wallet);
    }

    @Test
    public void G20_walletOnDeviceWithDecimalComma() {
        Locale before = Locale.getDefault();
        // The German locale writes decimals with a comma, yet the balance must still read "￥0.00".
        // The old default is restored in finally, even when the wait fails.
        Locale.setDefault(Locale.GERMANY);
        try {
            GoodsUser.logIn(server, PHONE);
            WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
            GoodsUser.waitUntil(() -> text(wallet.getWindow().getDecorView(), R.id.tvAccount).equals("￥0.00"));
            EventBus.getDefault().unregister(wallet);
        } finally {
            Locale.setDefault(before);
        }
    }
}
