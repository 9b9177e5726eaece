/*
 * Edits one stop of a delivery (sending, receiving or via point, chosen by the TYPE extra) and
 * hands it back to the caller. The address arrives as a SearchLocation and can be replaced by a
 * result from AddressSearchActivity or by the first AMap location fix after the location button is
 * pressed. Contact name and phone are typed or picked from the phone's contacts. On confirm the
 * field texts are copied into the SearchLocation, which goes back through setResult with the
 * incoming type and index. setUpView must run before setUpData, which writes hints and text into
 * the views it finds.
 */
package com.belredor.deliveryuser.function.bellatroGoods.home;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.entities.SearchLocation;
import com.belredor.deliveryuser.utils.PatternUtils;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.belredor.deliveryuser.widgets.view.DialogNormal;

import java.util.ArrayList;
import java.util.List;

public class AddressInfoActivity extends BaseUserActivity implements View.OnClickListener {
    /**
     * Key used both to receive the incoming SearchLocation and to return the edited one.
     */
    public static final String RESULT_ADDRESS = "RESULT_ADDRESS";
    public static final String EXTRA_TYPE = "TYPE";
    public static final String EXTRA_INDEX = "EXTRA_INDEX";
    /**
     * The three TYPE values pick the labels in setUpData and are echoed back in the result; only
     * the start type makes the phone required.
     */
    public static final int EXTRA_TYPE_START = 1;
    public static final int EXTRA_TYPE_END = 2;
    public static final int EXTRA_TYPE_TJ = 3;
    /**
     * Request code for AddressSearchActivity; the contact picker uses the literal 1347, and
     * onActivityResult tells them apart by these codes.
     */
    public static final int REQUEST_CODE_ADDRESS = 5;
    private static final String TAG = "AddressInfoActivity";
    private EditText etSearch, mhouseNumber, etName, etTel;
    private Button btConfirm;
    private ImageButton ibtLocation, ibtTXL;
    /**
     * nType and mActivityType both read the TYPE extra with the same default. nType drives labels
     * and the result; mActivityType is forwarded to the search screen.
     */
    private int nType, nIndex, mActivityType;
    private DialogNormal dialogNormal;
    private ListView lvPhone;
    private List<String> phoneNums;
    private ArrayAdapter<String> adapter;

    private LatLonPoint latLng;
    private SearchLocation address;
    private String strType;
    private String mShortAddress;
    /* location */
    private GeocodeSearch geocoderSearch;
    private AMapLocationClient mLocClient;

    /**
     * Gates the location listener: only the first fix after this is set to true is applied, and
     * later fixes are ignored until the location button is pressed again.
     */
    boolean isFirstLoc = true; // 是否首次定位

    @Override
    protected void setUpContentView() {
        mActivityType = getIntent().getIntExtra(EXTRA_TYPE, EXTRA_TYPE_START);
        // For the receiving type the search screen opens at once, before the layout is set; its
        // pick comes back through onActivityResult with REQUEST_CODE_ADDRESS.
        if (mActivityType == EXTRA_TYPE_END) {
            //收货地址直接进入搜索
            Intent intent = new Intent(this, AddressSearchActivity.class);
            intent.putExtra(EXTRA_TYPE, EXTRA_TYPE_END);
            startActivityForResult(intent, REQUEST_CODE_ADDRESS);
        }
        setContentView(R.layout.activity_address_info, R.string.AddressInfoTitle);
    }

