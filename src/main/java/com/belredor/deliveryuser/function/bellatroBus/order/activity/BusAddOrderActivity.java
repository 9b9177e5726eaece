/*
 * Places an order against a quote handed over by the previous screen: it loads the goods source by
 * id, shows its route, goods and vehicle details, and takes the loader's phone number and
 * agreement consent. initComponent calls getUpdateGoodsSource, and on success that stores
 * releaseGoods, runs the deposit check getQueryVip for pay type 1, then fills the views through
 * getParamData. The order button routes on releaseGoods' pay type: 0 goes through getMyWallet,
 * payDialog and checkWalletPwd before getAddOrder; 1 needs isVip from getQueryVip; any other value
 * submits directly. The isRequest flag blocks repeat submissions until a request fails or a path
 * resets it.
 */
package com.belredor.deliveryuser.function.bellatroBus.order.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.CheckUtil;
import com.bellatro.frameworkxutil.util.FenguoUtil;
import com.bellatro.frameworkxutil.util.JsonUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.widgets.dialog.TipsDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.api.bellatroBus.OrderAPI;
import com.belredor.deliveryuser.bean.IsVipData;
import com.belredor.deliveryuser.bean.LineNumber;
import com.belredor.deliveryuser.bean.QuotationList;
import com.belredor.deliveryuser.bean.ReleaseGoodsInfo;
import com.belredor.deliveryuser.bean.WalletInfo;
import com.belredor.deliveryuser.encrypt.AES256Cipher;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.home.activity.GoodsQutationListActivity;
import com.belredor.deliveryuser.function.bellatroBus.home.activity.QutationListActivity;
import com.belredor.deliveryuser.function.bellatroBus.mine.activity.SwtActivity;
import com.belredor.deliveryuser.function.bellatroBus.order.adapter.AddressAdapter;
import com.belredor.deliveryuser.utils.ListViewForScrollView;
import com.belredor.deliveryuser.utils.ProvincesCascade;
import com.belredor.deliveryuser.widgets.view.DialogNormal;
import com.td.macaupay.sdk.macaupay.InitMacauPay;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe：商户平台提交订单
 *
 */
public class BusAddOrderActivity extends FrameActivity implements View.OnClickListener{

	Toolbar toolbar;
	EditText edLoadPhone;
	ImageView ivLoadContact;
	TextView tvStartAddr;
	ListViewForScrollView list;
	TextView tvGoodInfo;
	TextView tvCarType;
	TextView tvCarLenth;
	TextView tvCarTypeShow;
	TextView tvRemarks;
	TextView tvTransFree;
	TextView tvPayType;
	CheckBox cb_order;
	TextView tvOrderAgreement;
	Button orderBtn;
	
	/**
	 * Built lazily the first time a picked contact has several numbers, then reused for later
	 * picks.
	 */
	private DialogNormal dialogNormal;
	private ListView lvPhone;
	/**
	 * Backing list of adapter; it is cleared and refilled on each contact pick, so the reused list
	 * dialog always shows the latest contact's numbers.
	 */
	private ArrayList<String> phoneNums;
	private ArrayAdapter<String> adapter;
	/**
	 * Parallel destination lists read by AddressAdapter; the same index in all three describes one
	 * destination.
	 */
	private List<String> provinceList, cityList, areaList;
	private AddressAdapter addressAdapter;
	/**
	 * Chosen in initComponent from goodsInfo's pay type and invoice flag; onClick appends the
	 * encrypted query parameters to it.
	 */
	private String orderAgreementUrl;
	
