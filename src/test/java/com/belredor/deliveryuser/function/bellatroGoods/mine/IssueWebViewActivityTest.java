/*
 * Covers IssueWebViewActivity and the address pickers around the order form. G28 opens the
 * common-questions page from the home screen and drives its JavaScript bridge to start a WeChat
 * recharge and to close the page. G10 fills the order form's loading place through the address
 * search, the device contacts and hand-passed activity results. It then sets the server flag so
 * the receiving place comes from the H5 map page. AddressBook answers contact queries, form()
 * opens a fresh order form, and open() builds the activity named by an intent started for a
 * result.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.BaseAPI;
import com.belredor.deliveryuser.function.bellatroGoods.GoodsUser;
import com.belredor.deliveryuser.function.bellatroGoods.HomeActivity;
import com.belredor.deliveryuser.function.bellatroGoods.home.AddressInfoActivity;
import com.belredor.deliveryuser.function.bellatroGoods.home.AddressSearchActivity;
import com.belredor.deliveryuser.function.bellatroGoods.home.ImmediatelyCarActivity;
import com.belredor.deliveryuser.server.DeliveryServer;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IssueWebViewActivityTest {
    private static final String PHONE = "13800000281";
    private DeliveryServer server;

    @Before
    public void startServer() {
        server = DeliveryServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void G28_commonQuestions() {
        GoodsUser.logIn(server, PHONE);
        HomeActivity home = GoodsUser.home(4);
        GoodsUser.clickRow(home.getWindow().getDecorView(), "常见问题");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(IssueWebViewActivity.class.getName(), open.getComponent().getClassName());
        IssueWebViewActivity page = Robolectric.buildActivity(IssueWebViewActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // The questions page loads from BaseAPI.newUrl plus a fixed path.
        assertEquals(BaseAPI.newUrl + "question/question.html", shadowOf(web).getLastLoadedUrl());

        // the page asks the app to recharge 100 yuan by WeChat: a prepay is made and handed to WeChat
        ((IssueWebViewActivity.JavaScript) shadowOf(web).getJavascriptInterface("android")).JSToAPP(PHONE, "100");
        SPHelperUtils sp = SPHelperUtils.make(page);
        // The recharge is asynchronous; the prepay id appears in shared preferences once the
        // server has answered, and the server keeps each recharge's phone and amount keyed by that
        // id.
        GoodsUser.waitUntil(() -> !sp.getStringData("prepayid", "").isEmpty());
        assertArrayEquals(new String[]{PHONE, "100"}, server.find.recharges.get(sp.getStringData("prepayid", "")));

        // the page's back button closes it
        ((IssueWebViewActivity.JavaScript) shadowOf(web).getJavascriptInterface("Android")).backToApp();
        // backToApp finishes the activity, so isFinishing is already true when the call returns.
        assertTrue(page.isFinishing());
    }

    /**
     * The device's address book as the contacts app answers it: contact 7, 张三, with one mobile number.
     */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone queries carry the contact id as their first selection argument, and only
            // contact 7 gets a number. It is written with a country prefix, spaces and dashes; the
            // form later shows it as 13912345678.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ("7".equals(args[0])) {
                    phones.addRow(new Object[]{"+86 139-1234-5678"});
                }
                return phones;
            }
            // Any other URI is answered as a contact lookup: the id is parsed from the URI's last
            // segment and returned with the fixed display name, so every such query yields one
            // row.
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            contact.addRow(new Object[]{ContentUris.parseId(uri), "张三"});
            return contact;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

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
     * The order form of the home list's second car type.
     */
    private ImmediatelyCarActivity form() {
        // Each call builds a new home screen, waits for one row per car type, taps row 1, and
        // builds the form from the intent that the tap started. GoodsUser.idle runs before
        // returning, so work the form queued while starting is processed.
        HomeActivity home = GoodsUser.home(0);
        GoodsUser.list(home.getWindow().getDecorView(), server.goods.carTypes().size()).getChildAt(1).performClick();
        ImmediatelyCarActivity form = Robolectric.buildActivity(ImmediatelyCarActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        GoodsUser.idle();
        return form;
    }

    /**
     * Starting for a result also queues the intent among the plain started activities; it is taken
     * off here so later getNextStartedActivity calls on the same activity do not return it. The
     * target class is then checked, and the activity is built from the intent.
     */
    private static <T extends Activity> T open(Class<T> type, Activity from, ShadowActivity.IntentForResult started) {
        shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    @Test
    public void G10_pickAddressesBySearchContactsAndMap() {
        GoodsUser.logIn(server, PHONE);
        // Registering the provider under the contacts authority routes the app's contact queries
        // to AddressBook.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(121.49);
        here.setLatitude(31.24);
        // The network provider is enabled and a location with the current time is simulated, so
        // the address pages have a position to work from.
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);

        // the loading place: searched by name, the sender taken from the address book
        ImmediatelyCarActivity form = form();
        form.findViewById(R.id.Rlayout_startAddress).performClick();
        ShadowActivity.IntentForResult infoPage = shadowOf(form).getNextStartedActivityForResult();
        AddressInfoActivity info = open(AddressInfoActivity.class, form, infoPage);
        info.findViewById(R.id.et_search).performClick();
        ShadowActivity.IntentForResult searchPage = shadowOf(info).getNextStartedActivityForResult();
        AddressSearchActivity search = open(AddressSearchActivity.class, info, searchPage);
        // Typing waits until the search page has set strCity.
        GoodsUser.waitUntil(() -> search.strCity != null);
        ((EditText) search.findViewById(R.id.act_search)).setText("陆家嘴");
        ListView places = search.findViewById(R.id.mPoiInfoList);
        // The search must yield exactly one place for the typed name before its first item is
        // clicked.
        GoodsUser.waitUntil(() -> places.getAdapter().getCount() == 1);
        places.performItemClick(null, 0, 0);
        // The chosen place is handed back to the info page by hand, as the activity result from
        // the search.
        shadowOf(info).receiveResult(searchPage.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        info.findViewById(R.id.ibt_contacts).performClick();
        // the user allows the contacts read that the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The contacts button must start an ACTION_PICK intent. The answer is the URI of contact
        // 7, which AddressBook resolves to its name and number.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        // Confirming sets the info page's result, which is then passed to the form; the form shows
        // the place and "name(number)" built from the contact.
        info.findViewById(R.id.bt_confirm).performClick();
        shadowOf(form).receiveResult(infoPage.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("陆家嘴", ((TextView) form.findViewById(R.id.text_startAddress)).getText().toString());
        assertEquals("张三(13912345678)", ((TextView) form.findViewById(R.id.text_startContactInformation)).getText().toString());

        // the operators switch address picking to the H5 map: the page hands back the receiving place
        server.goodsOrders.receiveAddressFlag = 2;
        ImmediatelyCarActivity mapForm = form();
        // The form loads the flag asynchronously; its private field is read by reflection until it
        // holds 2, before the address row is tapped.
        GoodsUser.waitUntil(() -> (int) ReflectionHelpers.getField(mapForm, "receiveAddressFlag") == 2);
        mapForm.findViewById(R.id.Rlayout_addAddress).performClick();
        ShadowActivity.IntentForResult mapPage = shadowOf(mapForm).getNextStartedActivityForResult();
        IssueWebViewActivity map = open(IssueWebViewActivity.class, mapForm, mapPage);
        WebView web = map.findViewById(R.id.web_view);
        // The map page's address must start with the H5 map path, followed by the phone as account
        // and type=2.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://delivery.example/h5/addressMap/map.html?account=" + PHONE + "&type=2"));
        ((IssueWebViewActivity.JavaScript) shadowOf(web).getJavascriptInterface("Android")).JSContactToApp(
                "上海市闵行区申贵路1500号", "上海虹桥站", "121.3205", "31.1945", "undefined", "李四", "13800001111");
        // JSContactToApp finishes the page at once. Its result carries the place name (second
        // argument) and the contact, and the form shows both once the result is passed back.
        assertTrue(map.isFinishing());
        shadowOf(mapForm).receiveResult(mapPage.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("上海虹桥站", ((TextView) mapForm.findViewById(R.id.text_addAddress)).getText().toString());
        assertEquals("李四(13800001111)", ((TextView) mapForm.findViewById(R.id.text_addContactInformation)).getText().toString());
        TextView total = mapForm.findViewById(R.id.mAllCostCount);
        // With both places known, the form computes the total cost asynchronously; any non-empty
        // text is accepted.
        GoodsUser.waitUntil(() -> total.getText().length() > 0);
    }
}