    @Override
    protected void setUpView() {
        etSearch = (EditText) findViewById(R.id.et_search);
        mhouseNumber = (EditText) findViewById(R.id.mhouseNumber);
        etName = (EditText) findViewById(R.id.et_name);
        etTel = (EditText) findViewById(R.id.et_tel);
        btConfirm = (Button) findViewById(R.id.bt_confirm);
        ibtLocation = (ImageButton) findViewById(R.id.ibt_location);
        ibtTXL = (ImageButton) findViewById(R.id.ibt_contacts);
        btConfirm.setOnClickListener(this);
        etSearch.setOnClickListener(this);
        ibtTXL.setOnClickListener(this);
        ibtLocation.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        phoneNums = new ArrayList<String>();
        adapter = new ArrayAdapter<String>(this, R.layout.dialog_list_item_left, R.id.tv, phoneNums);
        // The caller must put a SearchLocation under RESULT_ADDRESS; its addressName is read on
        // the next line with no null check.
        address = (SearchLocation) getIntent().getSerializableExtra(RESULT_ADDRESS);
        mShortAddress = address.addressName;
        nType = getIntent().getIntExtra(EXTRA_TYPE, EXTRA_TYPE_START);
        nIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // Each case sets strType, which the confirm toasts reuse; for example, type 1 with no
        // address gives "请定位发货位置".
        switch (nType) {
            case EXTRA_TYPE_START:
                strType = "发货";
                etSearch.setHint("请选择提货地址（必填）");
                etName.setHint("请填写发货人姓名（可不填）");
                etTel.setHint("请填写发货人电话（必填）");
                toolbar_title.setText("发货信息");
                break;
            case EXTRA_TYPE_END:
                strType = "收货";
                etSearch.setHint("请选择收货地址（必填）");
                etName.setHint("请填写收货人姓名（可不填）");
                etTel.setHint("请输入收货人电话（可不填）");
                toolbar_title.setText("收货信息");
                etSearch.setText(mShortAddress);
                break;
            case EXTRA_TYPE_TJ:
                strType = "途径";
                etSearch.setHint("请选择途径地址（必填）");
                etName.setHint("请填写途经联系人姓名（可不填）");
                etTel.setHint("请填写途经联系人联系方式（可不填）");
                toolbar_title.setText("途经信息");
                break;
        }
        etTel.setText(address.tel);
        // A contact name that is empty or contains the text "null" is shown as blank, so a stored
        // value such as "null" never appears in the field.
        if (StringUtil.isEmpty(address.contactor) || address.contactor.contains("null")) {
            etName.setText("");
        } else {
            etName.setText(address.contactor);
        }
        mhouseNumber.setText(address.customAddress);
        etSearch.setText(mShortAddress);

        //location client
        mLocClient = new AMapLocationClient(getApplicationContext());
        mLocClient.setLocationListener(new MyLocationListenner());
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // 使用高精度模式定位
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(false);
        // 设置网络请求超时时间
        mOption.setHttpTimeOut(30000);
        // 设置连续定位的定位间隔
        mOption.setInterval(5000);
        // 返回地址信息
        mOption.setNeedAddress(true);
        // 设置是否只定位一次
        mOption.setOnceLocation(false);
        // With setOnceLocation(false) and a 5000 ms interval, the client keeps delivering fixes
        // every five seconds once started; isFirstLoc limits which ones are applied.
        mOption.setOnceLocationLatest(false);
        // 设置定位使用的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        // 关闭传感器
        mOption.setSensorEnable(false);
        // 开启WIFI扫描
        mOption.setWifiScan(true);
        // 开启缓存机制
        mOption.setLocationCacheEnable(true);
        mLocClient.setLocationOption(mOption);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_confirm:// 确定
                // Checks run in order and stop at the first failure: first a missing address or
                // empty search text, then an empty phone for the sending type only, then a
                // non-empty phone that PatternUtils.isPhone rejects. For the receiving type, an
                // empty phone passes and is returned empty.
                if (address == null || StringUtil.isEmpty(etSearch.getText().toString().trim())) {
                    ToastUtils.showToastShort(AddressInfoActivity.this, "请定位" + strType + "位置");
                    break;
                }
                String strTJ = etTel.getText().toString().trim();
                if (TextUtils.isEmpty(strTJ) && strType.equals("发货")) {
                    ToastUtils.showToastShort(AddressInfoActivity.this, "请输入" + strType + "人联系方式");
                    break;
                }
                if (!StringUtil.isEmpty(strTJ) && !PatternUtils.isPhone(strTJ)) {// 判断手机号码是否正确
                    ToastUtils.showToastShort(AddressInfoActivity.this, "请输入正确的手机号码");
                    break;
                }

                // Contact, phone and house number are always taken from the fields, so replacing
                // address with a search or location result earlier does not lose what was typed.
                address.tel = strTJ;
                address.contactor = etName.getText().toString().trim();
                address.customAddress = mhouseNumber.getText().toString().trim();
                LogUtil.d(TAG, "address: lat-" + address.toString());
                Intent intent = new Intent();
                // Besides the SearchLocation, the visible search text is returned separately as
                // short_address, and type and index are passed back unchanged from the incoming
                // extras.
                intent.putExtra("short_address", etSearch.getText().toString());
                intent.putExtra(RESULT_ADDRESS, address);
                intent.putExtra(EXTRA_TYPE, nType);
                intent.putExtra(EXTRA_INDEX, nIndex);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ibt_location:
                //启动定位
                mLocClient.startLocation();
                // Re-arms the gate so the next fix delivered to MyLocationListenner replaces
                // address.
                isFirstLoc = true;
                break;
            case R.id.et_search:// 搜索地址
                Intent intent2 = new Intent(this, AddressSearchActivity.class);
                // Forwards mActivityType, which comes from the same extra as nType.
                intent2.putExtra(EXTRA_TYPE, mActivityType);
                startActivityForResult(intent2, REQUEST_CODE_ADDRESS);
                break;
            case R.id.ibt_contacts: // 选择联系人电话
                // The permission request does not wait for the user's answer, so the picker opens
                // straight away. A denied read then shows up as a toast in
                // onActivityResult.
                getPermission();
                Intent intent1 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent1, 1347);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_ADDRESS && resultCode == RESULT_OK) {
            // The search result replaces the whole SearchLocation and is read from the
            // RESULT_POIINFO extra, not RESULT_ADDRESS.
            address = ((SearchLocation) data.getSerializableExtra("RESULT_POIINFO"));
            LogUtil.d(TAG, "REQUEST_CODE_ADDRESS: " + address.lat + "  " + address.lng);
            mShortAddress = address.addressName;
            etSearch.setText(mShortAddress);
        }
        if (requestCode == 1347 && resultCode == RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            //游标
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            //如果拒绝授权读取联系人，cursor为null，直接提示拒绝
            if (cursor == null || cursor.getCount() < 1) {
                Toast.makeText(AddressInfoActivity.this, "您已拒绝获取联系人，请先开启此功能权限", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reads the first row of the picked contact; the check above ensured there is at least
            // one.
            cursor.moveToFirst();
            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            // The phone table is only queried when READ_CONTACTS is granted; otherwise the method
            // returns with name and phone fields unchanged.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(AddressInfoActivity.this, "您已拒绝获取联系人，请先开启此功能权限", Toast.LENGTH_SHORT).show();
                return;
            }
            // Selects every phone row whose CONTACT_ID equals the picked contact's _ID, passed as
            // a bound argument.
            Cursor phone = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            etName.setText(username);

            // phoneNums backs the dialog's adapter, so clearing and refilling it here replaces the
            // list that is shown.
            phoneNums.clear();
            while (phone.moveToNext()) {
                String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Normalises each number: spaces and dashes are removed first, then every "+86";
                // for example, "+86 139-1234-5678" becomes "13912345678".
                usernumber = usernumber.replace(" ", "");
                usernumber = usernumber.replace("-", "");
                usernumber = usernumber.replace("+86", "");
                phoneNums.add(usernumber);
            }
            phone.close();

            // One number fills the phone field directly and several open a list to choose from.
            // With none the phone field stays as it was, though the name has already been set.
            if (phoneNums.size() == 1) {
                etTel.setText(phoneNums.get(0));
            } else if (phoneNums.size() > 1) {
                // The dialog and its list are built once and reused; later picks only refresh the
                // adapter before showing it.
                if (dialogNormal == null) {
                    dialogNormal = new DialogNormal(this, R.layout.phone_list);
                    lvPhone = (ListView) dialogNormal.findViewById(R.id.lv);
                    lvPhone.setAdapter(adapter);
                    lvPhone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            // arg2 is the tapped row's position, which indexes phoneNums directly
                            // because the adapter displays that list.
                            etTel.setText(phoneNums.get(arg2));
                            dialogNormal.dismiss();
                        }
                    });
                }
                adapter.notifyDataSetChanged();
                dialogNormal.show();
            }

        }
        // The early returns in the contact branch above skip this call.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Requests READ_CONTACTS only on API 23 and later when it is not yet granted, with request
     * code 0. It returns at once without waiting for the user's answer.
     */
    public void getPermission() {
        //未授权时申请读取联系人权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops continuous location and releases the client; the null check covers teardown before
        // setUpData created it.
        if (mLocClient != null) {
            mLocClient.stopLocation();
            mLocClient.onDestroy();
        }
        super.onDestroy();
    }

    public class MyLocationListenner implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (isFirstLoc) {
                // The flag is cleared before the null check, so a null fix also uses up the
                // one-shot: it shows a failure toast and later fixes are ignored until the button
                // is pressed again.
                isFirstLoc = false;
                if (location != null) {
                    // A new SearchLocation replaces the previous one with city, address,
                    // coordinates and POI name. tel, contactor and customAddress are not set here;
                    // confirm reads them from the fields.
                    address = new SearchLocation();
                    address.city = location.getCity();
                    address.address = location.getAddress();
                    address.lat = location.getLatitude();
                    address.lng = location.getLongitude();
                    etSearch.setText(location.getPoiName());
                    address.addressName = location.getPoiName();
                } else {
                    ToastUtils.showToastShort(AddressInfoActivity.this, "定位失败");
                }
            }
        }

        /**
         * Only clears isFirstLoc, so no fix is applied after this call until the location button
         * is pressed again.
         */
        public void onReceivePoi(AMapLocation poiLocation) {
            isFirstLoc = false;
        }
    }
}
