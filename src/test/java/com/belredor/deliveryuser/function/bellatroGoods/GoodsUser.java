/*
 * Shared setup for the goods-owner tests. logIn registers and logs a phone in against a running
 * DeliveryServer and writes the login answer into Preference, SPHelperUtils and the "account"
 * shared preferences, so screens built afterwards start logged in. home builds HomeActivity on a
 * tab, and must run after logIn. The view helpers find and lay out lists, tap labelled rows and
 * type on the wallet keypad. All waiting goes through waitUntil and idle, which run the paused
 * main looper.
 */
package com.belredor.deliveryuser.function.bellatroGoods;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bellatro.frameworkxutil.util.Preference;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.Answer;
import com.belredor.deliveryuser.api.LoginApi;
import com.belredor.deliveryuser.function.bellatroGoods.entities.LoginInfo;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * A goods owner registered and logged in through LoginApi, with what LoginActivity stores on success, and the
 * home screen it then opens.
 */
public class GoodsUser {
    public static void logIn(DeliveryServer server, String phone) {
        // Each call registers the phone with a fresh SMS code and the fixed password abc123, and
        // then logs in with that password.
        Answer.call(a -> LoginApi.getInstance().getSmsCode(phone, "regist", a)).ok();
        Answer.call(a -> LoginApi.getInstance().getRegister(phone, "abc123", server.smsCode(phone), "imei", a)).ok();
        LoginInfo info = Answer.call(a -> LoginApi.getInstance().getLogin(phone, "abc123", "", "", a)).ok()
                .getData(LoginInfo.class);
        Context app = RuntimeEnvironment.getApplication();
        SPHelperUtils sp = SPHelperUtils.make(app);
        // sessionId is stored empty, while authorization, token and the user fields come from the
        // login answer.
        Preference.getInstance().putString("sessionId", "");
        Preference.getInstance().putString("account", phone);
        Preference.getInstance().putString("password", "abc123");
        Preference.getInstance().putString("authorization", info.getAuthorization());
        sp.setStringData("token", info.getToken());
        // The login answer must carry user info, since every field below is read from it.
        sp.setIntData("id", info.getUserInfo().getId());
        sp.setStringData("account", info.getUserInfo().getAccount());
        sp.setStringData("status", info.getUserInfo().getStatus());
        sp.setStringData("tel", info.getUserInfo().getTel());
        sp.setStringData("type", info.getUserInfo().getType());
        sp.setBooleanData("login", true);
        // commit writes synchronously, so the value is in place before any screen built afterwards
        // reads it.
        app.getSharedPreferences("account", Activity.MODE_PRIVATE).edit().putString("account", phone).commit();
    }

    /**
     * The home screen on the given tab (0 home, 1 order, 2 find, 3 message, 4 mine).
     */
    public static HomeActivity home(int tab) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tab 0 is the screen's default, so no click is needed; another tab is chosen by clicking
        // the indicator child at that index, so tab 2 clicks the third child.
        if (tab != 0) {
            ((ViewGroup) home.findViewById(R.id.view_indicator)).getChildAt(tab).performClick();
        }
        // Running the queued main-thread work attaches the chosen tab's fragment before home is
        // returned.
        idle();
        return home;
    }

    public static Fragment tab(HomeActivity home) {
        // Returns the fragment now in the home frame, which is the tab being shown.
        return home.getSupportFragmentManager().findFragmentById(R.id.mHomeFrame);
    }

    /**
     * The list of the screen's PullRecycler, laid out on a phone-sized screen once its rows have come.
     */
    public static RecyclerView list(View screen, int rows) {
        // The one-slot array lets the lambda set the result, since it can only capture effectively
        // final locals.
        RecyclerView[] list = new RecyclerView[1];
        waitUntil(() -> {
            ViewGroup pull = screen.findViewById(R.id.pullRecycler);
            // The scan keeps the last RecyclerView child of the pull container. A missing
            // container leaves the slot unchanged, and the wait goes on.
            for (int i = 0; pull != null && i < pull.getChildCount(); i++) {
                list[0] = pull.getChildAt(i) instanceof RecyclerView ? (RecyclerView) pull.getChildAt(i) : list[0];
            }
            // The wait needs the exact row count, for example 4 for the find tab, so a list still
            // loading keeps it going.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == rows;
        });
        // Measuring and laying out explicitly at 480 by 4000 makes the RecyclerView bind row
        // views, so getChildAt(i) can reach rows below the first screenful.
        list[0].measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 480, 4000);
        return list[0];
    }

    /**
     * Taps the row of a ContainerView (Mine, Settings) that carries the label.
     */
    public static void clickRow(View screen, String label) {
        ArrayList<View> found = new ArrayList<>();
        screen.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // The first view whose text matches is used, and get(0) throws when no view carries the
        // label.
        View row = found.get(0);
        // The loop climbs from the matched text to the nearest ancestor with a click listener,
        // which is the row that reacts to a tap.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /**
     * Types the digits on the wallet password keypad that is showing (DialogWalletPassword), also when a dialog shown
     * later (a screen's loading dialog) came and went.
     */
    public static void typeWalletPassword(String digits) {
        Dialog[] keypad = new Dialog[1];
        waitUntil(() -> {
            // Every dialog shown so far is scanned, because a loading dialog may come after the
            // keypad; only one that is still showing and holds the key grid counts.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                keypad[0] = dialog.isShowing() && dialog.findViewById(R.id.recycler_view_number) != null ? dialog : keypad[0];
            }
            return keypad[0] != null;
        });
        RecyclerView keys = keypad[0].findViewById(R.id.recycler_view_number);
        // The grid is laid out at 480 by 800 so that its key views are bound and can be found by
        // text.
        keys.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        keys.layout(0, 0, 480, 800);
        for (char digit : digits.toCharArray()) {
            ArrayList<View> found = new ArrayList<>();
            // Each digit is matched by its text and its first match is clicked in order, so
            // "123456" taps 1, 2, 3, 4, 5 and 6.
            keys.findViewsWithText(found, String.valueOf(digit), View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitUntil(BooleanSupplier done) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        // At most 100 rounds of a 100 ms poll followed by idle, so the wait gives up after about
        // ten seconds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            looper.poll(100);
            looper.idle();
        }
        assertTrue("not done in time", done.getAsBoolean());
    }
}
