/*
 * Lets the user fill in one delivery stop of type EXTRA_TYPE_START, EXTRA_TYPE_END or
 * EXTRA_TYPE_TJ with an address, detail address, contact name and phone, then returns it to the
 * caller as a SearchLocation. The address can come from the incoming RESULT_ADDRESS extra, from
 * AddressSearchActivity through onActivityResult, or from a Baidu location fix handled by the
 * inner listener. All three write the shared address field, which the confirm button completes
 * from the form and returns. The contacts button picks a phone contact, and onActivityResult fills
 * the name and number. The caller gets back the TYPE and EXTRA_INDEX it sent, so it can tell which
 * stop was edited.
 */
package com.belredor.deliveryuser.ui.usecar;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.model.SearchLocation;
import com.belredor.deliveryuser.ui.common.Init;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.StringUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.view.DialogNormal;

import java.util.ArrayList;
import java.util.List;

public class AddressInfoActivity extends BaseActivity implements Init {
	public static final String	EXTRA_TYPE			= "TYPE";
	public static final int		EXTRA_TYPE_START	= 1;
	public static final int		EXTRA_TYPE_END		= 2;
	public static final int		EXTRA_TYPE_TJ		= 3;
	public static final String	EXTRA_INDEX			= "EXTRA_INDEX";
	/**
	 * Request code for AddressSearchActivity; its pick comes back under the "RESULT_POIINFO" key,
	 * not RESULT_ADDRESS.
	 */
	public static final int		REQUEST_CODE_ADDRESS = 5;
	/**
	 * Key for both the stop passed in by the caller and the stop returned on confirm.
	 */
	public static final String RESULT_ADDRESS = "RESULT_ADDRESS";

	/**
	 * Working copy of the stop. A location fix or a search pick replaces it; confirm fills it in
	 * place. If it is null at confirm time, the user is asked to locate first.
	 */
	private SearchLocation address;

	private int nType, nIndex;
	private ImageButton	ibtLocation, ibtTXL;
	private Button btConfirm;
	private EditText etSearch, etXXDZ , etName, etTel;
	private DialogNormal dialogNormal;
	private ListView lvPhone;
	private ArrayAdapter<String> adapter;
	private List<String> phoneNums;
	private String strType;
	
