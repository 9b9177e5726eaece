/*
 * Robolectric tests that drive the goods owner's order flow screen by screen against an in-process
 * DeliveryServer, then check what the server stored. The flow runs from the home list's car rows
 * to the car form and then the submit page. fill() prepares a form with two priced addresses and
 * goods. The tests then add payment back, remarks, a booked time or wallet payment before
 * submitting. They change server state directly (wallet balance and password, the car type list)
 * between UI steps, so the order of those steps matters. pick, tapRow and page stand in for the
 * address page, wheel touches and H5 pages.
 */
package com.belredor.deliveryuser.function.bellatroGoods.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.SearchLocation;
import com.belredor.deliveryuser.function.bellatroGoods.login.LoginActivity;
import com.belredor.deliveryuser.function.bellatroGoods.login.RegisterActivity;
import com.belredor.deliveryuser.function.bellatroGoods.mine.SettingActivity;
import com.belredor.deliveryuser.function.bellatroGoods.order.AssignedOrderActivity;
import com.belredor.deliveryuser.server.BusMine;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.server.GoodsHome;
import com.belredor.deliveryuser.server.GoodsOrders;
import com.belredor.deliveryuser.widgets.view.AwaitHtmlDialog;
import com.belredor.deliveryuser.widgets.view.LabelDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ImmediatelyCarActivityTest {
    /**
     * The account every test logs in with; server lookups by this number (account, wallet, orders)
     * link UI actions to stored data.
     */
    private static final String PHONE = "13800000081";
    private DeliveryServer server;

    @Before
    public void startServer() {
        // A new server per test, so each test starts with no orders; G08 relies on this when it
        // asserts exactly one order.
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Answers the address page the form opened, as AddressInfoActivity does.
     */
    private static void pick(Activity form, int type, String name, double lat, double lng, String contactor) {
        // The shadow records a for-result start in both its for-result queue and its plain started
        // queue. The next line drains the plain entry so a later getNextStartedActivity on the
        // form returns the submit page, not this address page.
        ShadowActivity.IntentForResult page = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity();
        // Fails early if the click did not open the address page, before any result is faked.
        assertEquals(AddressInfoActivity.class.getName(), page.intent.getComponent().getClassName());
        SearchLocation place = new SearchLocation();
        place.addressName = name;
        place.address = "上海市" + name;
        place.city = "上海市";
        place.lat = lat;
        place.lng = lng;
        place.contactor = contactor;
        place.tel = "13911112222";
        // Sends the place into the form's onActivityResult under the request code the form used.
        // fill passes TYPE 1 after the start-address row and 2 after the add-address row.
        shadowOf(form).receiveResult(page.intent, Activity.RESULT_OK,
                new Intent().putExtra("TYPE", type).putExtra("RESULT_ADDRESS", place));
    }

    /**
     * Opens the form from the home list's second car type and fills addresses (priced) and goods, as G08 does.
     */
    public static ImmediatelyCarActivity fill(int types) {
        HomeActivity home = GoodsUser.home(0);
        // Gets the car type list from the home screen's view tree, given how many car types the
        // server has.
        RecyclerView list = GoodsUser.list(home.getWindow().getDecorView(), types);
        // Row index 1 is the second car type, which G08 later matches with types.get(1).id on the
        // stored order.
        list.getChildAt(1).performClick();
        // Built from the intent the home screen started, so the form receives whatever the clicked
        // row put in it.
        ImmediatelyCarActivity form = Robolectric.buildActivity(ImmediatelyCarActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Lets work the form posted while starting run before its rows are clicked.
        GoodsUser.idle();

        // loading place, destination and goods: the form prices the route
        form.findViewById(R.id.Rlayout_startAddress).performClick();
        pick(form, 1, "人民广场", 31.2304, 121.4737, "王先生");
        form.findViewById(R.id.Rlayout_addAddress).performClick();
        pick(form, 2, "虹桥火车站", 31.1979, 121.3364, "李先生");
        TextView total = form.findViewById(R.id.mAllCostCount);
        // The total cost shows text only after both addresses are in and the route is priced.
        // Waiting here means the goods dialog is opened on a priced form.
        GoodsUser.waitUntil(() -> total.getText().length() > 0);
        form.findViewById(R.id.mSelectGoodsName).performClick();
        // The goods dialog is the newest dialog right after the click; the name is typed into it
        // and confirmed.
        Dialog goods = ShadowDialog.getLatestDialog();
        ((EditText) goods.findViewById(R.id.mUnit)).setText("家具");
        goods.findViewById(R.id.mDefine).performClick();
        return form;
    }

    @Test
    public void G08_orderVanNow() {
        GoodsUser.logIn(server, PHONE);
        BusMine.Wallet wallet = server.busMine.wallet(server.account(PHONE).id);
        wallet.balance = 500;
        wallet.password = "123456";
        // The server's live car type list; G34 removes an entry from such a list to make the
        // server refuse the chosen type.
        List<GoodsHome.CarType> types = server.goods.carTypes();
        ImmediatelyCarActivity form = fill(types.size());

        // payment back of 200 yuan is ticked and the next step seen, then it is unticked again
        ((CheckBox) form.findViewById(R.id.mBackArticle)).setChecked(true);
        // Ticking payment back opens a money dialog, which is the newest dialog here.
        Dialog money = ShadowDialog.getLatestDialog();
        ((EditText) money.findViewById(R.id.mMoney)).setText("200");
        money.findViewById(R.id.mDefine).performClick();
        form.findViewById(R.id.mSave).performClick();
        // The start from this first Save is drained and thrown away, so the submit page built
        // below comes from the second Save, made after unticking.
        shadowOf(form).getNextStartedActivity();
        ((CheckBox) form.findViewById(R.id.mBackArticle)).setChecked(false);
        form.findViewById(R.id.mSave).performClick();

        // the submit page: the sender pays from the balance, less the welcome coupon, with the wallet password, agrees
        // and submits
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals("虹桥火车站", ((TextView) submit.findViewById(R.id.mEndAddress)).getText().toString());
        ((CheckBox) submit.findViewById(R.id.mBalanceCheck)).setChecked(true);
        TextView balance = submit.findViewById(R.id.mBalanceValue);
        TextView coupon = submit.findViewById(R.id.mCoupon);
        // Waits for both the balance figure and the applied coupon label before agreeing and
        // submitting, so the order is placed with the coupon taken off.
        GoodsUser.waitUntil(() -> balance.getText().length() > 0 && "已用10.00元优惠券".contentEquals(coupon.getText()));
        ((CheckBox) submit.findViewById(R.id.cb_agreement)).setChecked(true);
        submit.findViewById(R.id.mSave).performClick();
        // Enters the password set on the wallet above; with another value no order would be
        // placed.
        GoodsUser.typeWalletPassword("123456");
        // Waits until the newest dialog has a title view, i.e. the result dialog has replaced the
        // password entry.
        GoodsUser.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mTitle) != null);
        Dialog placed = ShadowDialog.getLatestDialog();
        assertEquals("下单成功", ((TextView) placed.findViewById(R.id.mTitle)).getText().toString());

        List<GoodsHome.Order> orders = server.goods.orders(PHONE);
        assertEquals(1, orders.size());
        GoodsOrders.Placed order = (GoodsOrders.Placed) orders.get(0);
        assertEquals(types.get(1).id, order.carTypeId);
        assertEquals("人民广场", order.sendAddressName);
        assertEquals("家具", order.goodsName);
        assertEquals("", order.otherServiceBackmoney);
        // 3 is the pay type this flow stores when the balance box is ticked.
        assertEquals(3, order.payType);
        assertTrue(order.isPay);
        // The wallet loses exactly the order amount: an amount of "85.00" would leave 415 of the
        // 500 set above.
        assertEquals(500 - Double.parseDouble(order.amount), wallet.balance, 0.001);
        assertEquals(0, order.status);
        // The balance row ends up showing the amount paid, written as the yen sign followed by the
        // same string the order stores.
        assertEquals("¥" + order.amount, balance.getText().toString());
        // Confirming the success dialog opens the waiting page for the new order, keyed by its
        // order number.
        placed.findViewById(R.id.mDefine).performClick();
        Intent waiting = shadowOf(submit).getNextStartedActivity();
        assertEquals(AssignedOrderActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals(order.orderNum, waiting.getStringExtra("orderNum"));
    }

    @Test
    public void G08_orderFromBalanceOnDeviceWithDecimalComma() {
        // Saved so the JVM-wide default locale can be restored in the finally block; otherwise
        // later tests would run with German number formats.
        Locale before = Locale.getDefault();
        // German formats decimals with a comma. The test checks that amounts formatted on such a
        // device still lead the server to store an order.
        Locale.setDefault(Locale.GERMANY);
        try {
            GoodsUser.logIn(server, PHONE);
            BusMine.Wallet wallet = server.busMine.wallet(server.account(PHONE).id);
            wallet.balance = 500;
            wallet.password = "123456";
            ImmediatelyCarActivity form = fill(server.goods.carTypes().size());
            form.findViewById(R.id.mSave).performClick();
            SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class,
                    shadowOf(form).getNextStartedActivity()).setup().get();
            ((CheckBox) submit.findViewById(R.id.mBalanceCheck)).setChecked(true);
            TextView coupon = submit.findViewById(R.id.mCoupon);
            // Waits until the coupon label shows it was applied, so submission uses the discounted
            // amount.
            GoodsUser.waitUntil(() -> coupon.getText().toString().startsWith("已用"));
            ((CheckBox) submit.findViewById(R.id.cb_agreement)).setChecked(true);
            submit.findViewById(R.id.mSave).performClick();
            GoodsUser.typeWalletPassword("123456");
            // Success here is only that one order reached the server; an amount the server cannot
            // parse would leave the list empty.
            GoodsUser.waitUntil(() -> server.goods.orders(PHONE).size() == 1);
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Taps the row the given number of rows below the wheel's middle one.
     */
    private static void tapRow(Dialog dialog, int wheelId, int rows) {
        View wheel = dialog.findViewById(wheelId);
        // Half the wheel's height plus 36 dp per row, converted to pixels. With height 180 px,
        // density 1 and rows 2, y is 90 + 72 = 162.
        float y = wheel.getHeight() / 2f + rows * 36 * wheel.getResources().getDisplayMetrics().density;
        // A DOWN and an UP at the same point, 10 px from the left edge, form a tap rather than a
        // scroll.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /**
     * Opens the H5 page the intent names; returns the URL it loads, after checking the page's title.
     */
    private static String page(Intent open, String title) {
        assertEquals(BaseWebViewActivity.class.getName(), open.getComponent().getClassName());
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, open).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        // The URL the WebView was last asked to load, as recorded by its shadow; the page is never
        // fetched.
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void G06_readProtocols() {
        // registering: the user terms
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // Register is started for result, so its intent is taken from the for-result queue.
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        register.findViewById(R.id.tv_xy).performClick();
        assertEquals("http://www.app.example/agreement/consignor-register-agreement.html",
                page(shadowOf(register).getNextStartedActivity(), "用户条款"));

        // submitting an order: the insurance agreement in a dialog
        GoodsUser.logIn(server, PHONE);
        ImmediatelyCarActivity form = fill(server.goods.carTypes().size());
        form.findViewById(R.id.mSave).performClick();
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        submit.findViewById(R.id.tv_xy).performClick();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The insurance agreement is shown in-place in an AwaitHtmlDialog rather than on a
        // separate web page.
        assertTrue(agreement instanceof AwaitHtmlDialog && agreement.isShowing());
        assertEquals("http://www.company.example/agreement/huodi/insuranceXY/index.html",
                shadowOf((WebView) agreement.findViewById(R.id.mWebView)).getLastLoadedUrl());
        agreement.findViewById(R.id.mDefine).performClick();
        // Confirming must close the dialog.
        assertTrue(!agreement.isShowing());

        // Mine > 设置: the operating rules for goods owners
        HomeActivity mine = GoodsUser.home(4);
        // Rows are found by their visible text, so renaming a row breaks this lookup.
        GoodsUser.clickRow(mine.getWindow().getDecorView(), "设置");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        GoodsUser.clickRow(setting.getWindow().getDecorView(), "货主运营须知");
        assertEquals("http://www.logistics.example/agreement/huodi/consignor-operating-instruction.html",
                page(shadowOf(setting).getNextStartedActivity(), "货主运营须知"));
    }

    @Test
    public void G34_callCustomerServiceAndFeeStandard() {
        GoodsUser.logIn(server, PHONE);
        HomeActivity mine = GoodsUser.home(4);
        // The fee standard row opens an H5 page, checked by title and URL.
        GoodsUser.clickRow(mine.getWindow().getDecorView(), "收费标准");
        assertEquals("http://www.site.example/plus/list.php?tid=15", page(shadowOf(mine).getNextStartedActivity(), "收费标准"));
        GoodsUser.clickRow(mine.getWindow().getDecorView(), "联系客服");
        // Customer service only fills the dialer (ACTION_DIAL), so no call permission is needed.
        Intent dial = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-0000-000", dial.getDataString());

        // the car type is withdrawn while the owner submits: the server refuses, the dialog offers a call
        List<GoodsHome.CarType> types = server.goods.carTypes();
        ImmediatelyCarActivity form = fill(types.size());
        form.findViewById(R.id.mSave).performClick();
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        TextView weixin = submit.findViewById(R.id.mWEIXINValue);
        // Waits for the WeChat pay value to load, so the page has finished its own requests before
        // the car type is withdrawn.
        GoodsUser.waitUntil(() -> weixin.getText().length() > 0);
        ((CheckBox) submit.findViewById(R.id.cb_agreement)).setChecked(true);
        // Removes the car type the form chose (index 1, see fill) after pricing but before
        // submitting, so only the submit call sees it missing.
        types.remove(1);
        submit.findViewById(R.id.mSave).performClick();
        // Waits until the newest dialog is a showing LabelDialog, which is how the server's
        // refusal is presented.
        GoodsUser.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof LabelDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("车型不存在", ((TextView) refused.findViewById(R.id.mContent)).getText().toString());
        // The refusal stores nothing.
        assertTrue(server.goods.orders(PHONE).isEmpty());
        // On this dialog the cancel button is the one that dials; its number is written without
        // dashes, unlike the one on Mine.
        refused.findViewById(R.id.mCancel).performClick();
        Intent call = shadowOf(submit).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void G09_bookVanLater() {
        GoodsUser.logIn(server, PHONE);
        ImmediatelyCarActivity form = fill(server.goods.carTypes().size());

        // tomorrow, 02:15
        form.findViewById(R.id.mModificationTime).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        // The test expects a tap one day row, two hour rows and one minute row below the middle to
        // give tomorrow at 02:15.
        tapRow(time, R.id.mYearMonthDayWheelView, 1);
        tapRow(time, R.id.mHourWheelView, 2);
        tapRow(time, R.id.mMinuteWheelView, 1);
        time.findViewById(R.id.mDefine).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        // Tomorrow's date in the same yyyy-MM-dd form the form shows, plus the time expected from
        // the taps.
        String booked = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 02:15";
        assertEquals(booked, ((TextView) form.findViewById(R.id.mDepartTime)).getText().toString());
        TextView save = form.findViewById(R.id.mSave);
        // Waits for the Save button to read "下一步" before pressing it.
        GoodsUser.waitUntil(() -> "下一步".contentEquals(save.getText()));
        save.performClick();

        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals(booked, ((TextView) submit.findViewById(R.id.mTime)).getText().toString());
        ((CheckBox) submit.findViewById(R.id.cb_agreement)).setChecked(true);
        submit.findViewById(R.id.mSave).performClick();
        // The submit page finishes once the order is placed; no payment step is taken here.
        GoodsUser.waitUntil(submit::isFinishing);

        GoodsHome.Order order = server.goods.orders(PHONE).get(0);
        // 1 marks a booked order; the stored reserve time is the shown time followed by seconds.
        assertEquals(1, order.orderType);
        assertTrue(order.reserveTime.startsWith(booked + ":"));
    }

    @Test
    public void G11_extraServicesAndRemarks() {
        GoodsUser.logIn(server, PHONE);
        ImmediatelyCarActivity form = fill(server.goods.carTypes().size());

        // receipt and payment back (200 yuan) on the form
        ((CheckBox) form.findViewById(R.id.mReceipt)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.mBackArticle)).setChecked(true);
        Dialog money = ShadowDialog.getLatestDialog();
        ((EditText) money.findViewById(R.id.mMoney)).setText("200");
        money.findViewById(R.id.mDefine).performClick();

        // remarks: pallet and highway, with a message to the driver
        form.findViewById(R.id.mRemarks).performClick();
        NewMessageActivity remarks = Robolectric.buildActivity(NewMessageActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ((CheckBox) remarks.findViewById(R.id.mDray)).setChecked(true);
        ((CheckBox) remarks.findViewById(R.id.mHighSpeed)).setChecked(true);
        ((EditText) remarks.findViewById(R.id.mWriteNewMessage)).setText("轻拿轻放");
        remarks.findViewById(R.id.mDefine).performClick();
        // Confirming closes the remarks page and returns the choices to the form.
        assertTrue(remarks.isFinishing());

        // opened again, the page shows what was chosen
        form.findViewById(R.id.mRemarks).performClick();
        // The form reopens the remarks page with the earlier choices, so it shows them checked and
        // filled.
        NewMessageActivity again = Robolectric.buildActivity(NewMessageActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.mHighSpeed)).isChecked());
        assertEquals("轻拿轻放", ((EditText) again.findViewById(R.id.mWriteNewMessage)).getText().toString());

        form.findViewById(R.id.mSave).performClick();
        SubmitOrderActivity submit = Robolectric.buildActivity(SubmitOrderActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ((CheckBox) submit.findViewById(R.id.cb_agreement)).setChecked(true);
        submit.findViewById(R.id.mSave).performClick();
        GoodsUser.waitUntil(submit::isFinishing);

        GoodsOrders.Placed order = (GoodsOrders.Placed) server.goods.orders(PHONE).get(0);
        // The two remark boxes are stored together in one value, the receipt in serviceBasic, and
        // the back money as the typed text.
        assertEquals("W$S$", order.otherServices);
        assertEquals("轻拿轻放", order.otherServicesDesc);
        assertEquals("R$", order.serviceBasic);
        assertEquals("200", order.otherServiceBackmoney);
    }

    /** Remarks left with the back key, once chosen, are still shown the next time. */
    @Test
    public void G11_remarksStayAfterLeavingWithBack() {
        GoodsUser.logIn(server, PHONE);
        ImmediatelyCarActivity form = fill(server.goods.carTypes().size());
        form.findViewById(R.id.mRemarks).performClick();
        NewMessageActivity remarks = Robolectric.buildActivity(NewMessageActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ((CheckBox) remarks.findViewById(R.id.mHighSpeed)).setChecked(true);
        remarks.findViewById(R.id.mDefine).performClick();

        form.findViewById(R.id.mRemarks).performClick();
        // Opened again and left with back, without confirming; this must not wipe the choice
        // confirmed before.
        Robolectric.buildActivity(NewMessageActivity.class, shadowOf(form).getNextStartedActivity()).setup().get()
                .onBackPressed();
        form.findViewById(R.id.mRemarks).performClick();
        NewMessageActivity again = Robolectric.buildActivity(NewMessageActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.mHighSpeed)).isChecked());
    }
}