	/**
	 * Null until getUpdateGoodsSource succeeds; onResume checks for that before reading it.
	 */
	private ReleaseGoodsInfo.ReleaseGoods releaseGoods;
	/**
	 * Parsed from the "goodsListInfo" JSON extra; its id drives the goods-source request and the
	 * agreement link.
	 */
	private QuotationList.GoodsSourceList goodsInfo;
	private String quoteNo, loadPhone;
	private double quotePrice;
	private long customerId;
	private IsVipData isVipData;//是否开通会员
	/**
	 * True while a new order submission may start; it is set false just before getAddOrder and set
	 * back true on failures and aborted paths.
	 */
	private boolean isRequest=true;
	private Dialog dialog;
	private EditText edWalletPass;
	private InputMethodManager imm;
	private ProvincesCascade pc;
	private String[] destMultProvinceArray = null;
	private String[] destMultCityArray = null;
	private String[] destMultAreaArray = null;
	/**
	 * Must be 0 for the deposit check in onResume and getUpdateGoodsSource to run.
	 */
	private int jumb = 0;
	/**
	 * Set by getQueryVip, and also forced true when no deposit is owed, so pay-type-1 orders may
	 * proceed.
	 */
	private boolean isVip = false;
	
	private TextView tvPayMethod, tvPayAccount;
	private Button subitPayBtn;
	private ImageView ivCancel;
	
