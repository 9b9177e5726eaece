/*
 * Builds and submits a freight-posting form. The user picks a delivery date, a start place and up
 * to three destinations through embedded city-picker fragments, then goods name and size, truck
 * length and type, insurance, payment and remarks, and the form is posted through HomeAPI.
 * Destination codes live in three parallel string lists. The slot each pick writes is chosen by
 * mEndPlaceIndex, and getDestination joins the lists into comma-separated fields at submit time.
 * initData must run before initComponent, because initViews uses the formatter and fragment
 * manager it creates, and initComponent must run before initListener, which wires the views and
 * fragments found there. On a successful post, the goods-name and remark histories are written to
 * SharedPreferences, and getGoodsNameList reads the goods names back when the screen next opens.
 */
package com.belredor.deliveryuser.function.bellatroBus.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.belredor.deliveryuser.encrypt.AES256Cipher;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.function.bellatroBus.order.adapter.GoodsNameAdapter;
import com.belredor.deliveryuser.function.bellatroBus.order.adapter.RemarkAdapter;
import com.belredor.deliveryuser.function.bellatroBus.order.fragment.PublicSelectCityFragment;
import com.belredor.deliveryuser.function.bellatroBus.order.fragment.SelectCarLengthFragment;
import com.belredor.deliveryuser.function.bellatroBus.order.fragment.SelectCarTypeFragment;
import com.belredor.deliveryuser.widgets.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the picker and adapter callback interfaces, so each fragment and grid adapter reports
 * its selection straight back to this activity.
 */
public class ReleaseGoodsActivity extends FrameActivity implements View.OnClickListener, SelectCarLengthFragment.OnSelectCarLengthListener, SelectCarTypeFragment.OnSelectCarTypeListener, GoodsNameAdapter.IGoodsNameTypeClickCListener, RemarkAdapter.RemarkClickCListener {

    RadioButton rb_PurchaseInsurance;
    RadioButton rb_platformInsurance;
    RadioButton rbCarpooling;
    Toolbar toolbar;
    TextView tvTime;
    LinearLayout mGoodsInfoLayout;
    TextView tvStartPlace;
    TextView tvEndPlace;
    ImageView ivPlaceAdd;
    EditText edGoodsType;

    ImageView ivGoodsName;
    TextView tvCarType;
    TextView tvCarLength;
    EditText edGoodsWeight;
    EditText edGoodsVolume;
    EditText edRemark;
    MyGridView remark_gridview;
    Button releaseBtn;
    MyGridView goodsName_gridview;
    RadioGroup rg_carType;
    RadioGroup rgInsurance;
    LinearLayout rl_insurance_type;
    TextView tvGoodsType;
    CheckBox cbAll_risks;
    CheckBox cbBasic_risks;
    TextView tv_transportLine;
    EditText edGoodsPrice;
    CheckBox cbOftenGoods;
    CheckBox cb_publish;
    TextView tvPublishAgreement;
    LinearLayout ll_isOrdinary;
    RadioGroup rg_PayMethod;
    RadioButton rbOnLinePay;
    RadioButton rbOfflinePay;
    CheckBox cbInvoice;
    RelativeLayout rlInvoice;


    private FragmentManager fm = null;
    private PublicSelectCityFragment startAddrFragment;
    private PublicSelectCityFragment endAddrFragment;

    private SelectCarLengthFragment carLengthFragment;
    private SelectCarTypeFragment carTypeFragment;
    /**
     * A city or area code of 0 means that level was left unlimited. checkRquire rejects startCity
     * 0 unless the start text is exactly one of the four listed municipality names.
     */
    private long startProvince, startCity, startArea;
    /**
     * Codes from the most recent destination pick, whichever row it was for. They are copied into
     * the list slot at mEndPlaceIndex.
     */
    private long endProvince, endCity, endArea = 0;
    /**
     * Comma-joined destination codes, filled by getDestination just before the request is sent.
     */
    private String destMultProvince = "", destMultCity = "", destMultArea = "";

    /**
     * Trimmed snapshots of the form fields, refreshed by getValue before every check.
     */
    private String deliveryTime, startAddr, endAddr, goodsName, weight, volume, carLength, carType, remark, goodsPrice, goodsType;

    /**
     * Extra destination rows inflated by addEndPlace. canAddEndPlace caps them at two, so three
     * destinations in total with the main one.
     */
    private List<View> mMoreEndPlaces;
    private View view;
    /**
     * The list slot the next destination pick writes. Slot 0 belongs to tvEndPlace, and the row at
     * position i in mMoreEndPlaces maps to slot i + 1.
     */
    private int mEndPlaceIndex = 0;
    /**
     * Position in mMoreEndPlaces of the row being deleted.
     */
    private int index;

    private SimpleDateFormat format = null;
    private Date date = null;
    /**
     * The label that receives the next destination pick. It is tvEndPlace or the TextView of an
     * added row.
     */
    private TextView mEndTv;
    /**
     * Parallel lists of destination province, city and area codes as strings. Every write sets,
     * adds or removes at the same index in all three so their lengths stay equal.
     */
    private List<String> provinceList;
    private List<String> cityList;
    private List<String> areaList;

