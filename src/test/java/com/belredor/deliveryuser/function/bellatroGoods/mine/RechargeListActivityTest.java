package com.belredor.deliveryuser.function.bellatroGoods.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsMine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertEquals("充" + chosen.recharge + "元", text(packages.getChildAt(1), R.id.tvPrice));
        assertEquals(chosen.totalCoupon + "元优惠券", text(packages.getChildAt(1), R.id.tvCouponNumber));
        packages.getChildAt(1).performClick();
        CheckListItemRechargeDetailActivity detail = Robolectric.buildActivity(CheckListItemRechargeDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((ViewGroup) detail.findViewById(R.id.mRadioGroup)).getChildAt(1).performClick();
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.btTop).performClick();
        GoodsUser.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent bank = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        GoodsMine.Owner owner = server.mine.owner(PHONE);
        assertEquals("2", owner.flows.get(0).tradeStatus);
        server.mine.bankPaid(Uri.parse(bank.getDataString()).getQueryParameter("transNo"));
        assertEquals(chosen.couponPromotionDtos.size(), owner.coupons.size());

        // the wallet holds the money, and its details list the recharge as done
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, new Intent(list, WalletActivity.class))
                .setup().get();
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
    }
}