	/**
	 * 强制获取上一个页面传递的参数
	 */
	@Override
	protected void receiveDataFromPreActivity() {
		// customerId falls back to 0 when absent; goodsInfo is read from its own JSON string extra
		// rather than from a bundle value.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			quoteNo = bundle.getString("quoteNo");
			quotePrice = bundle.getDouble("quotePrice");
			customerId = bundle.getLong("customerId", 0);
			goodsInfo = JsonUtil.fromJson(getIntent().getStringExtra("goodsListInfo"), QuotationList.GoodsSourceList.class);
		}
	}
	
	/**
	 * Re-runs the deposit check whenever the screen returns, for example from the payment screen
	 * opened by getSerialNumber, but only once releaseGoods has loaded, its pay type is 1 and no
	 * order request is pending.
	 */
	@Override
	protected void onResume() {
		if(null != releaseGoods && isRequest && jumb == 0 
				&& !StringUtil.isEmpty(releaseGoods.getPayType()) 
				&& Integer.parseInt(releaseGoods.getPayType()) == 1){
			getQueryVip();
		}
		super.onResume();
	}

	@Override
	protected void initData() {
		// These lists are handed to AddressAdapter in initComponent and filled in getParamData.
		provinceList = new ArrayList<String>();
		cityList = new ArrayList<String>();
		areaList = new ArrayList<String>();
	}

	@Override
	protected void initComponent() {
		setContentView(R.layout.activity_bus_add_order);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		edLoadPhone = (EditText) findViewById(R.id.edLoadPhone);
		ivLoadContact = (ImageView) findViewById(R.id.ivLoadContact);
		tvStartAddr = (TextView) findViewById(R.id.tvStartAddr);
		list = (ListViewForScrollView) findViewById(R.id.endAddrList);
		tvGoodInfo = (TextView) findViewById(R.id.tvGoodInfo);
		tvCarType = (TextView) findViewById(R.id.tvCarType);
		tvCarLenth = (TextView) findViewById(R.id.tvCarLenth);
		tvCarTypeShow = (TextView) findViewById(R.id.tvCarTypeShow);
		tvRemarks = (TextView) findViewById(R.id.tvRemarks);
		tvTransFree = (TextView) findViewById(R.id.tvTransFree);
		tvPayType = (TextView) findViewById(R.id.tvPayType);
		cb_order = (CheckBox) findViewById(R.id.cb_order);
		tvOrderAgreement = (TextView) findViewById(R.id.tvOrderAgreement);
		orderBtn = (Button) findViewById(R.id.orderBtn);
		
		//初始化toolbar
		setToolbar(toolbar, R.id.tvTitle,getString(R.string.title_activity_add_order));
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		pc = ProvincesCascade.newInstance(this);
		addressAdapter = new AddressAdapter(this, provinceList, cityList, areaList);
		list.setAdapter(addressAdapter);
		
		phoneNums = new ArrayList<String>();
		adapter = new ArrayAdapter<String>(this, R.layout.dialog_list_item_left, phoneNums);
		
		// The fee shown comes straight from the quotePrice extra, not from the loaded goods
		// source.
		tvTransFree.setText("￥" + bellatroUtil.subZeroAndDot(quotePrice));
		// Agreement choice order: pay type 1 picks the transport contract, else invoice flag 1
		// picks the first platform agreement, else the second; onClick repeats the same order for
		// the page title. Integer.parseInt throws on a non-numeric value.
		if(!StringUtil.isEmpty(goodsInfo.getPayType()) && Integer.parseInt(goodsInfo.getPayType()) == 1){
			orderAgreementUrl = "https://logistics.example/front/f/tpl/getContractGoods.act?";
			tvOrderAgreement.setText("《货物运输合同》");
		}else if(!StringUtil.isEmpty(goodsInfo.getIsInvoice()) && Integer.parseInt(goodsInfo.getIsInvoice()) == 1){
			orderAgreementUrl = "https://logistics.example/front/f/tpl/getTplConsignmenAgreement.act?";
			tvOrderAgreement.setText("《货主与甲方平台交易协议》");
		}else{
			orderAgreementUrl = "https://logistics.example/front/f/tpl/getTranServicesArg.act?";
			tvOrderAgreement.setText("《货主与乙方平台交易协议》");
		}
		
		//监听文本框改变
		textChanged();
		// 获取开单页面参数
		getUpdateGoodsSource();
	}

	@Override
	protected void initListener() {
		tvOrderAgreement.setOnClickListener(this);
		orderBtn.setOnClickListener(this);
		ivLoadContact.setOnClickListener(this);
	}
	
	/**
	 * 监听装货人手机号输入，输满11位时收起软键盘
	 */
	private void textChanged() {
		// Hides the keyboard only when the trimmed input is exactly 11 characters long.
		edLoadPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String phone = edLoadPhone.getText().toString().trim();
				if(!StringUtil.isEmpty(phone) && phone.length() == 11){
					imm.hideSoftInputFromWindow(edLoadPhone.getWindowToken(), 0);
				}
			}
		});
	}

	/**
	 * 获取参数作显示
	 */
	private void getParamData(){
		// The start address is resolved from province, city and county ids by pc at level 3.
		tvStartAddr.setText(pc.getPositionNameById(releaseGoods.getStartProvince(), releaseGoods.getStartCity(), releaseGoods.getStartCounty(), 3));
		// A comma in the end province marks several destinations; the city and county strings must
		// split into at least as many parts.
		if(!StringUtil.isEmpty(releaseGoods.getEndMultProvince()) && releaseGoods.getEndMultProvince().contains(",")){
			destMultProvinceArray = releaseGoods.getEndMultProvince().split(",");
			destMultCityArray = releaseGoods.getEndMultCity().split(",");
			destMultAreaArray = releaseGoods.getEndMultCounty().split(",");
			
			// Walks from the last index down, so destinations show reversed: provinces "p1,p2"
			// give provinceList [p2, p1].
			for (int i = destMultProvinceArray.length - 1; i >= 0; i--) {
				provinceList.add(destMultProvinceArray[i]);
				cityList.add(destMultCityArray[i]);
				areaList.add(destMultAreaArray[i]);
				addressAdapter.notifyDataSetChanged();
			}
		}else{
			// A single destination uses the separate end fields, turned into strings for the
			// adapter.
			provinceList.add(String.valueOf(releaseGoods.getEndProvince()));
	    	cityList.add(String.valueOf(releaseGoods.getEndCity()));
	    	areaList.add(String.valueOf(releaseGoods.getEndCounty()));
	    	addressAdapter.notifyDataSetChanged();
		}
		
		// Weight and volume are appended as "/…吨" and "/…方" only when greater than zero.
		tvGoodInfo.setText(releaseGoods.getGoodsName() + (releaseGoods.getGoodsWeight() > 0 ? "/" + releaseGoods.getGoodsWeight()+"吨" : "") + (releaseGoods.getGoodsValume() > 0 ? "/" + releaseGoods.getGoodsValume()+"方" :""));//货物详情
		tvCarLenth.setText(releaseGoods.getVehicleLength());
		tvCarType.setText(releaseGoods.getVehicleType());
		// carType 1 shows the whole-vehicle label; every other value shows the shared-vehicle
		// label.
		tvCarTypeShow.setText(releaseGoods.getCarType() == 1 ? "整车" : "拼车");
		tvRemarks.setText(releaseGoods.getRemark());
		// 0 在线支付   1  线下支付
		tvPayType.setVisibility(!StringUtil.isEmpty(releaseGoods.getPayType()) && Integer.parseInt(releaseGoods.getPayType()) == 2 ? View.GONE : View.VISIBLE);
		if(!StringUtil.isEmpty(releaseGoods.getPayType()) && Integer.parseInt(releaseGoods.getPayType()) == 1){
			tvPayType.setText("线下支付");
		}else if(!StringUtil.isEmpty(releaseGoods.getPayType()) && Integer.parseInt(releaseGoods.getPayType()) == 0){
			tvPayType.setText("在线支付");
		}else{
			tvPayType.setVisibility(View.GONE);
		}
		}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivLoadContact:
			// Request code 100 is what onActivityResult matches to handle the picked contact.
			Intent startPhoneIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(startPhoneIntent, 100);
			break;
		case R.id.tvOrderAgreement:
			//使用Get请求添加要传递的参数，可以统一将参数拼接在链接后面。
			String goodsId = "";
			String  agentId= "";
			String consignorId = "";
			try {
				// Each id is AES-encrypted, then URL-encoded; if a step throws, that parameter and
				// the ones after it stay empty and the link opens without them.
				goodsId = "goodsSourceId="+URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(goodsInfo.getId())),"utf-8");
				agentId= "&agentId="+URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(customerId)),"utf-8");
				consignorId= "&consignorId="+URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(preference.getLong("customerId"))),"utf-8");
			}catch (Exception e) {e.printStackTrace();}
			String title = "";
			if(!StringUtil.isEmpty(goodsInfo.getPayType()) && Integer.parseInt(goodsInfo.getPayType()) == 1){
				title = "货物运输合同";
			}else if(!StringUtil.isEmpty(goodsInfo.getIsInvoice()) && Integer.parseInt(goodsInfo.getIsInvoice()) == 1){
				title = "货主与甲方平台交易协议";
			}else{
				title = "货主与乙方平台交易协议";
			}
			// The transport contract (pay type 1) leaves out the consignor parameter; the other
			// agreements include it.
			if(!StringUtil.isEmpty(goodsInfo.getPayType()) && Integer.parseInt(goodsInfo.getPayType()) == 1){
				FenguoUtil.openWebViewActivity(this,title, orderAgreementUrl+goodsId+agentId , "");
			}else{
				FenguoUtil.openWebViewActivity(this,title, orderAgreementUrl+goodsId+agentId+consignorId , "");
			}
			break;
		case R.id.orderBtn:
			// Checks run in order: empty phone, fewer than 11 characters, agreement unticked; only
			// then does payment routing start.
			loadPhone = edLoadPhone.getText().toString().trim();
			if(StringUtil.isEmpty(loadPhone)){
				showToast("请输入装货人手机号码");
			}else if(loadPhone.length() < 11){
				showToast("请输入正确的手机号码");
			}else if(!cb_order.isChecked()){
				showToast("请勾选同意" + tvOrderAgreement.getText().toString());
			}else if(!StringUtil.isEmpty(releaseGoods.getPayType()) && Integer.parseInt(releaseGoods.getPayType()) == 0){
				getMyWallet();
			}else if(isRequest){
				// Pay type 1 submits only when isVip is set; isRequest turns false first, so a
				// second tap shows the "already sent" toast.
				if(!StringUtil.isEmpty(releaseGoods.getPayType()) && Integer.parseInt(releaseGoods.getPayType()) == 1){
					if(isVip){
						isRequest = false;
						getAddOrder(loadPhone);
					}else{
						isRequest = true;
						showToast("需要缴纳保证金才能下单");
					}
				}else{
					isRequest = false;
					getAddOrder(loadPhone);
				}
			}else{
				showToast("请求已发送，请稍后再试");
			}
			break;
		// The cancel icon and submit button of payDialog share this listener.
		case R.id.ivCancel:
			dialog.dismiss();
			break;
		case R.id.subitPayBtn:
			// The trimmed wallet password is verified on the server before the order is placed.
			String walletPsd = edWalletPass.getText().toString().trim();
			if(StringUtil.isEmpty(walletPsd)){
				showToast("请输入钱包密码");
			}else{
				checkWalletPwd(walletPsd);
			}
			break;

		default:
			break;
		}
	}
	
	private void checkWalletPwd(String walletPsd){
		// The loading dialog shows only when the inherited showDialog flag is set.
		if (showDialog)
			showLoadingDialog();
		MineAPI.getInstance().checkWalletPwd(walletPsd, new ReqCallBack<String>() {
			@Override
			public void onReqSuccess(JsonResponse jsonResponse) {
				// On success the pay dialog closes and the order goes out with the loadPhone
				// stored when the button was pressed.
				dialog.dismiss();
				hideLoadingDialog();
				getAddOrder(loadPhone);
			}
			@Override
			public void onReqFailed(String status, String errorMsg) {
				showToast(String.valueOf(errorMsg));
				hideLoadingDialog();
			}
		});
	}
	
	/**
	 * 获取货源参数信息
	*/
	private void getUpdateGoodsSource() {
		showLoadingDialog();
		HomeAPI.getInstance().getUpdateGoodsSource(goodsInfo.getId(), new ReqCallBack<String>() {
			@Override
			public void onReqSuccess(JsonResponse jsonResponse) {
				ReleaseGoodsInfo data = jsonResponse.getData(ReleaseGoodsInfo.class);
				releaseGoods = data.getData();
				// The deposit check starts before getParamData fills the views, and it shows its
				// own loading dialog.
				if(isRequest && jumb == 0 && 
						!StringUtil.isEmpty(releaseGoods.getPayType()) 
						&& Integer.parseInt(releaseGoods.getPayType()) == 1){
					getQueryVip();
				}
				getParamData();
				hideLoadingDialog();
			}
			@Override
			public void onReqFailed(String status, String errorMsg) {
				hideLoadingDialog();
				showRequestToast(String.valueOf(status), String.valueOf(errorMsg));
			}
		});
	}
	

	/**
	 * 提交订单
	 * @param loadPhone
	 */
	private void getAddOrder(String loadPhone){
		showLoadingDialog();
		// An empty string goes as the second argument; quoteNo identifies the quote being ordered.
		OrderAPI.getInstance().getAddOrder(quoteNo,"", loadPhone, new ReqCallBack<String>() {
			@Override
			public void onReqSuccess(JsonResponse jsonResponse) {
				hideLoadingDialog();
				openActivity(BusOrderActivity.class, null);
				// Either list screen may be closed already, and its static reference is then null.
				if (QutationListActivity.activity != null) QutationListActivity.activity.finish();
				if (GoodsQutationListActivity.activity != null) GoodsQutationListActivity.activity.finish();
			}
			@Override
			public void onReqFailed(String status, String errorMsg) {
				// Only failure turns submission back on; on success the screen moves to the order
				// list.
				isRequest = true;
				hideLoadingDialog();
				showRequestToast(String.valueOf(status), String.valueOf(errorMsg));
			}
		});
	}
	
	
	/**
	 * 判断是否缴纳保证金
	 */
	private void getQueryVip() {
		showLoadingDialog();
		OrderAPI.getInstance().getQueryVip(new ReqCallBack<String>() {
			@Override
			public void onReqSuccess(JsonResponse jsonResponse) {
				hideLoadingDialog();
				isVipData = jsonResponse.getData(IsVipData.class);
				// isVip is taken from the server first and may be forced true below.
				isVip = isVipData.isVip();
				// 如果没有开通会员，并且有需要缴纳的保证金，就弹出缴纳保证金的弹窗;否则下单
				if(!isVipData.isVip() && isVipData.getBond() > (int)isVipData.getBalance() && (!StringUtil.isEmpty(releaseGoods.getPayType()) && Integer.parseInt(releaseGoods.getPayType()) == 1)){
					getIsVip(isVipData.getBond());
				}else{
					isVip = true;
				}
			}
			@Override
			public void onReqFailed(String status, String errorMsg) {
				hideLoadingDialog();
				showToast(String.valueOf(errorMsg));
				// A failed check re-enables submission, though isVip keeps its last value.
				isRequest = true;
			}
		});
	}

	/**
	 * 弹出提示框
	 */
	private void showPayHint(String tranFree){
		String content = "您的余额不足，请充值支付运费。有问题请咨询400-0000-000";
		 // onOkClick does nothing; onCancelClick asks for a serial number to pay the shortfall
		 // tranFree.
		 TipsDialog.makeDialog(this, "提示", content, "取消", "去充值",new TipsDialog.onDialogListener() {
			@Override
			public void onOkClick() {}
			@Override
			public void onCancelClick() {
				getSerialNumber(tranFree);
			}
		}).show();
	}
	
	
	private void getIsVip(final int isVipMoney){
		 // The message comes from a string resource with every "X" replaced by the bond amount.
		 TipsDialog.makeDialog(this, "您尚未缴纳保证金", getString(R.string.order_isVip).replaceAll("X", String.valueOf(isVipMoney)), "再等等", "缴纳",new TipsDialog.onDialogListener() {
			@Override
			public void onOkClick() {
				// onOkClick closes this screen without ordering.
				BusAddOrderActivity.this.finish();
			}
			@Override
			public void onCancelClick() {
				// Pays only the missing part: bond 500 with balance 320.8 requests "180".
				if(isVipData.getBond() > (int)isVipData.getBalance()){
					jumb = 0;
					isRequest = true;
					getSerialNumber(String.valueOf(isVipData.getBond()-(int)isVipData.getBalance()));
				}
			}
		}).show();
	}
	
	/**
	 * 读取钱包有没有设置密码
	 */
	private void getMyWallet(){
		if(showDialog)
			showLoadingDialog();
		MineAPI.getInstance().getMyWallet( new ReqCallBack<String>() {
			@Override
			public void onReqSuccess(JsonResponse jsonResponse) {
				WalletInfo walletInfo = jsonResponse.getData(WalletInfo.class);
				// Balance and price are both truncated to int, so quote 150.9 against balance
				// 150.2 compares 150 with 150 and goes on to payment.
				int walletBalance = (int)(walletInfo.getBalance());
				boolean walletPwd = walletInfo.isHasSetPwd();
				if(!walletPwd){
					isRequest = true;
					hideLoadingDialog();
					// Without a wallet password, the password-setup screen opens on top of this
					// one and isRequest is reset.
					openActivityNotClose(WalletPswDialogActivity.class, null);
				}else if((int)quotePrice > walletBalance){
					isRequest = true;
					hideLoadingDialog();
					// The shortfall is passed as text, e.g. price 200 with balance 150 gives "50".
					showPayHint(String.valueOf((int)quotePrice - walletBalance));
				}else{
					payDialog();
					hideLoadingDialog();
				}
			}
			@Override
			public void onReqFailed(String status, String errorMsg) {
				hideLoadingDialog();
				showToast(String.valueOf(errorMsg));
			}
		});
	}
	
	/**
	 * 获取订单号
	 * @param money
	 */
	private void getSerialNumber(final String money){
		if(showDialog)
			showLoadingDialog();
		MineAPI.getInstance().getSerialNumber( money, new ReqCallBack<String>() {
			@Override
			public void onReqSuccess(JsonResponse jsonResponse) {
				hideLoadingDialog();
				LineNumber serialNumber = jsonResponse.getData(LineNumber.class);
				// Goes on only when the response carries an ORDERID.
				if(!CheckUtil.isNull(serialNumber.getORDERID())){
					// The pay SDK's server URL is set from the response URL plus "/RMobPay/"
					// before SwtActivity opens with the serial-number data.
					InitMacauPay.setServerUrl(serialNumber.getURL() + "/RMobPay/");
					SwtActivity.next(BusAddOrderActivity.this,serialNumber);
				}else{
					showToast("订单号获取失败");
				}
			}
			@Override
			public void onReqFailed(String status, String errorMsg) {
				showToast(String.valueOf(errorMsg));
				hideLoadingDialog();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && resultCode == RESULT_OK) {
			ContentResolver contentResolver = getContentResolver();
			Uri contactData = data.getData();
			// An empty or null cursor for the picked contact is treated as denied contact access.
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			if (cursor == null || cursor.getCount() < 1) {
				showToast("您已拒绝获取联系人，请先开启此功能权限");
				return;
			}
			cursor.moveToFirst();
			String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
			String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			// The permission check comes after the name and id are read; if it fails,
			// READ_CONTACTS is requested with code 0 and the user must pick the contact again.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
				showToast("您已拒绝获取联系人，请先开启此功能权限");
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 0);
				return;
			}
			Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
			String usernumber = "";
			// 默认添加装货人和装货人号码
			edLoadPhone.setText(username);
			// 遍历判断所有的联系人信息中有多少手机号
			phoneNums.clear();
			while (phone != null && phone.moveToNext()) {
				// Spaces, dashes and a "+86" prefix are stripped, e.g. "+86 123-4567" becomes
				// "1234567".
				usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "").replace("-", "").replace("+86", "");
				phoneNums.add(usernumber);
			}
			if (phone != null) {
				phone.close();
			}
			// One number fills the field directly; several open the selection list.
			if (phoneNums.size() == 1) {
				edLoadPhone.setText(phoneNums.get(0));
			} else if (phoneNums.size() > 1) {
				if (dialogNormal == null) {
					dialogNormal = new DialogNormal(this, R.layout.phone_list);
					lvPhone = (ListView) dialogNormal.findViewById(R.id.lv);
					lvPhone.setAdapter(adapter);
					// The click handler reads phoneNums when clicked, so the reused dialog picks
					// from the refreshed list.
					lvPhone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							edLoadPhone.setText(phoneNums.get(position));
							dialogNormal.dismiss();
						}
					});
				}
				adapter.notifyDataSetChanged();
				dialogNormal.show();
			}
		}
		// The superclass handles every result, including the one handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void payDialog(){
		// The dialog and its views are rebuilt on every call, so the field references always point
		// to the newest dialog.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_order_pay, null);
		tvPayMethod = (TextView) view.findViewById(R.id.tvPayMethod);
		// Reached only from the online (type 0) path, so this normally shows the online label.
		tvPayMethod.setText("支付方式： "+((!StringUtil.isEmpty(releaseGoods.getPayType()) && Integer.parseInt(releaseGoods.getPayType()) == 1) ? "线下支付" : "在线支付"));
		tvPayAccount = (TextView) view.findViewById(R.id.tvPayAccount);
		tvPayAccount.setText("支付金额： "+bellatroUtil.subZeroAndDot(quotePrice)+"元");
		edWalletPass = (EditText) view.findViewById(R.id.edWalletPass);
		ivCancel = (ImageView) view.findViewById(R.id.ivCancel);
		ivCancel.setOnClickListener(this);
		subitPayBtn = (Button) view.findViewById(R.id.subitPayBtn);
		subitPayBtn.setOnClickListener(this);

		// A full-width bottom dialog that touches outside cannot dismiss; it closes through
		// ivCancel or after the password check succeeds.
		dialog = new Dialog(BusAddOrderActivity.this,R.style.CustomDialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(R.drawable.gray_dialog_bg);
		WindowManager.LayoutParams wml = window.getAttributes();
		wml.width = WindowManager.LayoutParams.MATCH_PARENT;
		wml.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wml.gravity = Gravity.BOTTOM;
		dialog.show();
	}
}