    private TextView tv;
    private GoodsNameAdapter adapter;
    private List<String> goodsNameList;
    /**
     * Tracks whether the goods-name grid is visible. ivGoodsName toggles it, and picking a name
     * clears it.
     */
    private boolean isShow;
    private InputMethodManager imm;
    /**
     * Last quick remark picked from the remark grid. checkRquire appends it to the typed remark.
     */
    private String strRemark = "";
    private List<String> remarkList;
    private RemarkAdapter remarkAdapter;
    /**
     * Set to 1 when the all-risks box is checked and 2 for the basic box. It stays 0 until either
     * box is checked.
     */
    private int insuranceType;
    /**
     * 1 when rb_PurchaseInsurance is checked, otherwise 2. When it is 1, releaseGoodsRequest sends
     * the goods price as "0".
     */
    private int buyInsuranceMethod = 2;
    /**
     * 2 when the carpooling radio is checked, otherwise 1.
     */
    private int carTypeMethod = 1;
    private int isOftenGoods = 0;
    /**
     * 0 for online pay and 1 for offline pay. releaseGoodsRequest forces it to 2 for role 302.
     */
    private int payType = 0;
    /**
     * 1 while the invoice box is checked. It is reset to 0 at send time for offline pay or role
     * 302.
     */
    private int isInvoice = 0;
    /**
     * Base of the trading-rules page. The onClick handler appends the encrypted consignorId query
     * to it.
     */
    private String tradingRules = "https://trade.example/front/f/tpl/getTplTradingRules.act?";
    /**
     * Role id returned by the server. The value 302 hides ll_isOrdinary and overrides the pay type
     * and invoice flag when posting.
     */
    private int customerRoleId = 0;
    /**
     * Set to 2 or 1 by getTransportLine and sent with the post.
     */
    private int transportType;
    /**
     * App version name sent with the post. It stays null if the package lookup throws.
     */
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void receiveDataFromPreActivity() {
    }

