/*
 * Robolectric tests of the goods-source screens against an in-process DeliveryServer, with the
 * owner logged in before every test. Sources are made either through ReleaseGoodsActivity's form
 * or by publish, which calls HomeAPI.addGoods directly and reads the new id back from the server.
 * The tests then drive QutationListActivity's tabs, the quotation and detail screens and
 * ModifyGoodsSourceActivity, checking the rows and the server's stored fields. Tabs are reached
 * through rows and rows off the screen through row. pick, which the insurance tests also use, taps
 * address and vehicle pickers by their shown text.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.Answer;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.bean.QuotationList;
import com.belredor.deliveryuser.encrypt.AES256Cipher;
import com.belredor.deliveryuser.function.bellatroBus.BusUser;
import com.belredor.deliveryuser.function.bellatroBus.home.fragment.AlreadyFailedFragment;
import com.belredor.deliveryuser.function.bellatroBus.home.fragment.OftenGoodsFragment;
import com.belredor.deliveryuser.function.bellatroBus.home.fragment.WaitQutationFragment;
import com.belredor.deliveryuser.server.BusGoods;
import com.belredor.deliveryuser.server.DeliveryServer;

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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodsSourceJobsTest {
    private DeliveryServer server;
    /**
     * Customer id of the account logged in by startServer. publish and the checks use it to read
     * this account's sources.
     */
    private long owner;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
        owner = BusUser.logIn(server).getCustomerId();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The owner fills in the publish form with the pickers and publishes; the server keeps the source and the
     * quotation list opens.
     */
    @Test
    public void B7_publishGoodsSource() {
        // Built with a bare intent, so the form makes a new source and carries no goodsId.
        ReleaseGoodsActivity release = Robolectric.buildActivity(ReleaseGoodsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReleaseGoodsActivity.class)).setup().get();
        release.findViewById(R.id.start_place).performClick();
        // Each opener tap comes before its pick so the picker's entries are on screen, because
        // find matches only shown views.
        pick(release, R.id.fragment_startAddress, "广东省", "广州市", "天河区");
        release.findViewById(R.id.end_place).performClick();
        pick(release, R.id.fragment_endAddress, "上海", "上海", "浦东新区");
        ((EditText) release.findViewById(R.id.goods_info)).setText("日用百货");
        ((EditText) release.findViewById(R.id.edGoodsWeight)).setText("12");
        release.findViewById(R.id.car_length).performClick();
        pick(release, R.id.fragment_carLenth, "9.6米");
        release.findViewById(R.id.tvCarType).performClick();
        pick(release, R.id.fragment_carType, "高栏车");
        // Ticking rb_PurchaseInsurance is what makes buyInsuranceMethod "1" below.
        release.findViewById(R.id.rb_PurchaseInsurance).performClick();
        release.findViewById(R.id.releaseBtn).performClick();
        // Releasing without the consent box ticked is refused with a toast, and the server keeps
        // nothing.
        assertEquals("请勾选同意《示例物流交易规则》", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.busGoods.sources(owner).size());

        release.findViewById(R.id.cb_publish).performClick();
        release.findViewById(R.id.releaseBtn).performClick();
        // A successful publish finishes the form and starts the quotation list.
        BusUser.waitUntil("the source was not published", release::isFinishing);
        assertTrue(ShadowToast.showedToast("发布成功"));
        assertEquals(QutationListActivity.class.getName(), shadowOf(release).getNextStartedActivity().getComponent().getClassName());
        List<BusGoods.GoodsSource> sources = server.busGoods.sources(owner);
        assertEquals(1, sources.size());
        BusGoods.GoodsSource source = sources.get(0);
        // The picked names arrive as area codes: 天河区 as 440106, 浦东新区 as 310115, and the
        // destination's province as 310000.
        assertEquals("440106", source.get("startArea"));
        assertEquals("310115", source.get("endArea"));
        assertEquals("310000", source.get("destMultProvince"));
        assertEquals("日用百货", source.get("goodsName"));
        assertEquals("9.6米", source.get("carLength"));
        assertEquals("高栏车", source.get("carType"));
        assertEquals("1", source.get("buyInsuranceMethod"));
        // No date was picked, so deliveryTime is today's date in yyyy-MM-dd.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), source.get("deliveryTime"));
    }

    /**
     * Back on a partly filled publish form asks first, and the form stays open.
     */
    @Test
    public void B7_backOnFilledFormAsksFirst() {
        ReleaseGoodsActivity release = Robolectric.buildActivity(ReleaseGoodsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReleaseGoodsActivity.class)).setup().get();
        ((EditText) release.findViewById(R.id.goods_info)).setText("日用百货");
        // Back is sent as a down event then an up event, the pair a real key press produces.
        release.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        release.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // With text in goods_info, the back press shows a dialog and the form does not finish.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(release.isFinishing());
    }

    /**
     * The owner sees the waiting goods sources (the expired one and the frequent one under their own tabs) and deletes
     * one after confirming; a failed reload of the frequent ones is toasted.
     */
    @Test
    public void B8_listAndDeleteGoodsSources() {
        // Three sources are published. The first is also kept as frequent (often 1). The third has
        // a day in the past, so it goes to the expired tab and is not among the two waiting rows.
        long kept = publish("2999-01-01", "钢材", 1);
        long gone = publish("2999-01-02", "水果", 0);
        long expired = publish("2000-01-01", "家具", 0);
        QutationListActivity list = Robolectric.buildActivity(QutationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QutationListActivity.class)).setup().get();
        ListView waiting = rows(list, WaitQutationFragment.class);
        BusUser.waitUntil("the waiting sources did not come", () -> waiting.getAdapter().getCount() == 2);
        // Idling the main looper lets the list lay out its rows before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is gone, the second source published. kept, published first, comes after it.
        assertEquals(gone, ((QuotationList.GoodsSourceList) waiting.getAdapter().getItem(0)).getId());
        assertEquals("上海浦东新区", ((TextView) waiting.getChildAt(0).findViewById(R.id.tvEndAddr)).getText().toString());
        assertEquals("水果", ((TextView) waiting.getChildAt(0).findViewById(R.id.tvGoodsName)).getText().toString());

        // In the delete dialog, tips_cancel is the button that confirms, since the deletion
        // follows it.
        waiting.getChildAt(0).findViewById(R.id.rl_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tips_cancel).performClick();
        BusUser.waitUntil("the source was not deleted", () -> waiting.getAdapter().getCount() == 1);
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertEquals(kept, ((QuotationList.GoodsSourceList) waiting.getAdapter().getItem(0)).getId());
        List<BusGoods.GoodsSource> sources = server.busGoods.sources(owner);
        // The server keeps deleted sources in place and flags them. Its list is in publish order,
        // so index 1 is gone.
        assertTrue(sources.get(1).deleted);
        assertFalse(sources.get(0).deleted || sources.get(2).deleted);

        ((RadioButton) list.findViewById(R.id.radio_failed)).performClick();
        ListView failed = rows(list, AlreadyFailedFragment.class);
        BusUser.waitUntil("the expired source did not come", () -> failed.getAdapter().getCount() == 1);
        assertEquals(expired, ((QuotationList.GoodsSourceList) failed.getAdapter().getItem(0)).getId());

        ((RadioButton) list.findViewById(R.id.radio_often_goods)).performClick();
        ListView often = rows(list, OftenGoodsFragment.class);
        BusUser.waitUntil("the frequent source did not come", () -> often.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        TextView goods = often.getChildAt(0).findViewById(R.id.tvGoodsName);
        // On the frequent tab the goods name and the resend button are shown, while the quotation
        // price is hidden.
        assertTrue(goods.isShown());
        assertEquals("钢材", goods.getText().toString());
        assertTrue(often.getChildAt(0).findViewById(R.id.rl_resend).isShown());
        assertFalse(often.getChildAt(0).findViewById(R.id.tvQuotationNum).isShown());

        // back from 重新发布 the list reloads; a failed call says why and keeps the rows
        often.getChildAt(0).findViewById(R.id.rl_resend).performClick();
        // Stopping the server before the result is delivered makes the reload's call fail.
        // receiveResult with RESULT_CANCELED plays the return from the screen that resend started.
        server.stop();
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        BusUser.waitUntil("the failed call was not shown", () -> ShadowToast.showedToast("网络异常"));
        // The failed reload leaves the single row that was shown before it.
        assertEquals(1, often.getAdapter().getCount());
    }

    /**
     * From the expired tab the owner opens a source's quotations, taps their header to see the source's detail page and
     * deletes the source there; the list opens again on the expired tab without it.
     */
    @Test
    public void B10_deleteExpiredSource() throws Exception {
        // Both days have passed, so only the expired tab lists these sources.
        long gone = publish("2000-01-01", "家具", 0);
        long kept = publish("2000-01-02", "水果", 0);
        QutationListActivity list = Robolectric.buildActivity(QutationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QutationListActivity.class)).setup().get();
        ((RadioButton) list.findViewById(R.id.radio_failed)).performClick();
        ListView failed = rows(list, AlreadyFailedFragment.class);
        BusUser.waitUntil("the expired sources did not come", () -> failed.getAdapter().getCount() == 2);
        // Position 1 of the expired list is gone, the first source published. Its view comes from
        // row because the short test screen may not lay that row out.
        failed.performItemClick(row(failed, 1), 1, 1);
        GoodsQutationListActivity quotes = Robolectric.buildActivity(GoodsQutationListActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Tapping the quotation screen's source header opens the source's detail page.
        quotes.findViewById(R.id.ll_goodsInfo_details).performClick();

        GoodsSourceListDetails details = Robolectric.buildActivity(GoodsSourceListDetails.class,
                shadowOf(quotes).getNextStartedActivity()).setup().get();
        // Both ids in the detail url are AES-encrypted and URL-encoded, built the same way as aes.
        assertEquals("https://delivery.example/front/f/tpl/goodsSource_detail.act?goodsSourceNo=" + aes(gone) + "&customerId="
                + aes(owner), shadowOf((WebView) details.findViewById(R.id.detaile_webview)).getLastLoadedUrl());
        details.findViewById(R.id.rlDelete).performClick();
        // Confirming finishes both the list and the quotation screen behind the detail page. The
        // detail page then starts a new list, which is opened below.
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_cancel).performClick();
        BusUser.waitUntil("the source was not deleted", () -> list.isFinishing() && quotes.isFinishing());
        assertTrue(ShadowToast.showedToast("删除成功"));
        List<BusGoods.GoodsSource> sources = server.busGoods.sources(owner);
        assertTrue(sources.get(0).deleted);
        assertFalse(sources.get(1).deleted);

        QutationListActivity again = Robolectric.buildActivity(QutationListActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        // The new list opens with the expired tab already checked.
        assertTrue(((RadioButton) again.findViewById(R.id.radio_failed)).isChecked());
        ListView left = rows(again, AlreadyFailedFragment.class);
        BusUser.waitUntil("the expired tab did not reload", () -> left.getAdapter().getCount() == 1);
        assertEquals(kept, ((QuotationList.GoodsSourceList) left.getAdapter().getItem(0)).getId());
    }

    /**
     * From the list the owner opens a source's edit form, changes the goods and the destination and saves it; the same
     * source changes.
     */
    @Test
    public void B9_modifyGoodsSource() {
        long id = publish("2999-01-01", "钢材", 0);
        QutationListActivity list = Robolectric.buildActivity(QutationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QutationListActivity.class)).setup().get();
        ListView waiting = rows(list, WaitQutationFragment.class);
        BusUser.waitUntil("the waiting sources did not come", () -> waiting.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // On a waiting row, rl_resend opens the edit form and passes the source id as goodsId.
        waiting.getChildAt(0).findViewById(R.id.rl_resend).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(id, edit.getLongExtra("goodsId", 0));

        ModifyGoodsSourceActivity modify = Robolectric.buildActivity(ModifyGoodsSourceActivity.class, edit).setup().get();
        EditText goodsName = modify.findViewById(R.id.goods_info);
        // The form loads the source from the server. The goods name showing 钢材 marks the load as
        // done.
        BusUser.waitUntil("the source was not loaded", () -> goodsName.getText().toString().equals("钢材"));
        assertEquals("12", ((EditText) modify.findViewById(R.id.edGoodsWeight)).getText().toString());
        goodsName.setText("建材");
        ((EditText) modify.findViewById(R.id.edGoodsWeight)).setText("20");
        modify.findViewById(R.id.end_place).performClick();
        pick(modify, R.id.fragment_endAddress, "北京", "北京", "朝阳区");
        // cb_publish is ticked before saving, as the publish form requires before releasing.
        modify.findViewById(R.id.cb_publish).performClick();
        modify.findViewById(R.id.releaseBtn).performClick();
        BusUser.waitUntil("the source was not saved", modify::isFinishing);
        assertTrue(ShadowToast.showedToast("修改成功"));
        List<BusGoods.GoodsSource> sources = server.busGoods.sources(owner);
        assertEquals(1, sources.size());
        assertEquals("建材", sources.get(0).get("goodsName"));
        assertEquals("20", sources.get(0).get("weight"));
        // A destination picked through end_place replaces the first one: endArea and destMultArea
        // both hold the new district's code, and the start stays as published.
        assertEquals("110105", sources.get(0).get("endArea"));
        assertEquals("110105", sources.get(0).get("destMultArea"));
        assertEquals("440106", sources.get(0).get("startArea"));
    }

    /**
     * On the modify form the owner adds a second destination, and both are saved.
     */
    @Test
    public void B9_addDestinationWhenModifying() {
        long id = publish("2999-01-01", "钢材", 0);
        ModifyGoodsSourceActivity modify = Robolectric.buildActivity(ModifyGoodsSourceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyGoodsSourceActivity.class).putExtra("goodsId", id)).setup().get();
        EditText goodsName = modify.findViewById(R.id.goods_info);
        BusUser.waitUntil("the source was not loaded", () -> goodsName.getText().toString().equals("钢材"));
        modify.findViewById(R.id.end_place_add).performClick();
        pick(modify, R.id.fragment_endAddress, "北京", "北京", "朝阳区");
        modify.findViewById(R.id.cb_publish).performClick();
        modify.findViewById(R.id.releaseBtn).performClick();
        BusUser.waitUntil("the source was not saved", modify::isFinishing);
        // end_place_add appends instead of replacing, so destMultArea is the published destination
        // followed by the added one, joined by a comma.
        assertEquals("310115,110105", server.busGoods.sources(owner).get(0).get("destMultArea"));
    }

    /**
     * The list shows how many brokers quoted and the lowest price; the owner opens the quotations and asks the
     * broker of an expired quote to re-activate it.
     */
    @Test
    public void B11_seeQuotations() {
        long id = publish("2999-01-01", "钢材", 0);
        // Three quotes are made: 3000 and 2800 still open, and 2500 whose time has passed.
        server.busGoods.quote(id, 20001, "李经纪", "13900000011", 3000, "2999-01-01 00:00");
        BusGoods.Quote expired = server.busGoods.quote(id, 20002, "王经纪", "13900000012", 2500, "2000-01-01 00:00");
        server.busGoods.quote(id, 20003, "赵经纪", "13900000013", 2800, "2999-01-01 00:00");
        QutationListActivity list = Robolectric.buildActivity(QutationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QutationListActivity.class)).setup().get();
        ListView waiting = rows(list, WaitQutationFragment.class);
        BusUser.waitUntil("the waiting sources did not come", () -> waiting.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        View row = waiting.getChildAt(0);
        // The waiting row counts all three quotes, the expired one included, and shows the lowest
        // price among 3000, 2500 and 2800.
        assertEquals("3", ((TextView) row.findViewById(R.id.tvDriverNum)).getText().toString());
        assertEquals("￥2500", ((TextView) row.findViewById(R.id.tvQuotationNum)).getText().toString());
        // Clicking the row through the list (view, position 0, id 0) starts the quotation screen.
        waiting.performItemClick(row, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();

        GoodsQutationListActivity quotes = Robolectric.buildActivity(GoodsQutationListActivity.class, open).setup().get();
        ListView rows = quotes.findViewById(R.id.list);
        BusUser.waitUntil("the quotations did not come", () -> rows.getAdapter().getCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("钢材", ((TextView) quotes.findViewById(R.id.tvGoodsName)).getText().toString());
        assertEquals("￥3000", text(row(rows, 0), R.id.tvQuotationPrice));
        // An open quote offers 报价下单, while the expired one in row 1 offers 申请激活.
        assertEquals("报价下单", text(row(rows, 0), R.id.tvOrderStatus));
        assertEquals("申请激活", text(row(rows, 1), R.id.tvOrderStatus));
        // the lowest-price badge sits on 2500 only
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, row(rows, i).findViewById(R.id.status_track).getVisibility());
        }
        assertEquals("最低价", text(row(rows, 1), R.id.status_track));

        row(rows, 1).findViewById(R.id.rlOrder).performClick();
        // The confirm dialog's tips_cancel sends the request. Row 1 is rebuilt through row until
        // its status reads 等待同意, and the server marks the quote as applied.
        ShadowDialog.getLatestDialog().findViewById(R.id.tips_cancel).performClick();
        BusUser.waitUntil("the re-activation was not asked", () -> "等待同意".equals(text(row(rows, 1), R.id.tvOrderStatus)));
        assertTrue(expired.applied);
    }

    /**
     * The row the list shows at position, bound by its adapter (the screen is too short to lay out every row).
     */
    private static View row(ListView list, int position) {
        // getView with no view to reuse inflates and binds a new row on each call. The result
        // reflects the adapter's current data, but it is not the view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The value as the detail url carries it: AES-encrypted, then URL-encoded in UTF-8.
     */
    private static String aes(Object value) throws Exception {
        return URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(value)), "utf-8");
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the list of the first fragment of that class the activity holds. A tab that has not
     * been added yet fails the test, so its radio button has to be tapped first.
     */
    private static ListView rows(QutationListActivity activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " is not shown");
    }

    /**
     * Publishes a goods source from Guangzhou to Shanghai as the publish screen sends it (often: also kept as a
     * frequent source); answers its id.
     */
    private long publish(String day, String goodsName, int often) {
        // The argument list matches what the publish screen sends; only day, goodsName and often
        // vary. The call's answer is checked with ok() before the id is read.
        Answer.call(a -> HomeAPI.getInstance().addGoods(day, 440000, 440100, 440106, "310000", "310100", "310115", "310000", "310100",
                "310115", goodsName, "12", "0", "9.6米", "高栏车", "", 1, 1, "0", often, 0, 0, "1.0", "", 0, 1, a)).ok();
        List<BusGoods.GoodsSource> sources = server.busGoods.sources(owner);
        // The new source is taken as the last one in the server's list for this owner, which
        // relies on sources being kept in publish order.
        return sources.get(sources.size() - 1).id;
    }

    /**
     * Taps the entries of a picker fragment in turn, as the user touches them.
     */
    public static void pick(FragmentActivity activity, int fragment, String... entries) {
        // The picker fragment's view is looked up once and searched again for each entry.
        View picker = activity.getSupportFragmentManager().findFragmentById(fragment).getView();
        for (String entry : entries) {
            // Idling first lets the previous tap's list update before the next entry is searched
            // for.
            shadowOf(Looper.getMainLooper()).idle();
            TextView item = find(picker, entry);
            assertNotNull(entry + " is not shown", item);
            // Entries that take focus in touch mode are selected by giving them focus; the others
            // by a click.
            if (item.isFocusableInTouchMode()) {
                item.requestFocus();
            } else {
                item.performClick();
            }
        }
        // A last idle lets the final selection take effect before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView find(View view, String text) {
        // A match must be shown, carry exactly the text and have a grandparent that is an
        // AbsListView, so it sits inside a list row. A hidden view, or one outside a list, is
        // passed over even when its text is the same.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())
                && view.getParent() instanceof ViewGroup && ((ViewGroup) view.getParent()).getParent() instanceof AbsListView) {
            return (TextView) view;
        }
        // The search is depth-first over children in order, and the first match found is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returning null lets pick fail with the missing entry named.
        return null;
    }
}