	private LocationClient mLocClient;
	/**
	 * Only the first fix after each location-button press is applied. The client keeps reporting
	 * every 1000 ms until it is stopped, and later fixes are ignored.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// For EXTRA_TYPE_END the search screen opens immediately, so the user starts by picking an
		// address; that pick arrives in onActivityResult.
		int type = getIntent().getIntExtra(EXTRA_TYPE, EXTRA_TYPE_START);
		if (type == EXTRA_TYPE_END) {
			Intent intent = new Intent(activity, AddressSearchActivity.class);
			startActivityForResult(intent, REQUEST_CODE_ADDRESS);
		}
		
		addContentView(R.layout.address_info_activity);
		
		initViews();
		initData();
	}

	@Override
	public void initViews() {
		etSearch = (EditText) findViewById(R.id.et_search);
		etXXDZ = (EditText) findViewById(R.id.et_bcdz);
		etName = (EditText)findViewById(R.id.et_name);
		etTel = (EditText)findViewById(R.id.et_tel);
		btConfirm = (Button)findViewById(R.id.bt_confirm);
		ibtLocation = (ImageButton) findViewById(R.id.ibt_location);
		ibtTXL = (ImageButton)findViewById(R.id.ibt_contacts);

		setListener();
	}

	@Override
	public void setListener() {
		btConfirm.setOnClickListener(this);
		etSearch.setOnClickListener(this);
		ibtTXL.setOnClickListener(this);
		ibtLocation.setOnClickListener(this);
	}

	@Override
	public void initData() {
		phoneNums = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(activity, R.layout.dialog_list_item_left, R.id.tv, phoneNums);
		
		// Every prefill step below reads from this object.
		address = (SearchLocation) getIntent().getSerializableExtra(RESULT_ADDRESS);
		nType = getIntent().getIntExtra(EXTRA_TYPE, EXTRA_TYPE_START);
		nIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
		// The type sets strType, which is used in toasts and in confirm's check on whether a phone
		// number is required, plus the hints and the title.
		switch (nType) {
		case EXTRA_TYPE_START:
			strType = "发货";
			etSearch.setHint("请选择提货地址（必填）");
			etName.setHint("请填写发货人姓名（非必填）");
			etTel.setHint("请填写发货人电话（必填）");
			tvTitle.setText("发货信息");
			break;
		case EXTRA_TYPE_END:
			strType = "收货";
			etSearch.setHint("请选择收货地址（必填）");
			etName.setHint("请填写收货人姓名（非必填）");
			etTel.setHint("请输入收货人电话（非必填）");
			tvTitle.setText("收货信息");
			etSearch.setText(address.name);
			break;
		case EXTRA_TYPE_TJ:
			strType = "途径";
			etSearch.setHint("请选择途径地址（必填）");
			etName.setHint("请填写途经联系人姓名（非必填）");
			etTel.setHint("请填写途经联系人联系方式（必填）");
			tvTitle.setText("途经信息");
			break;
		default:
			break;
		}
		
		etTel.setText(address.strContectPhone);
		
		// A blank name, or any name containing the text "null", shows as an empty field.
		if (StringUtil.isEmpty(address.strContectName) || address.strContectName.contains("null")) {
			etName.setText("");
		} else {
			etName.setText(address.strContectName);
		}
		
		etXXDZ.setText(address.strXXDZ);
		etSearch.setText(address.name);
		
		// The client is configured here but only started by the location button. It reports bd09ll
		// coordinates once a second, with address text, so getAddrStr and getCity are filled.
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps

		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
         
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Called on every report, including the repeated ones after the first fix.
			dismissLoading();
			if (isFirstLoc) {
				isFirstLoc = false;
				if (location != null) {
					etSearch.setText(location.getAddrStr());
					// A fresh object replaces the old one, so the contact name and phone it held
					// are dropped. The form fields still show them, and confirm copies them back
					// in.
					address = new SearchLocation();
					address.city = location.getCity();
					address.address = location.getAddrStr();
					address.lat = location.getLatitude();
					address.lng = location.getLongitude();
					address.name = location.getAddrStr();
				} else {
					ToastUtil.showToastShort(activity, "定位失败");
				}
			}
		}

		/**
		 * A POI callback also closes the first-fix window.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
			isFirstLoc = false;
			dismissLoading();
		}
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
		case R.id.bt_confirm:
			if (address == null) {
				ToastUtil.showToastShort(activity, "请定位" + strType + "位置");
				return;
			}
			// The phone is required and must pass PatternUtil.isPhone unless strType is "收货"
			// (EXTRA_TYPE_END). For that type, any text, including empty text, is stored as is.
			String strTJ = etTel.getText().toString().trim();
			if (TextUtils.isEmpty(strTJ) && !strType.equals("收货")) {
				ToastUtil.showToastShort(activity, "请输入" + strType + "人联系方式");
				return;
			} else if (!PatternUtil.isPhone(strTJ) && !strType.equals("收货")) {
				ToastUtil.showToastShort(activity, "请输入正确的手机号码");
				return;
			} else {
				address.strContectPhone = strTJ;
			}
			
			address.strXXDZ = etXXDZ.getText().toString().trim();
			address.strContectName = etName.getText().toString().trim();
			// Echoing nType and nIndex back lets the caller put the stop in the right slot.
			Intent intent = new Intent();
			intent.putExtra(RESULT_ADDRESS, address);
			intent.putExtra(EXTRA_TYPE, nType);
			intent.putExtra(EXTRA_INDEX, nIndex);
			setResult(RESULT_OK, intent);
			doFinish();
			break;
		case R.id.et_search:
			Intent intent2 = new Intent(activity, AddressSearchActivity.class);
			startActivityForResult(intent2, REQUEST_CODE_ADDRESS);
			break;
		case R.id.ibt_contacts:
			Intent intent4 = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);  
			startActivityForResult(intent4, 1347);
			break;
		case R.id.ibt_location:
			// Re-arms the flag, so this press applies exactly one new fix.
			mLocClient.start();
			isFirstLoc = true;
			showLoading("定位中...");
			break;
		default:
			break;
		}
        // After the local cases, the click still goes to BaseActivity.
        super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQUEST_CODE_ADDRESS && resultCode == RESULT_OK) {
			// The search pick replaces the whole address, including the coordinates.
			address = (SearchLocation) intent
					.getSerializableExtra("RESULT_POIINFO");
			etSearch.setText(address.name);
		}
		
		// 1347 is the request code used by the contacts button.
		if (requestCode == 1347 && resultCode == RESULT_OK) {
			ContentResolver reContentResolverol = getContentResolver();
			Uri contactData = intent.getData();
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			// A null or empty cursor is reported to the user as refused contacts permission.
			if (cursor == null || cursor.getCount() < 1) {
				Toast.makeText(this, "您已拒绝获取联系人，请先开启此功能权限",
						Toast.LENGTH_SHORT).show();
				return;
			}
			cursor.moveToFirst();
			String username = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
			String contactId = cursor.getString(cursor.getColumnIndex(PhoneLookup._ID));
			// Fetches every phone row that belongs to the picked contact's id.
			Cursor phone = reContentResolverol.query(Phone.CONTENT_URI, null,
					Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
			// The name field is overwritten even when no numbers are found.
			etName.setText(username);
			phoneNums.clear();
			while (phone.moveToNext()) {
				String usernumber = phone.getString(phone
						.getColumnIndex(Phone.NUMBER));
				// Strips spaces, dashes and the +86 prefix. For example, "+86 12-34 56" becomes
				// "123456".
				usernumber = usernumber.replace(" ", "").replace("-", "").replace("+86", "");
				phoneNums.add(usernumber);
			}
			phone.close();
			// One number fills the field directly, several numbers open a choice dialog, and none
			// leaves the phone field unchanged.
			if (phoneNums.size() == 1) {
				etTel.setText(phoneNums.get(0));
			} else if (phoneNums.size() > 1) {
				// The dialog is built once and reused. Its adapter wraps phoneNums itself, so
				// refilling the list and calling notifyDataSetChanged refreshes it.
				if (dialogNormal == null) {
					dialogNormal = new DialogNormal(activity, R.layout.phone_list);
					lvPhone = (ListView) dialogNormal.findViewById(R.id.lv);
					lvPhone.setAdapter(adapter);
					lvPhone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The clicked row's position indexes straight into phoneNums.
							etTel.setText(phoneNums.get(position));
							dialogNormal.dismiss();
						}
					});
				}
				adapter.notifyDataSetChanged();
				dialogNormal.show();
			}
		}
		
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		// Stopping the client ends the once-a-second reports.
		if (mLocClient != null)
			mLocClient.stop();

		super.onDestroy();
	}
}