    @Override
    protected void initData() {
        // These lists must exist before initComponent runs, because getGoodsNameList adds to
        // goodsNameList and the adapters are built on these lists.
        mMoreEndPlaces = new ArrayList<View>();
        provinceList = new ArrayList<String>();
        cityList = new ArrayList<String>();
        areaList = new ArrayList<String>();
        goodsNameList = new ArrayList<String>();
        remarkList = new ArrayList<String>();
        mEndPlaceIndex = 0;
        fm = getSupportFragmentManager();
        // Four-digit year, two-digit month and day joined by hyphens. initViews formats today's
        // date with it as the default delivery date.
        format = new SimpleDateFormat("yyyy-MM-dd");
        date = new Date(System.currentTimeMillis());
        try {
            version = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initComponent() {
        // Views are bound first, then the role lookup starts and the goods names are loaded, and
        // only then does initViews build the adapter on the filled list.
        setContentView(R.layout.activity_release_goods);
        rb_PurchaseInsurance = (RadioButton) findViewById(R.id.rb_PurchaseInsurance);
        rb_platformInsurance = (RadioButton) findViewById(R.id.rb_platformInsurance);
        rbCarpooling = (RadioButton) findViewById(R.id.rbCarpooling);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTime = (TextView) findViewById(R.id.delivery_time);
        mGoodsInfoLayout = (LinearLayout) findViewById(R.id.goods_info_layout);
        tvStartPlace = (TextView) findViewById(R.id.start_place);
        tvEndPlace = (TextView) findViewById(R.id.end_place);
        ivPlaceAdd = (ImageView) findViewById(R.id.end_place_add);
        edGoodsType = (EditText) findViewById(R.id.goods_info);
        ivGoodsName = (ImageView) findViewById(R.id.ivGoodsName);
        tvCarType = (TextView) findViewById(R.id.tvCarType);
        tvCarLength = (TextView) findViewById(R.id.car_length);
        edGoodsWeight = (EditText) findViewById(R.id.edGoodsWeight);
        edGoodsVolume = (EditText) findViewById(R.id.edGoodsVolume);
        edRemark = (EditText) findViewById(R.id.edRemark);
        remark_gridview = (MyGridView) findViewById(R.id.remark_gridview);
        releaseBtn = (Button) findViewById(R.id.releaseBtn);
        goodsName_gridview = (MyGridView) findViewById(R.id.goodsName_gridview);
        rg_carType = (RadioGroup) findViewById(R.id.rg_carType);
        rgInsurance = (RadioGroup) findViewById(R.id.rgInsurance);
        rl_insurance_type = (LinearLayout) findViewById(R.id.rl_insurance_type);
        tvGoodsType = (TextView) findViewById(R.id.goods_type);
        cbAll_risks = (CheckBox) findViewById(R.id.cbAll_risks);
        cbBasic_risks = (CheckBox) findViewById(R.id.cbBasic_risks);
        tv_transportLine = (TextView) findViewById(R.id.transport_line);
        edGoodsPrice = (EditText) findViewById(R.id.edGoodsPrice);
        cbOftenGoods = (CheckBox) findViewById(R.id.cbOftenGoods);
        cb_publish = (CheckBox) findViewById(R.id.cb_publish);
        tvPublishAgreement = (TextView) findViewById(R.id.tvPublishAgreement);
        ll_isOrdinary = (LinearLayout) findViewById(R.id.ll_isOrdinary);
        rg_PayMethod = (RadioGroup) findViewById(R.id.rg_PayMethod);
        rbOnLinePay = (RadioButton) findViewById(R.id.rbOnLinePay);
        rbOfflinePay = (RadioButton) findViewById(R.id.rbOfflinePay);
        cbInvoice = (CheckBox) findViewById(R.id.cbInvoice);
        rlInvoice = (RelativeLayout) findViewById(R.id.rlInvoice);
        setToolbar(toolbar, R.id.tvTitle, getString(R.string.title_activity_release_goods));
        // Asynchronous call. The loading dialog shown inside it is hidden in both its success and
        // failure callbacks.
        getCustRoleId();
        getGoodsNameList();
        initViews();
    }

    private void initViews() {
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The adapter receives goodsNameList as filled by getGoodsNameList. A later click replaces
        // the field with the adapter's own list.
        adapter = new GoodsNameAdapter(this, goodsNameList);
        goodsName_gridview.setAdapter(adapter);
        adapter.registerOnClick(this);
        remarkAdapter = new RemarkAdapter(this);
        remark_gridview.setAdapter(remarkAdapter);
        remarkAdapter.registerOnClickRemark(this);
        // 始发地
        startAddrFragment = (PublicSelectCityFragment) fm.findFragmentById(R.id.fragment_startAddress);
        // All four picker fragments start hidden and are shown or hidden by toggle() from onClick.
        startAddrFragment.setShow(false);
        // 目的地
        endAddrFragment = (PublicSelectCityFragment) fm.findFragmentById(R.id.fragment_endAddress);
        endAddrFragment.setShow(false);
        // 车长
        carLengthFragment = (SelectCarLengthFragment) fm.findFragmentById(R.id.fragment_carLenth);
        carLengthFragment.setShow(false);
        // 车型
        carTypeFragment = (SelectCarTypeFragment) fm.findFragmentById(R.id.fragment_carType);
        carTypeFragment.setShow(false);
        // Defaults the destination target to the main label, so a first pick writes its text to
        // tvEndPlace and its codes to slot 0.
        mEndTv = tvEndPlace;
        tvTime.setText(format.format(date));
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
        tvPublishAgreement.setOnClickListener(this);

        // Both city pickers share one listener, which tells them apart by comparing the calling
        // fragment with startAddrFragment and endAddrFragment.
        startAddrFragment.setOnSelectListener(onSelectListener);
        endAddrFragment.setOnSelectListener(onSelectListener);
        carLengthFragment.setOnSelectCarLenthListener(this);
        carTypeFragment.setOnSelectCarTypeListener(this);
        // All three radio groups share one listener. It recomputes every flag from the current
        // button states, so the order of changes does not matter.
        rg_carType.setOnCheckedChangeListener(onCheckedChangeListener);
        rgInsurance.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_PayMethod.setOnCheckedChangeListener(onCheckedChangeListener);
        cbOftenGoods.setOnClickListener(this);
        cbInvoice.setOnClickListener(this);
        tvGoodsType.setOnClickListener(this);
        // Both insurance boxes share one listener, which keeps them mutually exclusive.
        cbAll_risks.setOnCheckedChangeListener(listener);
        cbBasic_risks.setOnCheckedChangeListener(listener);
    }

    private PublicSelectCityFragment.OnSelectListener onSelectListener = new PublicSelectCityFragment.OnSelectListener() {

        @Override
        public void onSelect(PublicSelectCityFragment scf, String provinceName, String provinceCode, String cityName, String cityCode, String countyName, String countyCode, int position, boolean isCheck) {
            // s is province plus city, and s1 adds the county. These become the place label,
            // depending on which level was left unlimited.
            String s = provinceName + cityName;
            String s1 = provinceName + cityName + countyName;
            // Start pick, three cases. If row 0 of the city list (text containing 不限) was chosen,
            // only the province code is kept and city and area become 0. If row 0 of the county
            // list was chosen, the area becomes 0. Otherwise all three codes are kept. When the
            // province and city names are equal, the repeated name is dropped from the label:
            // province 北京, city 北京 and county X give 北京X, not 北京北京X.
            if (startAddrFragment.equals(scf)) {
                if (!StringUtil.isEmpty(cityName) && cityName.contains("不限") && position == 0) {
                    tvStartPlace.setText(provinceName);
                    startProvince = StringUtil.toLong(provinceCode);
                    startCity = 0;
                    startArea = 0;
                } else if (!StringUtil.isEmpty(countyName) && countyName.contains("不限") && position == 0) {
                    tvStartPlace.setText(provinceName.equals(cityName) ? provinceName : s);
                    startProvince = StringUtil.toLong(provinceCode);
                    startCity = StringUtil.toLong(cityCode);
                    startArea = 0;
                } else {
                    tvStartPlace.setText(provinceName.equals(cityName) ? cityName + countyName : s1);
                    startProvince = StringUtil.toLong(provinceCode);
                    startCity = StringUtil.toLong(cityCode);
                    startArea = StringUtil.toLong(countyCode);
                }
                // Recomputed here because getTransportLine reads the start label text as well as
                // the destination codes.
                getTransportLine();
                // The ternary applies to the whole OR expression. The label stays clickable when a
                // city name came back or when the province is one of the four listed names.
                tvStartPlace.setClickable(!StringUtil.isEmpty(cityName) || (provinceName.equals("北京") || provinceName.equals("天津") || provinceName.equals("重庆") || provinceName.equals("上海")) ? true : false);
            } else if (endAddrFragment.equals(scf)) {
                // Destination pick. The label goes to mEndTv, and in both unlimited cases
                // getAddEndAddrCode writes the codes into slot mEndPlaceIndex and recomputes the
                // transport line.
                if (!StringUtil.isEmpty(cityName) && cityName.contains("不限") && position == 0) {
                    mEndTv.setText(provinceName);
                    endProvince = StringUtil.toLong(provinceCode);
                    endCity = 0;
                    endArea = 0;
                    getAddEndAddrCode();
                } else if (!StringUtil.isEmpty(countyName) && countyName.contains("不限") && position == 0) {
                    mEndTv.setText(provinceName.equals(cityName) ? provinceName : s);
                    endProvince = StringUtil.toLong(provinceCode);
                    endCity = StringUtil.toLong(cityCode);
                    endArea = 0;
                    getAddEndAddrCode();
                } else {
                    mEndTv.setText(provinceName.equals(cityName) ? cityName + countyName : s1);
                    endProvince = StringUtil.toLong(provinceCode);
                    endCity = StringUtil.toLong(cityCode);
                    endArea = StringUtil.toLong(countyCode);
                    // For a full pick, the slot is written only when an area code came back, when
                    // a city came back without an area, or when isCheck is set. If none holds,
                    // only the label changes. An existing slot is overwritten, otherwise the codes
                    // are appended.
                    if (endArea > 0) {
                        if (provinceList.size() > 0 && mEndPlaceIndex <= provinceList.size() - 1) {
                            provinceList.set(mEndPlaceIndex, String.valueOf(endProvince));
                            cityList.set(mEndPlaceIndex, String.valueOf(endCity));
                            areaList.set(mEndPlaceIndex, String.valueOf(endArea));
                        } else {
                            if (mEndPlaceIndex == 0) {
                                provinceList.clear();
                                cityList.clear();
                                areaList.clear();
                            }
                            provinceList.add(String.valueOf(endProvince));
                            cityList.add(String.valueOf(endCity));
                            areaList.add(String.valueOf(endArea));
                        }
                    } else if ((endCity > 0 && endArea == 0) || isCheck) {
                        // When endCity is 0 (reached only through isCheck), this test fails, so
                        // the codes are appended as a new slot instead of overwriting
                        // mEndPlaceIndex.
                        if (endCity > 0 && provinceList.size() > 0 && mEndPlaceIndex <= provinceList.size() - 1) {
                            provinceList.set(mEndPlaceIndex, String.valueOf(endProvince));
                            cityList.set(mEndPlaceIndex, String.valueOf(endCity));
                            areaList.set(mEndPlaceIndex, String.valueOf(endArea));
                        } else {
                            if (mEndPlaceIndex == 0) {
                                provinceList.clear();
                                cityList.clear();
                                areaList.clear();
                            }
                            provinceList.add(String.valueOf(endProvince));
                            cityList.add(String.valueOf(endCity));
                            areaList.add(String.valueOf(endArea));
                        }
                    }
                    getTransportLine();
                }
                // The main label and the current target label both follow the same clickability
                // rule as the start label.
                tvEndPlace.setClickable(!StringUtil.isEmpty(cityName) || (provinceName.equals("北京") || provinceName.equals("天津") || provinceName.equals("重庆") || provinceName.equals("上海")) ? true : false);
                mEndTv.setClickable(!StringUtil.isEmpty(cityName) || (provinceName.equals("北京") || provinceName.equals("天津") || provinceName.equals("重庆") || provinceName.equals("上海")) ? true : false);
            }
        }
    };
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The insurance detail panel is shown only while platform insurance is chosen.
            // checkRquire adds its checks under the same condition.
            rl_insurance_type.setVisibility(rb_platformInsurance.isChecked() ? View.VISIBLE : View.GONE);
            buyInsuranceMethod = rb_PurchaseInsurance.isChecked() ? 1 : 2;
            carTypeMethod = rbCarpooling.isChecked() ? 2 : 1;
            payType = rbOnLinePay.isChecked() ? 0 : 1;
            // The invoice row is shown only for online pay. isInvoice is not cleared here;
            // releaseGoodsRequest zeroes it for offline pay.
            rlInvoice.setVisibility(rbOnLinePay.isChecked() ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delivery_time:
                // The date picker opens on the label's current date and writes the chosen date
                // back into tvTime.
                FenguoUtil.openDatePickerDialog(this, tvTime.getText().toString(), tvTime);
                break;
            case R.id.start_place:
                startAddrFragment.toggle();
                break;
            case R.id.end_place:
                // Tapping the main destination re-targets both the slot and the label to the main
                // entry before the picker opens.
                mEndPlaceIndex = 0;
                mEndTv = tvEndPlace;
                endAddrFragment.toggle();
                break;
            case R.id.end_place_add:
                addEndPlace();
                break;
            case R.id.car_length:
                carLengthFragment.toggle();
                // Hides the soft keyboard by using the goods-name field's window token, so it does
                // not cover the picker fragment.
                imm.hideSoftInputFromWindow(edGoodsType.getWindowToken(), 0);
                break;
            case R.id.tvCarType:
                carTypeFragment.toggle();
                imm.hideSoftInputFromWindow(edGoodsType.getWindowToken(), 0);
                break;
            case R.id.ivGoodsName:
                // 货物名称
                if (!isShow) {
                    // Tapping the icon shows or hides the goods-name grid, and isShow keeps the
                    // two states in step.
                    goodsName_gridview.setVisibility(View.VISIBLE);
                    isShow = true;
                } else {
                    goodsName_gridview.setVisibility(View.GONE);
                    isShow = false;
                }
                imm.hideSoftInputFromWindow(edGoodsType.getWindowToken(), 0);
                break;
            case R.id.releaseBtn:
                // 立即发布
                checkRquire();
                break;
            case R.id.cbOftenGoods:
                if (cbOftenGoods.isChecked()) {
                    isOftenGoods = 1;
                } else {
                    isOftenGoods = 0;
                }
                break;
            case R.id.goods_type:
                // Opens the goods-type screen with request code 6. onActivityResult reads its
                // reply without checking the request code.
                startForResult(null, 6, GoodsTypeActivity.class);
                break;
            case R.id.cbInvoice:
                if (cbInvoice.isChecked()) {
                    isInvoice = 1;
                } else {
                    isInvoice = 0;
                }
                break;
            case R.id.tvPublishAgreement:
                // 交易规则
                String consignorId = "";
                try {
                    // The customerId from preferences is AES-encrypted, URL-encoded as UTF-8 and
                    // used as the query value. If any step throws, the page opens with no query
                    // parameter.
                    consignorId = "consignorId=" + URLEncoder.encode(AES256Cipher.AES_Encode(String.valueOf(preference.getLong("customerId"))), "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                FenguoUtil.openWebViewActivity(ReleaseGoodsActivity.this, "示例物流交易规则", tradingRules + consignorId, "");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Runs for any result that carries an intent, whatever its request or result code. A
            // null intent leaves the goods type unchanged.
            tvGoodsType.setText(data.getStringExtra("goodsTypeName"));
            String type = tvGoodsType.getText().toString().trim();
            // Unchecks the box the insurance listener refuses for this goods type, so the chosen
            // risk stays consistent with the new type.
            if (type.equals("易碎品") || type.equals("旧机器设备") || type.equals("红木家具")) {
                cbAll_risks.setChecked(false);
            } else if (type.equals("鲜活货物")) {
                cbBasic_risks.setChecked(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b;
        switch (item.getItemId()) {
            case android.R.id.home:
                // getValue refreshes the snapshots first. The screen closes at once only if start,
                // end, goods name, car length and car type are empty, and weight or volume is
                // empty.
                getValue();
                if (StringUtil.isEmpty(startAddr) && StringUtil.isEmpty(endAddr) && StringUtil.isEmpty(goodsName) && (StringUtil.isEmpty(weight) || StringUtil.isEmpty(volume))
                        && StringUtil.isEmpty(carLength) && StringUtil.isEmpty(carType)) {
                    finish();
                } else {
                    compileSaveShow();
                }
                b = true;
                break;
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }

    private void compileSaveShow() {
        // The first button (继续) does nothing, which keeps the form open. Only the second (离开)
        // finishes the activity.
        TipsDialog.makeDialog(this, "提示", "填写数据尚未保存，请先保存数据。", "继续", "离开", new TipsDialog.onDialogListener() {

            @Override
            public void onOkClick() {
            }

            @Override
            public void onCancelClick() {
                finish();
            }
        }).show();
    }

    private void checkRquire() {
        getValue();
        // Joins the typed remark and the picked phrase. Typed "A" and picked "B" give "A,B". If
        // either is empty, no comma is added. Because getValue reloads remark first, repeated
        // presses do not stack phrases.
        remark = remark + (((StringUtil.isEmpty(strRemark) || StringUtil.isEmpty(remark)) ? strRemark : "," + strRemark));
        // Checks run in this order, and only the first failing one shows its toast.
        if (StringUtil.isEmpty(startAddr)) {
            showToast("请输入始发地");
        } else if (StringUtil.isEmpty(endAddr)) {
            showToast("请输入目的地");
        } else if (StringUtil.isEmpty(goodsName)) {
            showToast("请选择货物名称");
        } else if (StringUtil.isEmpty(weight)) {
            showToast("请输入货物规格");
        } else if (StringUtil.isEmpty(carLength)) {
            showToast("请选择车长");
        } else if (StringUtil.isEmpty(carType)) {
            showToast("请选择车型");
        } else if (StringUtil.isEmpty(goodsPrice) && rb_platformInsurance.isChecked()) {
            showToast("请输入货物价值");
        } else if (!StringUtil.isEmpty(goodsPrice) && Integer.parseInt(goodsPrice) == 0 && rb_platformInsurance.isChecked()) {
            showToast("请输入正确的货物价值");
        } else if (rb_platformInsurance.isChecked() && StringUtil.isEmpty(goodsType)) {
            showToast("请输入选择货物类型");
        } else if (rb_platformInsurance.isChecked() && !cbAll_risks.isChecked() && !cbBasic_risks.isChecked()) {
            showToast("请输入选择保险险种");
        } else if (remark.length() > 40) {
            showToast("备注字数超过限制");
        } else if (!cb_publish.isChecked()) {
            showToast("请勾选同意《示例物流交易规则》");
        } else {
            // A start with no city code is accepted only when its text is exactly one of the four
            // listed municipality names.
            if (startCity == 0) {
                if (!(startAddr.equals("北京") || startAddr.equals("上海") || startAddr.equals("重庆") || startAddr.equals("天津"))) {
                    showToast("起始地需选择到市");
                    return;
                }
            }
            String endTvText = mEndTv.getText().toString().trim();
            // endCity holds the latest destination pick, whichever row it came from. A zero city
            // passes if either the main label or the current target label is one of the four
            // names.
            if (endCity == 0 && !(endAddr.equals("北京") || endAddr.equals("上海") || endAddr.equals("重庆") || endAddr.equals("天津")
                    || endTvText.equals("北京") || endTvText.equals("上海") || endTvText.equals("重庆") || endTvText.equals("天津"))) {
                showToast("目的地需选择到市");
                return;
            }
            // Logs an analytics event with id "3" before posting.
            MobclickAgent.onEvent(this, "3");
            // This must come before the request, because the request reads the destMult fields it
            // fills.
            getDestination();
            releaseGoodsRequest();
        }
    }

    private void getValue() {
        // Each field is trimmed, so labels or inputs holding only spaces count as empty.
        deliveryTime = tvTime.getText().toString().trim();
        startAddr = tvStartPlace.getText().toString().trim();
        endAddr = tvEndPlace.getText().toString().trim();
        goodsName = edGoodsType.getText().toString().trim();
        weight = edGoodsWeight.getText().toString().trim();
        volume = edGoodsVolume.getText().toString().trim();
        carLength = tvCarLength.getText().toString().trim();
        carType = tvCarType.getText().toString().trim();
        remark = edRemark.getText().toString().trim();
        goodsPrice = edGoodsPrice.getText().toString().trim();
        goodsType = tvGoodsType.getText().toString().trim();
    }

    /**
     * If slot mEndPlaceIndex already exists, it is overwritten, otherwise the codes are appended.
     * With one slot stored and mEndPlaceIndex 1, for the first added row, the lists grow to two.
     * Picking that row again overwrites slot 1.
     */
    private void getAddEndAddrCode() {
        if (provinceList.size() > 0 && mEndPlaceIndex <= provinceList.size() - 1) {
            provinceList.set(mEndPlaceIndex, String.valueOf(endProvince));
            cityList.set(mEndPlaceIndex, String.valueOf(endCity));
            areaList.set(mEndPlaceIndex, String.valueOf(endArea));
        } else {
            if (mEndPlaceIndex == 0) {
                provinceList.clear();
                cityList.clear();
                areaList.clear();
            }
            provinceList.add(String.valueOf(endProvince));
            cityList.add(String.valueOf(endCity));
            areaList.add(String.valueOf(endArea));
        }
        getTransportLine();
    }

    private void getTransportLine() {
        String startPlace = tvStartPlace.getText().toString().trim();
        // transportType becomes 2 when the start text names one of the three regions, or when any
        // destination slot holds one of the three listed province codes. Destination labels are
        // not checked, only codes.
        if (startPlace.contains("新疆") || startPlace.contains("西藏") || startPlace.contains("青海") || provinceList.contains("650000") || provinceList.contains("540000")
                || provinceList.contains("630000")) {
            transportType = 2;
            tv_transportLine.setText("新疆/西藏/青海线");
        } else {
            transportType = 1;
            tv_transportLine.setText("国内一般输运路线");
        }
    }

    /**
     * 判断目的地是否添加目的地 只支持加两个目的地
     */
    protected boolean canAddEndPlace() {
        // Refuses when two extra rows already exist. With no extra rows, it needs the main
        // destination text. Otherwise it needs the last added row's text, so each row must be
        // filled before another is added.
        if (mMoreEndPlaces.size() >= 2) {
            showToast("路线数达到最大值");
            return false;
        } else if (mMoreEndPlaces.size() == 0) {
            if (StringUtil.isEmpty(tvEndPlace.getText().toString())) {
                showToast("请选择目的地");
                return false;
            }
        }
        if (mMoreEndPlaces.size() > 0) {
            View addPlace = mMoreEndPlaces.get(mMoreEndPlaces.size() - 1);
            TextView tv = (TextView) addPlace.findViewById(R.id.end_place);
            if (StringUtil.isEmpty(tv.getText().toString())) {
                showToast("请选择目的地");
                return false;
            }
        }
        return true;
    }

    protected void addEndPlace() {
        if (canAddEndPlace()) {
            // The row view and its label are also stored in the shared view and tv fields, which
            // each new row overwrites.
            view = LayoutInflater.from(this).inflate(R.layout.item_end_palce, null);
            tv = (TextView) view.findViewById(R.id.end_place);
            View delect = view.findViewById(R.id.end_place_delect);
            delect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is removed from the layout first, then its position is found. Its
                    // slot is index + 1, because slot 0 is the main destination, and it is dropped
                    // only if the row had a label and that slot exists.
                    mGoodsInfoLayout.removeView((View) v.getParent());
                    index = mMoreEndPlaces.indexOf(v.getParent());
                    TextView rowTv = (TextView) ((View) v.getParent()).findViewById(R.id.end_place);
                    if (index + 1 <= provinceList.size() - 1 && !StringUtil.isEmpty(rowTv.getText().toString())) {
                        provinceList.remove(index + 1);
                        cityList.remove(index + 1);
                        areaList.remove(index + 1);
                    }
                    mMoreEndPlaces.remove(index);
                    // With at most one slot left, the next pick targets the main destination
                    // again.
                    if (provinceList.size() == 0 || provinceList.size() == 1) {
                        mEndPlaceIndex = 0;
                    }
                    getTransportLine();
                }
            });
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEndTv = tv;
                    endAddrFragment.toggle();
                    // Slot is the row's position plus one, because slot 0 belongs to the main
                    // destination.
                    mEndPlaceIndex = mMoreEndPlaces.indexOf(v.getParent()) + 1;
                }
            });
            // Added to the list and the layout together, so list positions follow the on-screen
            // order of added rows.
            mMoreEndPlaces.add(view);
            mGoodsInfoLayout.addView(view);
        }
    }

    private void getCustRoleId() {
        showLoadingDialog();
        HomeAPI.getInstance().getCustRoleId(new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                try {
                    JSONObject jsonObject;
                    JSONObject json;
                    jsonObject = new JSONObject(jsonResponse.toString());
                    json = jsonObject.getJSONObject("data");
                    // Reads data.customerRoleId and keeps a copy in preferences. A parse failure
                    // leaves the previous value, initially 0.
                    customerRoleId = json.getInt("customerRoleId");
                    preference.putInt("customerRoleId", customerRoleId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both callbacks apply the same visibility rule and hide the loading dialog. On
                // failure, the current role id, 0 unless set earlier, decides the panel.
                ll_isOrdinary.setVisibility((customerRoleId == 302) ? View.GONE : View.VISIBLE);
                hideLoadingDialog();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ll_isOrdinary.setVisibility((customerRoleId == 302) ? View.GONE : View.VISIBLE);
                hideLoadingDialog();
            }
        });
    }

    /**
     * 发布
     */
    private void releaseGoodsRequest() {
        // Empty weight and volume are sent as "0". The price is sent as "0" when it is empty or
        // the user buys insurance themselves (method 1).
        weight = StringUtil.isEmpty(weight) ? "0" : weight;
        volume = StringUtil.isEmpty(volume) ? "0" : volume;
        goodsPrice = (!StringUtil.isEmpty(goodsPrice) && buyInsuranceMethod != 1) ? goodsPrice : "0";
        if (rbOfflinePay.isChecked()) {
            isInvoice = 0;
        }
        // Role 302 always posts with payType 2 and no invoice, whatever the radios say.
        if ((customerRoleId == 302)) {
            isInvoice = 0;
            payType = 2;
        }
        showLoadingDialog();
        // Slot 0's codes are sent separately along with the joined lists, so provinceList.get(0)
        // needs at least one destination slot.
        HomeAPI.getInstance().addGoods(deliveryTime, startProvince, startCity, startArea, destMultProvince, destMultCity, destMultArea, provinceList.get(0), cityList.get(0), areaList.get(0),
                goodsName, weight, volume, carLength, carType, remark, buyInsuranceMethod, carTypeMethod, goodsPrice, isOftenGoods, payType, isInvoice, version, goodsType, insuranceType, transportType, new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        // Histories are saved only after a successful post, then the quotation
                        // list opens. A failure only shows the server's status message.
                        saveGoodsNameList();
                        saveRemarkList();
                        showToast("发布成功");
                        hideLoadingDialog();
                        openActivity(QutationListActivity.class, null);
                    }

                    @Override
                    public void onReqFailed(String status, String errorMsg) {
                        hideLoadingDialog();
                        showRequestToast(status, errorMsg);
                    }
                });
    }

    @Override
    public void onSelect(SelectCarLengthFragment carLengthFragment, String carlength, String carlengthCode) {
        // Only the label is kept. The length code is not stored, and the label text is what gets
        // posted.
        tvCarLength.setText(carlength);
    }

    @Override
    public void onSelect(SelectCarTypeFragment carTypeFragment, String carType, String cartypeCode) {
        // Any type name containing 不限 is shown as the fixed label 不限车型.
        tvCarType.setText(carType.contains("不限") ? "不限车型" : carType);
    }

    private void getDestination() {
        StringBuffer provinceBuf = new StringBuffer();
        StringBuffer cityBuf = new StringBuffer();
        StringBuffer areaBuf = new StringBuffer();
        // Every entry gets a trailing comma, and the last comma is cut below. Lists ["1","2"] give
        // "1,2", and empty lists give "".
        for (int i = 0; i < provinceList.size(); i++) {
            String province = provinceList.get(i).toString();
            String city = cityList.get(i).toString();
            String area = areaList.get(i).toString();
            provinceBuf.append(province.concat(","));
            cityBuf.append(city.concat(","));
            areaBuf.append(area.concat(","));
        }

        destMultProvince = StringUtil.isEmpty(provinceBuf.toString()) ? provinceBuf.toString() : provinceBuf.substring(0, provinceBuf.toString().length() - 1);
        destMultCity = StringUtil.isEmpty(cityBuf.toString()) ? cityBuf.toString() : cityBuf.substring(0, cityBuf.toString().length() - 1);
        destMultArea = StringUtil.isEmpty(areaBuf.toString()) ? areaBuf.toString() : areaBuf.substring(0, areaBuf.toString().length() - 1);
        Log.i("ReleaseGoods", "destMultProvince---->" + destMultProvince + destMultCity + destMultArea);
    }

    /***
     * 货物名称点击事件接口
     */
    @Override
    public void onClick(GoodsNameAdapter context, String goodsName, List<String> data) {
        // Takes the adapter's list as the history that saveGoodsNameList later persists, then
        // hides the grid.
        goodsNameList = data;
        edGoodsType.setText(goodsName);
        goodsName_gridview.setVisibility(View.GONE);
        isShow = false;
    }

    /***
     * 备注点击事件接口
     */
    @Override
    public void onClick(RemarkAdapter context, String remarStr, List<String> data) {
        // Only stored here. checkRquire appends the phrase, and saveRemarkList persists the list
        // after a successful post.
        strRemark = remarStr;
        remarkList = data;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key is handled; every other key event goes to the
        // default handling. Unlike the toolbar check, this one tests for no destination slots
        // instead of empty destination text.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
            getValue();
            if (StringUtil.isEmpty(startAddr) && provinceList.size() <= 0 && StringUtil.isEmpty(goodsName) && (StringUtil.isEmpty(weight) || StringUtil.isEmpty(volume))
                    && StringUtil.isEmpty(carLength) && StringUtil.isEmpty(carType)) {
                finish();
            } else {
                compileSaveShow();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveGoodsNameList() {
        // Index 20 is where new names go, so entries 0 to 19 keep their places. With 24 entries
        // and a new name, item 22 is dropped and the name is inserted at 20, leaving 24.
        if (goodsNameList.size() > 23 && (!goodsNameList.contains(goodsName))) {
            goodsNameList.remove(22);
        }

        if (!goodsNameList.contains(goodsName)) {
            goodsNameList.add(20, goodsName);
        }

        // Saved only when the list has more than 21 entries, as a count plus item_0, item_1 and so
        // on, the keys getGoodsNameList reads.
        if (goodsNameList.size() > 21) {
            SharedPreferences preferDataList = getSharedPreferences("GoodsNameDataList", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferDataList.edit();
            editor.putInt("goodsNameNums", goodsNameList.size());
            for (int i = 0; i < goodsNameList.size(); i++) {
                editor.putString("item_" + i, goodsNameList.get(i));
            }
            editor.commit();
        }
    }

    private void saveRemarkList() {
        // Written only when there are more than 9 remarks. The stored count is the full size, but
        // only keys below 11, or holding 其他, are written. All other keys are removed, and each
        // step commits separately.
        if (remarkList.size() > 9) {
            SharedPreferences preferDataList = getSharedPreferences("remarkDataList", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferDataList.edit();
            editor.putInt("remarkNums", remarkList.size());
            for (int i = 0; i < remarkList.size(); i++) {
                String name = remarkList.get(i);
                if (i < 11 || name.equals("其他")) {
                    editor.putString("item_" + i, remarkList.get(i));
                    editor.commit();
                } else {
                    editor.remove("item_" + i);
                    editor.commit();
                }
            }
        }
    }

    /**
     * 读取货物名称列表：优先取已保存的列表，否则取默认资源
     */
    private void getGoodsNameList() {
        String[] _goodsName = context.getResources().getStringArray(R.array.goods_name);
        SharedPreferences preferDataList = context.getSharedPreferences("GoodsNameDataList", MODE_PRIVATE);
        // A stored count above 0 means a saved history exists. A missing item key adds null to the
        // list, since getString returns the given default.
        int goodsNameNums = preferDataList.getInt("goodsNameNums", 0);
        String environItem;
        if (goodsNameNums > 0) {
            for (int i = 0; i < goodsNameNums; i++) {
                environItem = preferDataList.getString("item_" + i, null);
                goodsNameList.add(environItem);
            }
        } else {
            // Without a saved history, the list is seeded from the goods_name string array
            // resource.
            for (int i = 0; i < _goodsName.length; i++) {
                goodsNameList.add(_goodsName[i]);
            }
        }
    }

    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String type = tvGoodsType.getText().toString().trim();
            switch (buttonView.getId()) {
                case R.id.cbAll_risks:
                    // For the three listed goods types, all-risks is refused and unchecked again.
                    // Otherwise, checking it sets insuranceType 1 and unchecks basic.
                    if (type.equals("易碎品") || type.equals("旧机器设备") || type.equals("红木家具")) {
                        showToast("您选的货物类型暂不支持购买综合险");
                        cbAll_risks.setChecked(false);
                    } else if (isChecked) {
                        insuranceType = 1;
                        cbBasic_risks.setChecked(false);
                    }
                    break;
                case R.id.cbBasic_risks:
                    // Basic risks is refused for 鲜活货物. Otherwise, checking it sets insuranceType 2
                    // and unchecks all-risks. Unchecking either box leaves insuranceType at its
                    // last value.
                    if (type.equals("鲜活货物")) {
                        showToast("您选的货物类型暂不支持购买基本险");
                        cbBasic_risks.setChecked(false);
                    } else if (isChecked) {
                        insuranceType = 2;
                        cbAll_risks.setChecked(false);
                    }
                    break;
            }
        }
    };

}
