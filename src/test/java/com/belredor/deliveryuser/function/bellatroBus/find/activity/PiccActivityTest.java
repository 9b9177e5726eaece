/*
 * Robolectric tests of the cargo insurance form against an in-process DeliveryServer that is
 * started before and stopped after each test. Each test logs in and builds PiccActivity from an
 * intent that carries add_insurance_type. It fills the form by typing into fields and by driving
 * the list dialogs, the address pickers and the date and time dialogs, then taps ok and follows
 * the intent that tap starts. The first test carries on through AffirmInsuranceActivity and the
 * wallet pay dialog, then checks the server's policy, wallet balance and flow. The second test
 * checks the sticky event handed on for an existing order. Address picking uses
 * GoodsSourceJobsTest.pick.
 */
package com.belredor.deliveryuser.function.bellatroBus.find.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.widgets.dialog.TipsDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.bean.InsuranceUpdataDataEven;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.function.bellatroBus.home.activity.GoodsSourceJobsTest;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.MineWalletRechargeActivity;
import com.belredor.deliveryuser.server.BusInsurance;
import com.belredor.deliveryuser.server.BusMine;
import com.belredor.deliveryuser.server.DeliveryServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PiccActivityTest {
    /**
     * A new server comes from DeliveryServer.start before each test and is stopped after it. The
     * tests read its wallet, policies and flows directly to check what the screens sent.
     */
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
     * Reads the shown text of the view with that id under view. The view must be a TextView
     * (EditText included), or the cast throws.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Fills what follows the goods value: amount, package, consent, a road transport, the route and the departure time.
     */
    private static void fillGoodsAndTransport(PiccActivity picc) {
        ((EditText) picc.findViewById(R.id.value_goodsName)).setText("20");
        // Package entry 0 is chosen; none of the assertions depend on which package it is.
        choose(picc.findViewById(R.id.rl_package), 0);
        ((CheckBox) picc.findViewById(R.id.check)).setChecked(true);
        // Transport entry 1 is the mode the policy later records as 公路. The policy's licensePlate
        // is expected as 公路-粤A12345, which is that mode joined by a dash to the plate typed next.
        choose(picc.findViewById(R.id.modes_transportation), 1);
        ((EditText) picc.findViewById(R.id.modes_transportation_content)).setText("粤A12345");
        // Each place tap comes before its pick. pick then taps province, city and district in
        // turn, and 上海 is given twice because both of those levels show that name.
        picc.findViewById(R.id.start_place).performClick();
        GoodsSourceJobsTest.pick(picc, R.id.startAddr, "广东省", "广州市", "天河区");
        picc.findViewById(R.id.end_place).performClick();
        GoodsSourceJobsTest.pick(picc, R.id.endAddr, "上海", "上海", "浦东新区");
        picc.findViewById(R.id.departure_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BusUser.waitUntil("no time picker", () -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView date = picc.findViewById(R.id.departure_date);
        // The departure field fills only once both dialogs are confirmed. Waiting on its text
        // means ok is not tapped before a time is set.
        BusUser.waitUntil("no departure time", () -> date.getText().length() > 0);
    }

    /**
     * Picks the entry of the list dialog the view opens.
     */
    private static void choose(View opener, int position) {
        // The tap shows a list dialog, and dialog_list_view is looked up on the latest dialog. The
        // opener must therefore show a new dialog, or the list of the previous dialog is clicked
        // instead.
        opener.performClick();
        ListView entries = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list_view);
        shadowOf(entries).performItemClick(position);
    }

    /**
     * The insurance form (opened by its intent) gets the rate and premium of the goods value once the keyboard
     * closes; the confirmation shows the form and pays the premium from the wallet with its password, which makes the
     * policy; when the balance is short, its 充值 opens the recharge.
     */
    @Test
    public void B42_buyInsuranceNatively() {
        BusUser.logIn(server);
        BusMine.Wallet wallet = server.busMine.wallet(server.account(BusUser.PHONE).id);
        wallet.balance = 100;
        wallet.password = "123456";
        // Type 802 opens the form for this flow; the order case below uses 801.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PiccActivity.class).putExtra("add_insurance_type", 802);
        PiccActivity picc = Robolectric.buildActivity(PiccActivity.class, intent).setup().get();
        // The contact phone is already filled from the logged-in account before anything is typed.
        assertEquals(BusUser.PHONE, ((EditText) picc.findViewById(R.id.contact_phone)).getText().toString());
        ((EditText) picc.findViewById(R.id.customer_name)).setText("王货主");
        ((EditText) picc.findViewById(R.id.text_idcard)).setText("11010519491231002X");

        ((EditText) picc.findViewById(R.id.goods_name)).setText("家电");
        // the keyboard opens (the form shrinks), the value is typed, the keyboard closes
        View form = picc.findViewById(R.id.scrollView_view);
        // The form is laid out at full height first so that the drop to 1 is a change from it. The
        // toast and the premium are checked only after each return to 1800.
        form.layout(0, 0, 480, 1800);
        form.layout(0, 0, 480, 1);
        ((EditText) picc.findViewById(R.id.value_goods)).setText("."); // no number yet: told so, no crash
        // Growing back to full height with "." in the field is what raises the 请输入正确的货物价值 toast.
        form.layout(0, 0, 480, 1800);
        assertTrue(ShadowToast.showedToast("请输入正确的货物价值"));
        // Shrinking again before typing 20000 repeats the open, type, close order, so the real
        // value gets its own close.
        form.layout(0, 0, 480, 1);
        ((EditText) picc.findViewById(R.id.value_goods)).setText("20000");
        form.layout(0, 0, 480, 1800);
        TextView premium = picc.findViewById(R.id.Premium);
        BusUser.waitUntil("the premium did not come", () -> premium.getText().length() > 0);
        // Worked example: 20000 × 3.0‰ = 20000 × 3 / 1000 = 60, shown with two decimals as 60.00.
        // The premium appears after a delay, hence the wait above.
        assertEquals("60.00", premium.getText().toString());
        assertEquals("3.0 ‰", text(form, R.id.insurance_premium_rate));
        fillGoodsAndTransport(picc);

        picc.findViewById(R.id.ok).performClick();
        Intent next = shadowOf(picc).getNextStartedActivity();
        assertEquals(AffirmInsuranceActivity.class.getName(), next.getComponent().getClassName());
        // The confirmation is built from the intent that PiccActivity started, so everything it
        // shows came through the form's hand-off.
        AffirmInsuranceActivity affirm = Robolectric.buildActivity(AffirmInsuranceActivity.class, next).setup().get();
        View page = affirm.getWindow().getDecorView();
        assertEquals("王货主", text(page, R.id.text_name));
        assertEquals("广东省广州市天河区", text(page, R.id.text_startAddress));
        assertEquals("20000元", text(page, R.id.text_goodsValue));
        assertEquals("￥60.00", text(page, R.id.text_premium));
        assertEquals("11010519491231002X", text(page, R.id.text_idCard));

        affirm.findViewById(R.id.text_insuranceSubmit).performClick();
        BusUser.waitUntil("the pay dialog did not open", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.edt_payPassword) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        // Before anything is paid, the pay dialog shows the wallet balance set above, 100, as
        // 100.00.
        assertEquals("100.00", text(pay.getWindow().getDecorView(), R.id.text_balance));
        ((EditText) pay.findViewById(R.id.edt_payPassword)).setText("123456");
        pay.findViewById(R.id.btn_pay).performClick();
        // Payment completes asynchronously, so the test waits until the latest dialog is the
        // TipsDialog and then reads its title.
        BusUser.waitUntil("the policy was not made", () -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        assertEquals("投保成功", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tips_title));
        BusInsurance.Policy policy = server.busInsurance.policies(server.account(BusUser.PHONE).id).get(0);
        assertEquals("家电", policy.goodsName);
        assertEquals("广东省广州市天河区", policy.startDestination);
        // licensePlate joins the transport entry chosen in fillGoodsAndTransport, 公路, to the typed
        // plate 粤A12345 with a dash.
        assertEquals("公路-粤A12345", policy.licensePlate);
        assertEquals(60, policy.insuranceCost, 0);
        // The wallet paid the premium: 100 − 60 = 40.
        assertEquals(40, wallet.balance, 0);
        assertEquals(2009, server.busMine.flows(server.account(BusUser.PHONE).id).get(0).tradingType);

        // the 40 left can't pay it again: 充值 opens the wallet's recharge
        AffirmInsuranceActivity again = Robolectric.buildActivity(AffirmInsuranceActivity.class, next).setup().get();
        again.findViewById(R.id.text_insuranceSubmit).performClick();
        BusUser.waitUntil("the shortfall was not shown", () -> ShadowDialog.getLatestDialog() instanceof TipsDialog
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tips_ok).equals("充值"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_ok).performClick();
        // Tapping 充值 starts the wallet recharge screen from this second confirmation.
        assertEquals(MineWalletRechargeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Insurance added to an existing order (type 801) hands the order's id on with the form.
     */
    @Test
    public void B42_insureAnOrderKeepsItsId() {
        BusUser.logIn(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PiccActivity.class)
                .putExtra("add_insurance_type", 801).putExtra("orderId", 7);
        PiccActivity picc = Robolectric.buildActivity(PiccActivity.class, intent).setup().get();
        ((EditText) picc.findViewById(R.id.customer_name)).setText("王货主");
        ((EditText) picc.findViewById(R.id.text_idcard)).setText("11010519491231002X");
        ((EditText) picc.findViewById(R.id.goods_name)).setText("家电");
        View form = picc.findViewById(R.id.scrollView_view);
        form.layout(0, 0, 480, 1800);
        form.layout(0, 0, 480, 1);
        ((EditText) picc.findViewById(R.id.value_goods)).setText("20000");
        form.layout(0, 0, 480, 1800);
        TextView premium = picc.findViewById(R.id.Premium);
        BusUser.waitUntil("the premium did not come", () -> premium.getText().length() > 0);
        fillGoodsAndTransport(picc);

        picc.findViewById(R.id.ok).performClick();
        assertEquals(AffirmInsuranceActivity.class.getName(), shadowOf(picc).getNextStartedActivity().getComponent().getClassName());
        // The event is read from the default EventBus after the form has moved on. It is still
        // there because it was posted sticky, so no subscriber has to be registered.
        InsuranceUpdataDataEven event = EventBus.getDefault().getStickyEvent(InsuranceUpdataDataEven.class);
        // Type 801 on the intent comes out as type 1 on the event, and orderId 7 passes through
        // unchanged.
        assertEquals(1, event.getType());
        assertEquals(7, event.getOrderId());
    }
}
