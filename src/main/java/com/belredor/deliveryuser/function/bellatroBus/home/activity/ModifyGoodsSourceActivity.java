/*
 * Edits an existing goods listing: it loads the record whose id came in the launching intent,
 * fills the form from it, lets the user change places, vehicle, insurance and payment choices,
 * checks the input and sends the update. initComponent binds the views, starts the role and record
 * requests and sets up the adapters and picker fragments, and the record callback fills the form
 * through getUpdateData. Destinations are kept in three parallel string lists of province, city
 * and area codes that are shared with ModifyGoodsAdapter. Picker callbacks write into those lists
 * at listPostion, getTransportLine derives transportType from them, and getDestination joins them
 * into comma strings just before updateGoodsRequest. After a successful update the goods-name and
 * remark histories are written to SharedPreferences, and getGoodsNameList reads the name history
 * back on the next launch.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.FenguoUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.bellatro.frameworkxutil.widgets.dialog.TipsDialog;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.HomeAPI;
import com.belredor.deliveryuser.bean.ReleaseGoodsInfo;
import com.belredor.deliveryuser.encrypt.AES256Cipher;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.order.adapter.GoodsNameAdapter;
import com.belredor.deliveryuser.function.bellatroBus.order.adapter.ModifyGoodsAdapter;
import com.belredor.deliveryuser.function.bellatroBus.order.adapter.RemarkAdapter;
import com.belredor.deliveryuser.function.bellatroBus.order.fragment.PublicSelectCityFragment;
import com.belredor.deliveryuser.function.bellatroBus.order.fragment.SelectCarLengthFragment;
import com.belredor.deliveryuser.function.bellatroBus.order.fragment.SelectCarTypeFragment;
import com.belredor.deliveryuser.utils.ListViewForScrollView;
import com.belredor.deliveryuser.utils.ProvincesCascade;
import com.belredor.deliveryuser.widgets.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ModifyGoodsSourceActivity extends FrameActivity implements View.OnClickListener,SelectCarLengthFragment.OnSelectCarLengthListener,SelectCarTypeFragment.OnSelectCarTypeListener,GoodsNameAdapter.IGoodsNameTypeClickCListener,ModifyGoodsAdapter.IClickButtonListener  ,AdapterView.OnItemClickListener,RemarkAdapter.RemarkClickCListener{

	/**
	 * Supplies the four picker fragments declared in the layout; it is set in initData, so
	 * initViews must run after initData.
	 */
	private FragmentManager fm = null;
	private PublicSelectCityFragment startAddrFragment;
	private PublicSelectCityFragment endAddrFragment;
	private SelectCarLengthFragment carLengthFragment;
	private SelectCarTypeFragment carTypeFragment;
	private  ProvincesCascade pc;

	/**
	 * Start codes from the picker or the loaded record; 0 for city or area means the user stopped
	 * at a coarser level, and checkRquire checks startCity against that.
	 */
	private long startProvince;
	private long startCity;
	private long startArea;

	/**
	 * Holds the most recent destination pick. onSelectListener sets these and getAddEndAddrCode
	 * copies them into the row at listPostion.
	 */
	private long endProvince;
	private long endCity;
	private long endArea = 0;

	/**
	 * These are comma-joined forms of the three destination lists. getDestination builds them and
	 * updateGoodsRequest sends them.
	 */
	private String destMultProvince="";
	private String destMultArea="";
	private String destMultCity="";

	/**
	 * Snapshot of the form text taken by getValue; the validation and the exit checks read these
	 * rather than the views.
	 */
	private String deliveryTime;
	private String startAddr;
	private String goodsName;
	private String goodsType;
	private String weight;
	private String volume;
	private String carLength;
	private String carType;
	private String remark;
	private String goodsPrice;

	private InputMethodManager imm;
	/**
	 * The "yyyy-MM-dd" pattern formats today's date as the default delivery time shown in tvTime.
	 */
	private SimpleDateFormat format = null;
	private Date date = null;
	private boolean isShow;
	/**
	 * These hold the comma-split destination codes from the loaded record. The three arrays are
	 * indexed together, so all three strings must have the same number of items.
	 */
	private String[] destMultProvinceArray = null;
	private String[] destMultCityArray = null;
	private String[] destMultAreaArray = null;
	/**
	 * The three lists are parallel: index i of each list holds the i-th destination's province,
	 * city and area codes as strings, with "0" for an unpicked row.
	 */
	private  List<String> provinceList;
	private  List<String> cityList;
	private  List<String>areaList;
	private long goodsId;
	private ReleaseGoodsInfo.ReleaseGoods releaseGoods;
	/**
	 * Stays -1 until a destination row or the main destination field (row 0) is tapped. It is used
	 * as the index for writes into the three parallel lists.
	 */
	private int listPostion=-1;
	/**
	 * Quick-remark chip text from RemarkAdapter, appended to the typed remark by checkRquire.
	 */
	private String strRemark="";

	/**
	 * Goods-name history shown in the grid; it starts from saved preferences or the resource
	 * array, and GoodsNameAdapter can replace it.
	 */
	private List<String> goodsNameList;
	private GoodsNameAdapter adapter;
	/**
	 * Defaults use the same encoding as onCheckedChangeListener: buyInsuranceMethod is 1 for
	 * self-purchased and 2 for platform insurance, carTypeMethod is 1 for whole vehicle and 2 for
	 * carpooling, payType is 0 online and 1 offline, and isInvoice is 1 or 0.
	 */
	private int buyInsuranceMethod=2;
	private int carTypeMethod=1;
	private int isOftenGoods=0;
	private int payType=0;
	private int isInvoice=1;
	private String version;
	private List<String> remarkList;
	private RemarkAdapter remarkAdapter;
	/**
	 * transportType is 1 or 2 and is set by getTransportLine. insuranceType is 1 when cbAll_risks
	 * was last checked and 2 when cbBasic_risks was.
	 */
	private  int transportType;
	private  int insuranceType;
	private  String tradingRules="https://freight.example/front/f/tpl/getTplTradingRules.act?";
	/**
	 * Set from the getCustRoleId response. It stays 0 if the request fails or the response has no
	 * usable value.
	 */
	private  int customerRoleId = 0;


	// RadioButton
	RadioButton rb_PurchaseInsurance;
	RadioButton rb_platformInsurance;
	RadioButton rbCarpooling;
	RadioButton rbVehicle;
	RadioButton rbOnLinePay;
	RadioButton rbOfflinePay;


	// RadioGroup
	RadioGroup rg_carType;
	RadioGroup rgInsurance;
	RadioGroup rg_PayMethod;

	// Toolbar
	Toolbar toolbar;

	// Textview
	TextView tvTime;
	TextView tvStartPlace;
	TextView tvEndPlace;
	TextView tvGoodsType;
	TextView tvCarType,tvCarLength;
	TextView tv_transportLine;
	TextView tvPublishAgreement;


	// EditText
	EditText edGoodsType;
	EditText edGoodsWeight;
	EditText edGoodsVolume;
	EditText edRemark;
	EditText edGoodsPrice;

	// Layout
	LinearLayout mGoodsInfoLayout;
	RelativeLayout rlInvoice;
	RelativeLayout rl_goodType;

	LinearLayout rl_insurance_type;

	LinearLayout ll_isOrdinary;

	// Button
	Button releaseBtn;

	// ImageView
	ImageView ivPlaceAdd;
	ImageView ivGoodsName;

	// casbox
	CheckBox cbOftenGoods;
	CheckBox cb_publish;
	CheckBox cbAll_risks;
	CheckBox cbBasic_risks;
	CheckBox cbInvoice;


	// Gridveiw
	MyGridView goodsName_gridview;
	MyGridView remark_gridview;

	// ListView
	ListViewForScrollView list;

	/**
	 * It is assigned tvEndPlace in initViews and again on the end_place click, so destination
	 * picks always rewrite the main destination text.
	 */
	private TextView mEndTv;
	private ModifyGoodsAdapter modifyGoodsAdapter;
	/**
	 * The three radio groups share this listener, and it recomputes every derived value from the
	 * current button states whichever group fired. For example, checking rbOfflinePay gives
	 * payType 1 and hides rlInvoice.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
				rl_insurance_type.setVisibility(rb_platformInsurance.isChecked()?View.VISIBLE:View.GONE);
				buyInsuranceMethod= rb_PurchaseInsurance.isChecked()?1:2;
				carTypeMethod= rbCarpooling.isChecked()?2:1;
				payType= rbOnLinePay.isChecked()?0:1;
				rlInvoice.setVisibility(rbOnLinePay.isChecked()?View.VISIBLE:View.GONE);

		}
	};
	/**
	 * Keeps the two insurance checkboxes exclusive and refuses types that the listed goods types
	 * don't allow; a refused box is unchecked again, which fires this listener once more with
	 * isChecked false.
	 */
	private CompoundButton.OnCheckedChangeListener listener =  new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The goods type is read from the view at the moment of the click, so it reflects a
			// type chosen earlier through GoodsTypeActivity.
			String goodsType = tvGoodsType.getText().toString().trim();

			switch (buttonView.getId()) {
				case R.id.cbAll_risks:
					if(goodsType.equals("易碎品")||(goodsType.equals("旧机器设备"))||(goodsType.equals("红木家具"))){
						showToast("您选的货物类型暂不支持购买综合险");
						cbAll_risks.setChecked(false);
					}else {
						// Only checking a box sets insuranceType and clears the other box;
						// unchecking leaves insuranceType unchanged.
						if (isChecked) {
							insuranceType = 1;
							cbBasic_risks.setChecked(false);
						}
					}


					break;
				case R.id.cbBasic_risks:
					if(goodsType.equals("鲜活货物")){
						showToast("您选的货物类型暂不支持购买基本险");
						cbBasic_risks.setChecked(false);
					}else {

						if (isChecked) {
							insuranceType = 2;
							cbAll_risks.setChecked(false);
						}
					}
					break;
			}


		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}


	@Override
	protected void receiveDataFromPreActivity() {
		// Without extras goodsId stays 0, and that value is still sent to getUpdateGoodsSource.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			goodsId = bundle.getLong("goodsId", 0);
		}
	}


	@Override
	protected void initData() {
		// These lists must exist before initComponent, because initViews hands them to the
		// adapters and getGoodsNameList fills goodsNameList.
		provinceList = new  ArrayList<>();
		cityList = new ArrayList<>();
		areaList = new ArrayList<>();
		goodsNameList = new ArrayList<>();
		remarkList = new ArrayList<>();
		fm = this.getSupportFragmentManager();
		format = new SimpleDateFormat("yyyy-MM-dd");
		date = new Date(System.currentTimeMillis());
		// If the package lookup throws, version stays null and is sent that way with the update.
		try {
			version = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (Exception e) {
		}

	}

	@Override
	protected void initComponent() {

		setContentView(R.layout.activity_modify_goods_source);

		rb_PurchaseInsurance = (RadioButton) findViewById(R.id.rb_PurchaseInsurance);
		rb_platformInsurance = (RadioButton) findViewById(R.id.rb_platformInsurance);
		rbCarpooling = (RadioButton) findViewById(R.id.rbCarpooling);
		rbVehicle = (RadioButton) findViewById(R.id.rbVehicle);
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		tvTime = (TextView) findViewById(R.id.delivery_time);

		mGoodsInfoLayout = (LinearLayout) findViewById(R.id.goods_info_layout);

		tvStartPlace = (TextView) findViewById(R.id.start_place);
		tvEndPlace = (TextView) findViewById(R.id.end_place);

		ivPlaceAdd = (ImageView) findViewById(R.id.end_place_add);

		edGoodsType = (EditText) findViewById(R.id.goods_info);

		ivGoodsName = (ImageView) findViewById(R.id.ivGoodsName);

		rl_goodType= (RelativeLayout) findViewById(R.id.rl_goodType);

		tvCarType = (TextView) findViewById(R.id.tvCarType);
		tvCarLength = (TextView) findViewById(R.id.car_length);

		edGoodsWeight = (EditText) findViewById(R.id.edGoodsWeight);
		edGoodsVolume = (EditText) findViewById(R.id.edGoodsVolume);
		edRemark = (EditText) findViewById(R.id.edRemark);
		remark_gridview = (MyGridView) findViewById(R.id.remark_gridview);
		releaseBtn = (Button) findViewById(R.id.releaseBtn);
		goodsName_gridview = (MyGridView) findViewById(R.id.goodsName_gridview);
		list = (ListViewForScrollView) findViewById(R.id.goodsSourceList);
		rg_carType = (RadioGroup) findViewById(R.id.rg_carType);
		rgInsurance = (RadioGroup) findViewById(R.id.rgInsurance);
		rl_insurance_type = (LinearLayout) findViewById(R.id.rl_insurance_type);
		tvGoodsType= (TextView) findViewById(R.id.goods_type);
		cbAll_risks= (CheckBox) findViewById(R.id.cbAll_risks);
		cbBasic_risks= (CheckBox) findViewById(R.id.cbBasic_risks);
		tv_transportLine = (TextView) findViewById(R.id.transport_line);
		edGoodsPrice= (EditText) findViewById(R.id.edGoodsPrice);

		cbOftenGoods=(CheckBox) findViewById(R.id.cbOftenGoods);
		cb_publish=(CheckBox) findViewById(R.id.cb_publish);
		tvPublishAgreement = (TextView) findViewById(R.id.tvPublishAgreement);
		ll_isOrdinary = (LinearLayout) findViewById(R.id.ll_isOrdinary);
		rg_PayMethod = (RadioGroup) findViewById(R.id.rg_PayMethod);
		rbOnLinePay =  (RadioButton) findViewById(R.id.rbOnLinePay);
		rbOfflinePay = (RadioButton) findViewById(R.id.rbOfflinePay);
		cbInvoice = (CheckBox) findViewById(R.id.cbInvoice);
		rlInvoice = (RelativeLayout) findViewById(R.id.rlInvoice);



		setToolbar(toolbar, R.id.tvTitle, getString(R.string.title_activity_modify_goods_source));

		// Both requests are asynchronous and each shows and hides the loading dialog on its own.
		getCustRoleId();
		getGoodsNameList();

		// initViews creates pc and modifyGoodsAdapter, which getUpdateData uses when the record
		// arrives, so it runs before the record is requested.
		initViews();
		getUpdateGoodsSource();
	}

	/**
	 * Wires the three adapters to this activity's callbacks, looks up the picker fragments by
	 * layout id and starts them hidden, and shows today's date as the default delivery time.
	 */
	private  void initViews(){
		pc = ProvincesCascade.newInstance(this);
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The adapter receives the same list object that getGoodsNameList filled, so that list is
		// what the grid shows at first.
		adapter = new GoodsNameAdapter(ModifyGoodsSourceActivity.this, goodsNameList);
		goodsName_gridview.setAdapter(adapter);
		adapter.registerOnClick(this);

		releaseBtn.setText("修改货源");
		remarkAdapter = new RemarkAdapter(this);
		remark_gridview.setAdapter(remarkAdapter);
		remarkAdapter.registerOnClickRemark(this);

		// The adapter shares the three list objects, so direct edits to them appear after
		// notifyDataSetChanged; its click callback can later swap in other lists.
		modifyGoodsAdapter = new ModifyGoodsAdapter(this,provinceList,cityList,areaList);
		list .setAdapter(modifyGoodsAdapter);
		list.setOnItemClickListener(this);
		modifyGoodsAdapter.registerOnClick(this);


		startAddrFragment = (PublicSelectCityFragment) fm.findFragmentById(R.id.fragment_startAddress);
		startAddrFragment.setShow(false);

		endAddrFragment = (PublicSelectCityFragment) fm.findFragmentById(R.id.fragment_endAddress);
		endAddrFragment.setShow(false);

		carLengthFragment = (SelectCarLengthFragment) fm.findFragmentById(R.id.fragment_carLenth);
		carLengthFragment.setShow(false);

		carTypeFragment = (SelectCarTypeFragment) fm.findFragmentById(R.id.fragment_carType);
		carTypeFragment.setShow(false);

		mEndTv=tvEndPlace;
		tvTime.setText(format.format(date));
	}

	/**
	 * Copies the loaded record into the views and state fields. When the record is null it only
	 * adds one row of "0" codes so that the destination list is never empty.
	 */
	private  void getUpdateData(){
		if(releaseGoods!=null) {
			startProvince = releaseGoods.getStartProvince();
			startCity=releaseGoods.getStartCity();
			startArea=releaseGoods.getStartCounty();
			// The name is looked up by the province, city and area codes at level 3.
			tvStartPlace.setText(pc.getPositionNameById(startProvince,startCity, startArea, 3));
			edGoodsType.setText(releaseGoods.getGoodsName());
			// A weight or volume of zero or less leaves the field blank instead of showing 0.
			edGoodsWeight.setText(releaseGoods.getGoodsWeight()>0?(String.valueOf(releaseGoods.getGoodsWeight())):"");
			edGoodsVolume.setText(releaseGoods.getGoodsValume()>0?String.valueOf(releaseGoods.getGoodsValume()):"");
			tvCarType.setText(releaseGoods.getVehicleType());
			tvCarLength.setText(releaseGoods.getVehicleLength());
			buyInsuranceMethod = releaseGoods.getBuyInsuranceMethod();
			// These two radio buttons are in rgInsurance, so checking one fires
			// onCheckedChangeListener, which recomputes buyInsuranceMethod, carTypeMethod and
			// payType from the buttons.
			rb_PurchaseInsurance.setChecked(releaseGoods.getBuyInsuranceMethod() == 1 ?true : false);
			rb_platformInsurance.setChecked(releaseGoods.getBuyInsuranceMethod() == 2 ?true : false);

			rl_insurance_type.setVisibility( rb_platformInsurance.isChecked()?View.VISIBLE:View.GONE);

			edGoodsPrice.setText(String.valueOf(releaseGoods.getGoodsPrice()));
			cbAll_risks.setChecked((releaseGoods.getInsuranceType() == 1 ?true : false));
			cbBasic_risks.setChecked((releaseGoods.getInsuranceType() == 2 ?true : false));
			tv_transportLine.setText((releaseGoods.getTransportType() == 2 ? "新疆/西藏/青海线" : "国内一般输运路线"));
			tvGoodsType.setText(releaseGoods.getGoodsType());

			carTypeMethod = releaseGoods.getCarType();
			rbVehicle.setChecked(releaseGoods.getCarType() == 1?true:false);
			rbCarpooling.setChecked(releaseGoods.getCarType() == 2?true:false);

			// The invoice and pay-type values are numeric strings in the record; each is applied
			// only when non-empty.
			if(!StringUtil.isEmpty( releaseGoods.getIsInvoice())){
				isInvoice= Integer.parseInt(releaseGoods.getIsInvoice());
				cbInvoice.setChecked(Integer.parseInt(releaseGoods.getIsInvoice()) == 1?true:false);
			}
			if(!StringUtil.isEmpty( releaseGoods.getPayType())){
				payType=Integer.parseInt( releaseGoods.getPayType());
				rbOfflinePay.setChecked(Integer.parseInt(releaseGoods.getPayType())==1?true:false);
				rbOnLinePay.setChecked(Integer.parseInt(releaseGoods.getPayType())==0?true:false);
			}

			// This is set again here because the radio changes above may have run before
			// rlInvoice's final state was known; the row is shown only for online pay.
			rlInvoice.setVisibility(rbOnLinePay.isChecked()?View.VISIBLE:View.GONE);

			isOftenGoods=releaseGoods.getIsOftenPublish();
			cbOftenGoods.setChecked(releaseGoods.getIsOftenPublish() == 1?true:false);

			// The record holds several destinations only when the province string contains a
			// comma. For example "a,b" with cities "c,d" and areas "e,f" yields two rows, and the
			// first row's names go into tvEndPlace.
			if(!StringUtil.isEmpty(releaseGoods.getEndMultProvince())&&releaseGoods.getEndMultProvince().contains(",")) {
				destMultProvinceArray = releaseGoods.getEndMultProvince().split(",");
				destMultCityArray = releaseGoods.getEndMultCity().split(",");
				destMultAreaArray = releaseGoods.getEndMultCounty().split(",");
				tvEndPlace.setText(pc.getPositionNameById(StringUtil.toLong(destMultProvinceArray[0]), StringUtil.toLong(destMultCityArray[0]), StringUtil.toLong(destMultAreaArray[0]), 3));


				// endCity ends as the code of the last row with a non-empty city; checkRquire
				// tests only that value.
				for (int i =0; i< destMultProvinceArray.length;i++) {
					provinceList.add(destMultProvinceArray[i]);
					cityList.add(destMultCityArray[i]);
					areaList.add(destMultAreaArray[i]);
					modifyGoodsAdapter.notifyDataSetChanged();

					if(!StringUtil.isEmpty(destMultCityArray[i])){
						endCity=StringUtil.toLong(destMultCityArray[i]);
					}
				}

			}else {
				// A single destination comes from the scalar end fields and becomes row 0.
				provinceList.add(String.valueOf(releaseGoods.getEndProvince()));
				cityList.add(String.valueOf(releaseGoods.getEndCity()));
				areaList.add(String.valueOf(releaseGoods.getEndCounty()));
				modifyGoodsAdapter.notifyDataSetChanged();
				tvEndPlace.setText(pc.getPositionNameById(releaseGoods.getEndProvince(),releaseGoods.getEndCity(),  releaseGoods.getEndCounty(),3));
				endCity=releaseGoods.getEndCity();
			}
			getTransportLine();

			remark = releaseGoods.getRemark();
			edRemark.setText(remark);

		}else {
			// A null record still leaves one placeholder row so that the code reading
			// provinceList.get(0) has an element.
			provinceList.add(String.valueOf(0));
			cityList.add(String.valueOf(0));
			areaList.add(String.valueOf(0));
		}
	}

	@Override
	protected void initListener() {
		tvTime.setOnClickListener(this);
		tvStartPlace.setOnClickListener(this);
		tvEndPlace.setOnClickListener(this);
		ivPlaceAdd.setOnClickListener(this);
		ivGoodsName.setOnClickListener(this);
		tvCarType.setOnClickListener(this);
		tvCarLength.setOnClickListener(this);
		releaseBtn.setOnClickListener(this);

		// One listener serves both city pickers and tells them apart by comparing the fragment it
		// receives.
		startAddrFragment.setOnSelectListener(onSelectListener);
		endAddrFragment.setOnSelectListener(onSelectListener);
		carLengthFragment.setOnSelectCarLenthListener(this);
		carTypeFragment.setOnSelectCarTypeListener(this);

		// All three groups share the listener, so any change re-derives the insurance, car-type
		// and pay values together.
		rg_carType.setOnCheckedChangeListener(onCheckedChangeListener);
		rgInsurance.setOnCheckedChangeListener(onCheckedChangeListener);
		rg_PayMethod.setOnCheckedChangeListener(onCheckedChangeListener);

		cbOftenGoods.setOnClickListener(this);

		tvPublishAgreement.setOnClickListener(this);
		cbInvoice.setOnClickListener(this);

		tvGoodsType.setOnClickListener(this);

		// These checkboxes use change listeners, so programmatic setChecked calls in getUpdateData
		// and onActivityResult also run the goods-type rules.
		cbAll_risks.setOnCheckedChangeListener(listener);
		cbBasic_risks.setOnCheckedChangeListener(listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delivery_time:
			FenguoUtil.openDatePickerDialog(ModifyGoodsSourceActivity.this, tvTime.getText().toString(), tvTime);
			break;
		case R.id.start_place:
			startAddrFragment.toggle();
			break;//起始城市点击事件
		case R.id.end_place:
			mEndTv=tvEndPlace;
			listPostion=0;
			endAddrFragment.toggle();
			break;//结束城市点击事件
		case R.id.end_place_add:
			// At most three destinations are allowed. A new row starts as "0" codes, listPostion
			// points at it, and the picker result overwrites it.
			if (provinceList.size() == 3) {
				showToast("路线数达到最大值");
				return;
			}
			provinceList.add(String.valueOf(0));
			cityList.add(String.valueOf(0));
			areaList.add(String.valueOf(0));
			modifyGoodsAdapter.notifyDataSetChanged();
			listPostion = provinceList.size() - 1;
			endAddrFragment.toggle();
			break;//添加结束地
			case R.id.ivGoodsName:
				// Toggles the history grid; the keyboard is hidden so that it does not cover the
				// grid.
				if(!isShow){
					goodsName_gridview.setVisibility(View.VISIBLE);
					isShow=true;
				}else {
					goodsName_gridview.setVisibility(View.GONE);
					isShow=false;
				}
				imm.hideSoftInputFromWindow(edGoodsType.getWindowToken(), 0);
				break;
		case R.id.tvCarType:
			carTypeFragment.toggle();
			imm.hideSoftInputFromWindow(edGoodsType.getWindowToken(), 0);
			break;//车型点击事件
		case R.id.car_length:
			carLengthFragment.toggle();
			imm.hideSoftInputFromWindow(edGoodsType.getWindowToken(), 0);
			break;//车长点击事件
		// Validation and the update request both run from checkRquire.
		case R.id.releaseBtn:
			checkRquire();

			break;//修改按钮点击事件
		// isOftenGoods and isInvoice follow the checkbox state after each click.
		case R.id.cbOftenGoods:
			if(cbOftenGoods.isChecked()){
				isOftenGoods=1;
			}else {
				isOftenGoods=0;
			}
			break;
		case R.id.tvPublishAgreement:
			String consignorId= "";
			try {
				// The customer id is encrypted, then URL-encoded and added as the consignorId
				// query parameter. If either step throws, the page opens with no parameter.
				consignorId = "consignorId=" + URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(preference.getLong("customerId"))), "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
			FenguoUtil.openWebViewActivity(this, "我要56交易规则", tradingRules + consignorId, "");
			break;
		case R.id.cbInvoice:
			if(cbInvoice.isChecked()){
				isInvoice=1;
			}else {
				isInvoice=0;
			}
			break;
		// Request code 8 is passed, but onActivityResult doesn't check it; any returned intent is
		// read for goodsTypeName.
		case R.id.goods_type:
			startForResult(null, 8, GoodsTypeActivity.class);
			break;
		}
	}

	/**
	 * After a new goods type arrives, it clears the insurance box that the type rules forbid,
	 * using the same name lists as the checkbox listener.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data!=null)
		{
			tvGoodsType.setText(data.getStringExtra("goodsTypeName"));

			String goodsType = tvGoodsType.getText().toString().trim();

			if(goodsType.equals("易碎品")||(goodsType.equals("旧机器设备"))||(goodsType.equals("红木家具"))){
				cbAll_risks.setChecked(false);
			}else if(goodsType.equals("鲜活货物")){
				cbBasic_risks.setChecked(false);
			}

		}

	}

	/**
	 * The toolbar's home button runs the same exit check as the back key in onKeyDown.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getValue();
			// The screen closes without asking only if the start and destination list are empty,
			// the name, car length and car type are blank, and weight or volume is blank;
			// otherwise the leave dialog is shown.
			if (StringUtil.isEmpty(startAddr) &&provinceList.size()<=0&& StringUtil.isEmpty(goodsName) &&(StringUtil.isEmpty(weight)||StringUtil.isEmpty(volume))
					&& StringUtil.isEmpty(carLength) && StringUtil.isEmpty(carType)) {

				ModifyGoodsSourceActivity.this.finish();

			} else {
				compileSaveShow();
			}

			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * "继续" only dismisses the dialog, and "离开" closes the activity without saving.
	 */
	private void compileSaveShow() {
		TipsDialog.makeDialog(this, "提示", "填写数据尚未保存，请先保存数据。", "继续", "离开", new TipsDialog.onDialogListener() {
			@Override
			public void onOkClick() {

			}

			@Override
			public void onCancelClick() {
				ModifyGoodsSourceActivity.this.finish();
			}
		}).show();
	}

	/**
	 * Reads the form and checks the required fields in order, showing a toast for the first
	 * failure only. If all pass, it records an analytics event, joins the destinations and sends
	 * the update.
	 */
	private void checkRquire() {
		getValue();
		String endAddr = tvEndPlace.getText().toString().trim();
		// getValue has just reset remark from edRemark, so the chip text is added once per
		// attempt. For example, "A" and chip "B" give "A,B", and an empty remark gives "B".
		remark=remark+(StringUtil.isEmpty(strRemark)||StringUtil.isEmpty(remark)?strRemark:","+strRemark);

		// Goods price, goods type and an insurance type are required only when platform insurance
		// is chosen. A price that parses to 0 is rejected.
		if (StringUtil.isEmpty(startAddr))
			showToast("请输入始发地");
		else if (StringUtil.isEmpty(goodsName))
			showToast("请选择货物名称");
		else if (StringUtil.isEmpty(weight))
			showToast("请输入货物规格");
		else if (StringUtil.isEmpty(carLength))
			showToast("请选择车长");
		else if (StringUtil.isEmpty(carType))
			showToast("请选择车型");
		else if (StringUtil.isEmpty(goodsPrice)&&rb_platformInsurance.isChecked())
			showToast("请输入货物价值");
		else if (!StringUtil.isEmpty(goodsPrice)&&Integer.parseInt(goodsPrice)==0&&rb_platformInsurance.isChecked())
			showToast("请输入正确的货物价值");
		else if (rb_platformInsurance.isChecked()&&StringUtil.isEmpty(goodsType))
			showToast("请输入选择货物类型");
		else if (rb_platformInsurance.isChecked()&&(!cbAll_risks.isChecked()&&!cbBasic_risks.isChecked()))
			showToast("请输入选择保险险种");
		else if (remark.length() > 40)
			showToast("备注字数超过限制");
		else if (!cb_publish.isChecked())
			showToast("请勾选同意《我要56交易规则》");
		else {
			// A start with city code 0 passes only if the start text is one of the four listed
			// city names; any other province-only start is rejected.
			if (startCity == 0) {
				if (startAddr.equals("北京") || startAddr.equals("上海") || startAddr.equals("重庆") || startAddr.equals("天津")) {

				} else {
					showToast("起始地需选择到市");
					return;
				}
			}
			// endCity reflects the last destination pick or the last row with a non-empty city
			// loaded from the record, not every row.
			if (endCity == 0) {
				if (endAddr.equals("北京") || endAddr.equals("上海") || endAddr.equals("重庆") || endAddr.equals("天津") || mEndTv.equals("北京") || mEndTv.equals("上海") || mEndTv.equals("重庆") || mEndTv.equals("天津")) {

				} else {
					showToast("目的地需选择到市");
					return;
				}
			}
			// getDestination must run before the request so that destMultProvince, destMultCity
			// and destMultArea match the current lists.
			MobclickAgent.onEvent(this,"4");
			getDestination();
			updateGoodsRequest();

		}
	}


	/**
	 * Trimmed text of every form field is copied into the state fields. The validation, the exit
	 * check and the request all read the copies, so this must run before them.
	 */
	private void getValue() {
		deliveryTime = tvTime.getText().toString().trim();
		startAddr = tvStartPlace.getText().toString().trim();
		goodsName = edGoodsType.getText().toString().trim();
		weight=edGoodsWeight.getText().toString().trim();
		volume=edGoodsVolume.getText().toString().trim();
		carLength = tvCarLength.getText().toString().trim();
		carType = tvCarType.getText().toString().trim();
		remark = edRemark.getText().toString().trim();
		goodsPrice=edGoodsPrice.getText().toString().trim();
		goodsType=tvGoodsType.getText().toString().trim();


	}


	/**
	 * Stores the latest destination pick. With one row or none, the list becomes just that pick;
	 * otherwise the row at listPostion is overwritten while it is in range.
	 */
	private void getAddEndAddrCode() {
		if(provinceList.size()<=1)
		{
			provinceList.clear();
			cityList.clear();
			areaList.clear();
			provinceList.add(String.valueOf(endProvince));
			cityList.add(String.valueOf(endCity));
			areaList.add(String.valueOf(endArea));
			modifyGoodsAdapter.notifyDataSetChanged();
		}else if (provinceList.size()>0&&listPostion<=provinceList.size()-1){
			provinceList.set(listPostion,String.valueOf(endProvince));
			cityList.set(listPostion,String.valueOf(endCity));
			areaList.set(listPostion,String.valueOf(endArea));
			modifyGoodsAdapter.notifyDataSetChanged();
		}
		// Runs after every destination change, because a changed province list can change the
		// transport line.
		getTransportLine();
	}


	/**
	 * transportType becomes 2 if the start text names one of the three listed regions or any
	 * destination row has one of the three listed province codes; otherwise it is 1. The label
	 * text changes with it.
	 */
	private void getTransportLine(){
		String startPlace = tvStartPlace.getText().toString().trim();
		if((startPlace.contains("新疆"))||(startPlace.contains("西藏"))||(startPlace.contains("青海"))||(provinceList.contains("650000"))||(provinceList.contains("540000"))||(provinceList.contains("630000"))){
			transportType = 2;
			tv_transportLine.setText("新疆/西藏/青海线");

		}else {
			transportType =1;
			tv_transportLine.setText("国内一般输运路线");
		}

	}

	/**
	 * Fills defaults, applies overrides and sends the update with both the joined destination
	 * strings and row 0 on its own.
	 */
	private void updateGoodsRequest() {
		// An empty weight or volume is sent as "0".
		weight= StringUtil.isEmpty(weight) ?"0":weight;
		volume= StringUtil.isEmpty(volume) ?"0":volume;
		// The goods price is sent as "0" when it is empty or when insurance is self-purchased
		// (buyInsuranceMethod 1).
		goodsPrice=(StringUtil.isEmpty(goodsPrice)|| buyInsuranceMethod == 1 ) ? "0":goodsPrice;
		if(rbOfflinePay.isChecked()){
			isInvoice=0;
		}
		// For role 302, isInvoice and payType are forced to 0 and 2 whatever the form shows; this
		// matches ll_isOrdinary being hidden for that role.
		if(customerRoleId==302){
			isInvoice=0;
			payType=2;
		}
		showLoadingDialog();
		HomeAPI.getInstance().updateGoods(deliveryTime, startProvince, startCity, startArea, destMultProvince, destMultCity, destMultArea, provinceList.get(0), cityList.get(0), areaList.get(0),goodsName, weight, volume, carLength, carType, remark, buyInsuranceMethod,carTypeMethod,goodsPrice,isOftenGoods,payType,isInvoice,version,goodsType,insuranceType,transportType, new ReqCallBack<String>() {
			@Override public void onReqSuccess(JsonResponse jsonResponse) {
				// The histories are saved only after the server accepts the update, and then the
				// screen closes.
				saveGoodsNameList();
				saveRemarkList();
				showToast("修改成功");
				hideLoadingDialog();
				finish();
			}

			@Override public void onReqFailed(String status, String errorMsg) {
				hideLoadingDialog();
				showRequestToast(status, errorMsg);
			}
		});

	}

	/**
	 * Reads data.customerRoleId from the response, stores it in preferences and hides
	 * ll_isOrdinary for role 302. On failure the current customerRoleId, 0 by default, decides the
	 * visibility.
	 */
	private void getCustRoleId(){
		showLoadingDialog();
		HomeAPI.getInstance().getCustRoleId(new ReqCallBack<String>() {
			@Override
			public void onReqSuccess(JsonResponse jsonResponse) {
				try {
					// A parse error is only logged, and the visibility below still runs with
					// whatever role value is set.
					JSONObject json = new JSONObject(jsonResponse.toString());
					JSONObject jsonObjectData = json.getJSONObject("data");
					customerRoleId=jsonObjectData.getInt("customerRoleId");
					preference.putInt("customerRoleId",customerRoleId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				ll_isOrdinary.setVisibility(customerRoleId == 302 ? View.GONE : View.VISIBLE);
				hideLoadingDialog();
			}

			@Override
			public void onReqFailed(String status, String errorMsg) {
				ll_isOrdinary.setVisibility(customerRoleId == 302 ? View.GONE : View.VISIBLE);
				hideLoadingDialog();
			}
		});

	}


	/**
	 * Fetches the record for goodsId. The form is filled in the success callback only, so a failed
	 * fetch leaves the lists empty.
	 */
	private void getUpdateGoodsSource() {
		showLoadingDialog();
		HomeAPI.getInstance().getUpdateGoodsSource(goodsId, new ReqCallBack<String>() {
			@Override public void onReqSuccess(JsonResponse jsonResponse) {
				ReleaseGoodsInfo data =jsonResponse.getData(ReleaseGoodsInfo.class);
				// getData() may return null; getUpdateData then adds one placeholder row.
				releaseGoods=data.getData();
				getUpdateData();
				hideLoadingDialog();
			}
			@Override
			public void onReqFailed(String status, String errorMsg) {
				hideLoadingDialog();
				showRequestToast( String.valueOf(status), String.valueOf(errorMsg));
			}
		});
	}

	@Override
	public void onSelect(SelectCarLengthFragment carLengthFragment, String carlength,
						 String carlengthCode) {
		tvCarLength.setText(carlength);
	}

	@Override
	public void onSelect(SelectCarTypeFragment carTypeFragment, String carType,
						 String cartypeCode) {
		// Any car type containing "不限" is shown as the single label "不限车型".
		tvCarType.setText(carType.contains("不限") ? "不限车型" : carType);
		}


	/**
	 * Handles picks from both city fragments. An entry containing "不限" at position 0 stops the
	 * pick at province level (city and area codes 0) or at city level (area code 0); anything else
	 * is a full pick.
	 */
	private PublicSelectCityFragment.OnSelectListener onSelectListener = new PublicSelectCityFragment.OnSelectListener() {
		@Override
		public void onSelect(PublicSelectCityFragment scf, String provinceName,String provinceCode, String cityName,String cityCode, String areaName, String areaCode,int position,boolean isCheck) {
			// start is the province plus city name and end adds the area name; when the province
			// name equals the city name, the shorter form is shown.
			String start = provinceName + cityName;
			String end = provinceName + cityName + areaName;
			if (startAddrFragment.equals(scf)) {
				// This is a province-level pick: the fragment is hidden and the start city and
				// area codes are zeroed.
				if ((!StringUtil.isEmpty(cityName)) && (cityName.contains("不限"))&&position==0) {

					startAddrFragment.setShow(false);
					tvStartPlace.setText(provinceName);
					startProvince = StringUtil.toLong(provinceCode);
					startCity = 0;
					startArea = 0;
				} else if ((!StringUtil.isEmpty(areaName)) && (areaName.contains("不限"))&&position==0) {
					startAddrFragment.setShow(false);
					tvStartPlace.setText(provinceName.equals(cityName) ? provinceName : start);
					startProvince = StringUtil.toLong(provinceCode);
					startCity = StringUtil.toLong( cityCode);
					startArea=0;

				} else {
					tvStartPlace.setText(provinceName.equals(cityName) ? cityName + areaName : end);
					startProvince = StringUtil.toLong(provinceCode);
					startCity = StringUtil.toLong( cityCode);
					startArea = StringUtil.toLong( areaCode);
				}
				getTransportLine();

				// The start field stays clickable only if a city name came back or the province is
				// one of the four listed city names.
				tvStartPlace.setClickable(!StringUtil.isEmpty(cityName)||provinceName.equals("北京")||provinceName.equals("天津")||provinceName.equals("重庆")||provinceName.equals("上海"));
			}
			else if (endAddrFragment.equals(scf)) {
				// Province-level and city-level destination picks go through getAddEndAddrCode;
				// full picks are written to the lists inline below.
				if ((!StringUtil.isEmpty(cityName)) && (cityName.contains("不限"))&&position==0) {
					endAddrFragment.setShow(false);
					mEndTv.setText(provinceName);
					endProvince = StringUtil.toLong(provinceCode);
					endCity = 0;
					endArea = 0;
					getAddEndAddrCode();
				} else if ((!StringUtil.isEmpty(areaName)) && (areaName.contains("不限"))&&position==0) {
					mEndTv.setText(provinceName.equals(cityName) ? provinceName : start);
					endProvince = StringUtil.toLong(provinceCode);
					endCity = StringUtil.toLong( cityCode);
					endArea=0;
					getAddEndAddrCode();
				} else {
					mEndTv.setText(provinceName.equals(cityName) ? cityName + areaName : end);
					endProvince = StringUtil.toLong(provinceCode);
					endCity = StringUtil.toLong( cityCode);
					endArea = StringUtil.toLong( areaCode);
					// With an area code, the row at listPostion is overwritten when it is in
					// range; if the list is empty and listPostion is 0, the pick becomes the only
					// row.
					if(endArea>0){
						if(provinceList.size()>0&&listPostion<=provinceList.size()-1){
							provinceList.set(listPostion,String.valueOf(endProvince));
							cityList.set(listPostion,String.valueOf(endCity));
							areaList.set(listPostion,String.valueOf(endArea));
							modifyGoodsAdapter.notifyDataSetChanged();
						}else if (listPostion==0&&provinceList.size()==0){
							provinceList.clear();
							cityList.clear();
							areaList.clear();
							provinceList.add(String.valueOf(endProvince));
							cityList.add(String.valueOf(endCity));
							areaList.add(String.valueOf(endArea));
							modifyGoodsAdapter.notifyDataSetChanged();
						}
					}else if((endCity>0&&endArea==0)||isCheck){
						if (endCity>0&&provinceList.size()>0&&listPostion<=provinceList.size()-1){
							provinceList.set(listPostion,String.valueOf(endProvince));
							cityList.set(listPostion,String.valueOf(endCity));
							areaList.set(listPostion,String.valueOf(endArea));
							modifyGoodsAdapter.notifyDataSetChanged();
						}else {
							if (provinceList.size()<=1){
								provinceList.clear();
								cityList.clear();
								areaList.clear();
							}
							provinceList.add(String.valueOf(endProvince));
							cityList.add(String.valueOf(endCity));
							areaList.add(String.valueOf(endArea));
							modifyGoodsAdapter.notifyDataSetChanged();
						}

					}
					getTransportLine();
				}
				// The clickability rule is the same as for the start field, applied to both
				// end-text references.
				tvEndPlace.setClickable(!StringUtil.isEmpty(cityName)||provinceName.equals("北京")||provinceName.equals("天津")||provinceName.equals("重庆")||provinceName.equals("上海"));
				mEndTv.setClickable(!StringUtil.isEmpty(cityName)||provinceName.equals("北京")||provinceName.equals("天津")||provinceName.equals("重庆")||provinceName.equals("上海"));

			}
		}
	};


	/**
	 * Joins each list with commas and drops the trailing comma. For example, rows ("1","3","5")
	 * and ("2","4","6") give "1,2", "3,4" and "5,6"; empty lists give empty strings.
	 */
	private void getDestination() {
		StringBuffer provinceBuf = new StringBuffer();
		StringBuffer cityBuf = new StringBuffer();
		StringBuffer areaBuf = new StringBuffer();

		for (int i=0; i < provinceList.size();i++) {
			String province = provinceList.get(i).toString();
			String city = cityList.get(i).toString();
			String area = areaList.get(i).toString();
			provinceBuf.append(province.concat(","));
			cityBuf.append(city.concat(","));
			areaBuf.append(area.concat(","));

		}
		// The substring is taken only when the buffer is non-empty, so an empty list doesn't cut
		// at index -1.
		destMultProvince = StringUtil.isEmpty(provinceBuf.toString())?provinceBuf.toString():provinceBuf.substring(0, provinceBuf.toString().length()-1);
		destMultCity=StringUtil.isEmpty(cityBuf.toString())?cityBuf.toString():cityBuf.substring(0, cityBuf.toString().length()-1);
		destMultArea=StringUtil.isEmpty(areaBuf.toString())?areaBuf.toString():areaBuf.substring(0, areaBuf.toString().length()-1);

	}

	/**
	 * A tapped name goes into edGoodsType and closes the grid.
	 */
	@Override
	public void onClick(GoodsNameAdapter context, String goodsName,List<String> data) {
		 // The adapter's list replaces goodsNameList, so saveGoodsNameList later writes that list.
		 goodsNameList = data;
		edGoodsType.setText(goodsName);
		goodsName_gridview.setVisibility(View.GONE);
		isShow=false;

	}

	/**
	 * Tapping a destination row sets listPostion to that row so the next picker result overwrites
	 * it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		listPostion = position;
		endAddrFragment.toggle();

	}

	/**
	 * The adapter's lists replace all three references, so later picks, getDestination and the
	 * request use them; the transport line is recomputed for the new rows.
	 */
	@Override
	public void onClick(ModifyGoodsAdapter context, List<String> provinceListData, List<String> cityListData,List<String> areaListData) {
		provinceList = provinceListData;
		cityList = cityListData;
		areaList = areaListData;
		getTransportLine();
	}


    /**
     * The chip text is stored for checkRquire to append; the adapter's list replaces remarkList
     * for saveRemarkList.
     */
    @Override
    public void onClick(RemarkAdapter context, String remarStr,List<String> data) {
		strRemark=remarStr;
		remarkList=data;

    }

	/**
	 * Only the first key-down of the back key is handled; repeats and other keys go to the
	 * superclass.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			getValue();
			if (StringUtil.isEmpty(startAddr) && provinceList.size()<=0 &&StringUtil.isEmpty(goodsName) &&(StringUtil.isEmpty(weight)||StringUtil.isEmpty(volume))
					&& StringUtil.isEmpty(carLength) && StringUtil.isEmpty(carType)) {

				ModifyGoodsSourceActivity.this.finish();

			} else {
				compileSaveShow();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Keeps the history capped. If the list has more than 23 entries and the name is new, index 22
	 * is removed; then a new name is inserted at index 20. For example, 24 entries become 23 and
	 * then 24 again. The list is saved only if it ends up with more than 21 entries.
	 */
	private void saveGoodsNameList()
	{

		if(goodsNameList.size()>23){
			if(!goodsNameList.contains(goodsName)){
				goodsNameList.remove(22);
			}
		}
		if(!goodsNameList.contains(goodsName)){
			goodsNameList.add(20, goodsName);
		}

			// The format is a count under goodsNameNums plus one item_i entry per index, which is
			// what getGoodsNameList reads.
			if (goodsNameList.size() > 21) {
				SharedPreferences.Editor editor = getSharedPreferences("GoodsNameDataList", MODE_PRIVATE).edit();
				editor.putInt("goodsNameNums", goodsNameList.size());
				for (int i = 0; i < goodsNameList.size(); i++) {
					editor.putString("item_" + i, goodsNameList.get(i));
				}
				editor.commit();
			}
	}


	/**
	 * Persists the remark list only when it has more than 9 entries. The stored count is the full
	 * size, but entries at index 11 or above that are not "其他" are removed from storage instead of
	 * written.
	 */
	private void saveRemarkList()
	{
		if(remarkList.size()>9){

			SharedPreferences.Editor editor = getSharedPreferences("remarkDataList", MODE_PRIVATE).edit();
			editor.putInt("remarkNums", remarkList.size());
			for (int i = 0; i < remarkList.size(); i++){
				String name = remarkList.get(i);
				if(i>=11&&!name.equals("其他")){
					editor.remove("item_" + i);
					editor.commit();
				}else {
					editor.putString("item_" + i, remarkList.get(i));
					editor.commit();
				}

			}
		}
	}

	/**
	 * Stored names are loaded when a positive goodsNameNums is saved; otherwise the defaults from
	 * R.array.goods_name are used. A missing item_i key adds null to the list.
	 */
	private void getGoodsNameList()
	{
		String[] _goodsName = context.getResources().getStringArray(R.array.goods_name);

		SharedPreferences preferDataList = context.getSharedPreferences("GoodsNameDataList", MODE_PRIVATE);
		int goodsNameNums = preferDataList.getInt("goodsNameNums", 0);
		if (goodsNameNums > 0)
		{
			for (int i = 0; i < goodsNameNums; i++) {
				String environItem = preferDataList.getString("item_" + i, null);
				goodsNameList.add(environItem);
			}
		}else
		{
			for (int i = 0; i < _goodsName.length; i++) {
				goodsNameList.add(_goodsName[i]);
			}
		}
	}

}
