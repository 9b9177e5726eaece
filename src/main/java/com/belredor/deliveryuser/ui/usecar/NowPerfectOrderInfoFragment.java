/*
 * Collects the remaining details of a delivery order and keeps a running total price on screen,
 * then hands the order to the hosting UseCarNowMainActivity through its ljxd method. The route,
 * distance, base price and any preselected coupon come from that activity. The tip, insured goods
 * value, coupon, payment type and frequent-driver choice all feed into getTotal, which derives the
 * total from shared fields and rewrites the price and breakdown labels. Two server calls run
 * alongside: getRewardStatus fetches an online-payment reduction and recomputes the total when
 * payment type index 2 is active, and loadAddDriverState sets the frequent-driver checkbox on
 * every resume.
 */
package com.belredor.deliveryuser.ui.usecar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseFragment;
import com.bellatro.frameworkxutil.activity.WebViewActivity;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.Coupon;
import com.belredor.deliveryuser.model.DefaultData;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.SearchLocation;
import com.belredor.deliveryuser.function.bellatroGoods.login.ProtocolActivity;
import com.belredor.deliveryuser.ui.common.Init;
import com.belredor.deliveryuser.ui.mine.CouponActivity;
import com.belredor.deliveryuser.ui.mine.information.OftenDriverListActivity;
import com.belredor.deliveryuser.ui.usecar.adapter.PayTypeAdapter;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.PreciseCompute;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.utils.XLinearLayout;
import com.belredor.deliveryuser.view.DialogNormal;
import com.umeng.socialize.utils.Log;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 
 * 用途: 完善订单信息
 * 
 */
public class NowPerfectOrderInfoFragment extends BaseFragment implements Init, View.OnClickListener {

	// 填写货物价格
	private EditText goodsValueEdt;
	// 小费
	private EditText tipEdt;
	// 删除小费
	private ImageView ivDelete;
	// 始发地
	private TextView startAddreText;
	// 目的地
	private TextView endAddreText;
	// 始发地联系电话
	private TextView startTelText;
	// 目的地联系电话
	private TextView endTelText;
	// 支付方式
	private Button spPayType;
	// 支付方式
	private TextView tvFKFS;
	// 优惠卷
	private TextView couponsText;
	// 删除优惠卷
	private ImageButton deleteCouponsIbtn;
	// 收费明细
	private TextView costCalculationText;
	// 总里程
	private TextView totalDistanceText;
	// 总计费用
	private TextView totalCostText;
	// 是否追加保险（填写货物价格）
	private CheckBox youFillGoodsValueChk;
	// 是否同意运输协议
	private CheckBox transportProtocolChk;
	/**
	 * Built on the first submit whose insured goods value is over 300000, then reused for later
	 * submits.
	 */
	private DialogNormal dialogNormal;
	// 计算小费，全局变量
	private float tip = 0.0f;
	// 支付方式
	private PayTypeAdapter payTypeAdapter;
	// 当前费用
	private double balance = 0;
	private XLinearLayout mInputScrollView;
	// 不包括优惠卷之前的价格
	private double balanceFree = 0;

	private SPHelperUtils sp;
	private CheckBox cb_oftenDriver = null;
	private Button immediatelyBtn;
	/**
	 * Holds the server's "result" string for the frequent-driver query. It stays null until
	 * loadAddDriverState succeeds, and taps on the checkbox do nothing until then.
	 */
	private String isAdd = null;
	public static final String URL_ISADD_DRIVER = Config.namesPace + "hasFavouriteDriver.action";
	// 是否已跳转去添加常约司机
	private boolean showAdd = false;

	// 优惠卷金额
	private double couponsNumb = 0.0;
	private TextView tvRole;
	/**
	 * Always one of the PaymentType codes. It starts as "F", which matches payFlag 0.
	 */
	private String payType;
	/**
	 * Indexed by the row position in the payment dialog, so this order must match the
	 * PayTypeAdapter rows. Position 2 ("Y") is the only payment type that can receive the online
	 * reduction.
	 */
	private String[] PaymentType = new String[] { "F", "S", "Y" };

	/**
	 * Set only by a pick in CouponActivity. It stays null when no coupon is chosen or the coupon
	 * came preselected from the activity.
	 */
	private Coupon coupon;
	/**
	 * 当前选中优惠卷的支付方式
	 */
	private String counpUseType = null;

	private RelativeLayout rl_payType_rule;
	private ImageView ivCancel;
	private TextView tv_RoleHint;

	/**
	 * The server's reduction flag and the amount field below are both overwritten by each
	 * getRewardStatus response.
	 */
	private boolean rewardStatus = false;
	// 总的减免
	private double amount = 0;
	private static final String URL_REWARD_STATUS = Config.namesPace + "getSysTotalRewardStatus.action";
	/**
	 * Position of the chosen payment row. Value 2 turns on the reduction in getTotal and the
	 * reward refreshes.
	 */
	private int payFlag = 0;
	private static final int REQUEST_CODE_YHJ = 9;

	private static final int REQUEST_CODE_PAYWAY = 8;

	private static final int REQUEST_CODE_ADD = 10;
	/**
	 * 保险费
	 */
	private float bxfy;
	private String hwjg;
	public static final String URL_GET_PRICE = Config.namesPace + "orderPrice.action";

	@Override
	protected void onContentCreate(LayoutInflater layoutInflater, ViewGroup vgContainer, Bundle savedInstanceState) {
		// Views must be bound before initData writes to them, and before setListener attaches
		// handlers. That is why these three steps run in this order.
		addContentView(R.layout.perfect_order_info_activity);
		initViews();
		initData();
		setListener();
	}

	@Override
	public void initViews() {
		goodsValueEdt = (EditText) vgContainer.findViewById(R.id.et_hwjg);
		tipEdt = (EditText) vgContainer.findViewById(R.id.et_tip);
		ivDelete = (ImageView) vgContainer.findViewById(R.id.ivDelete);
		startAddreText = (TextView) vgContainer.findViewById(R.id.tv_start_address);
		endAddreText = (TextView) vgContainer.findViewById(R.id.tv_end_address);
		startTelText = (TextView) vgContainer.findViewById(R.id.tv_start_contect);
		endTelText = (TextView) vgContainer.findViewById(R.id.tv_end_contect);
		tvFKFS = (TextView) vgContainer.findViewById(R.id.tv_fkfs_value);
		couponsText = (TextView) vgContainer.findViewById(R.id.tv_yhj_value);
		costCalculationText = (TextView) vgContainer.findViewById(R.id.tv_fymx);
		totalDistanceText = (TextView) vgContainer.findViewById(R.id.tv_total_distance_value);
		totalCostText = (TextView) vgContainer.findViewById(R.id.tv_price);
		youFillGoodsValueChk = (CheckBox) vgContainer.findViewById(R.id.cb);
		transportProtocolChk = (CheckBox) vgContainer.findViewById(R.id.cb_ysxy);
		rl_payType_rule = (RelativeLayout) vgContainer.findViewById(R.id.rl_payType_rule);
		tv_RoleHint = (TextView) vgContainer.findViewById(R.id.tv_RoleHint);
		tv_RoleHint.setText(Html.fromHtml("下单使用<font color=#ff6600>余额付款</font>立减<font color=#ff6600>10-20</font>元"));
		// 点击显示规则
		tvRole = (TextView) vgContainer.findViewById(R.id.tvRole);
		tvRole.setOnClickListener(this);
		ivCancel = (ImageView) vgContainer.findViewById(R.id.ivCancel);
		ivCancel.setOnClickListener(this);
		cb_oftenDriver = (CheckBox) vgContainer.findViewById(R.id.cb_oftenDriver);
		deleteCouponsIbtn = (ImageButton) vgContainer.findViewById(R.id.ibt_delete);
		immediatelyBtn = (Button) vgContainer.findViewById(R.id.bt_ljxd);
		deleteCouponsIbtn.setEnabled(false);
		spPayType = (Button) vgContainer.findViewById(R.id.sp_paytype);
		// Holds the stored account, isCompany and status values. The phone query and the reduction
		// eligibility check read from it.
		sp = SPHelperUtils.make(getActivity());
		mInputScrollView = (XLinearLayout) vgContainer.findViewById(R.id.mInputScrollView);
	}

	@Override
	public void onResume() {
		// Runs on every resume, so returning from the add-driver list refreshes the checkbox
		// state.
		loadAddDriverState();
		super.onResume();
	}

	@Override
	public void setListener() {
		// Resets the payment type to "F" after initData, matching payFlag 0 and the button's
		// initial row.
		payType = PaymentType[0];
		spPayType.setOnClickListener(this);
		payTypeAdapter = new PayTypeAdapter(getActivity());
		vgContainer.findViewById(R.id.tv_bx);
		View viewYSXY = vgContainer.findViewById(R.id.tv_ysxy);
		viewYSXY.setOnClickListener(this);
		cb_oftenDriver.setOnClickListener(this);
		couponsText.setOnClickListener(this);
		deleteCouponsIbtn.setOnClickListener(this);
		immediatelyBtn.setOnClickListener(this);
		ivDelete.setOnClickListener(this);
		vgContainer.findViewById(R.id.view_zfy).setOnClickListener(this);
		// Unchecking hides the goods-value row, zeroes the fee and clears the field. Clearing the
		// field also fires the goods-value watcher, which recalculates as well.
		youFillGoodsValueChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 选中时需要填写货物价格，取消时清空保险费
				if (isChecked) {
					vgContainer.findViewById(R.id.view_hwjg).setVisibility(View.VISIBLE);
				} else {
					vgContainer.findViewById(R.id.view_hwjg).setVisibility(View.GONE);
					bxfy = 0;
					goodsValueEdt.setText("");
					getTotal();
				}
				goodsValueEdt.setEnabled(isChecked);
			}
		});
		goodsValueEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty goods value means no insurance fee.
				if (TextUtils.isEmpty(s.toString().trim())) {
					bxfy = 0;
					getTotal();
				} else {
					int je = Integer.valueOf(s.toString());
					if (je > 10000000) {
						goodsValueEdt.setText("10000000");
						ToastUtil.showToastShort(activity, "货物价值上限1000万");
						// 上限值的保险费已在 setText 触发的回调中计算
						return;
					}
					// The fee is 0.03% of the part above 5000, rounded half-up to cents. For
					// example, 20000 gives 15000 × 0.0003 = 4.50, and the 10000000 cap gives
					// 9995000 × 0.0003 = 2998.50.
					if (je > 5000) {
						BigDecimal b = BigDecimal.valueOf(je - 5000).multiply(new BigDecimal("0.0003"));
						bxfy = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
						getTotal();
					} else {
						bxfy = 0;
						getTotal();
					}
				}
			}
		});
		// The tip is applied only once input ends, so the total and the reward request are not
		// redone on every keystroke.
		mInputScrollView.setOnKeyboardChangeListener(new XLinearLayout.OnKeyboardChangeListener() {
			@Override
			public void onKeyboardShow() {

			}

			@Override
			public void onKeyboardHide() {
				// 当键盘落下获取文本框的内容
				if (StringUtil.isEmpty(tipEdt.getText().toString())) {
					tip = 0;
				} else {
					try {
						// Tip text that cannot be parsed counts as zero.
						tip = Float.valueOf(tipEdt.getText().toString().trim());
					} catch (NumberFormatException e) {
						tip = 0;
					}
					// With payment index 2, the reduction is requested for base plus tip, and its
					// callback recalculates again. Other payment types send only the base price.
					if (payFlag == 2) {
						getRewardStatus(balanceFree + tip);
					} else {
						Log.i("dev", "payFlag != 2");
						getRewardStatus(balanceFree);
					}
				}
				// 总计价格＝配送价格+小费-优惠卷
				getTotal();
			}
		});
		// This watcher only shows or hides the delete icon. The tip value itself waits for the
		// keyboard to hide.
		tipEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				ivDelete.setVisibility(StringUtil.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		((UseCarNowMainActivity) activity).setActiTitle("完善订单");
		// Needs at least two locations. The first is the start, the last is the destination, and
		// any stops in between are not shown. With fewer locations the labels stay empty and the
		// base price stays 0.
		if (((UseCarNowMainActivity) activity).listLocation != null && ((UseCarNowMainActivity) activity).listLocation.size() > 1) {
			SearchLocation start = ((UseCarNowMainActivity) activity).listLocation.get(0);
			SearchLocation end = ((UseCarNowMainActivity) activity).listLocation.get(((UseCarNowMainActivity) activity).listLocation.size() - 1);
			startAddreText.setText(start.name);
			startTelText.setText(start.strContectPhone);
			endAddreText.setText(end.name);
			endTelText.setText(end.strContectPhone);
			totalDistanceText.setText(((UseCarNowMainActivity) activity).kilos + "");
			balance = ((UseCarNowMainActivity) activity).totalPrice;
			balanceFree = balance;
			totalCostText.setText("￥" + balance);
			// Asks for the reduction on the base price so the rule banner can be shown before any
			// choice is made.
			getRewardStatus(balanceFree);
			// A coupon passed in by the activity is kept only as an amount and a use type, with
			// coupon left null. getTotal then prices it through setPayTypePairingCoupons(0).
			if (!StringUtil.isEmpty(((UseCarNowMainActivity) activity).couponsNumber)) {
				couponsText.setText(((UseCarNowMainActivity) activity).couponsNumber + "元优惠券");
				deleteCouponsIbtn.setImageResource(R.drawable.delete);
				deleteCouponsIbtn.setEnabled(true);
				couponsNumb = Double.valueOf(((UseCarNowMainActivity) activity).couponsNumber);
				counpUseType = ((UseCarNowMainActivity) activity).counpUseType;
				payType = PaymentType[0];
			}
		}
		getTotal();
	}

	/**
	 * 常约司机, 立即下单
	 */
	@Override
	@SuppressLint("ShowToast")
	public void onClick(View v) {
		switch (v.getId()) {
		// Confirm button of the high-value dialog, which registers this fragment as its listener.
		// It repeats the protocol and goods-value checks and submits without the 300000 limit, so
		// the user can go ahead after seeing the warning.
		case R.id.bt_certain:
			if (dialogNormal != null) {
				dialogNormal.dismiss();
			}
			if (transportProtocolChk.isChecked() == false) {
				ToastUtil.showToastShort(activity, "请仔细阅读并同意《示例货运同城运输协议》");
			} else {
				String goodsValue = goodsValueEdt.getText().toString().trim();
				if (youFillGoodsValueChk.isChecked() && TextUtils.isEmpty(goodsValue)) {
					ToastUtil.showToastShort(activity, "您选择了追加保险，货物价值不能为空");
				} else {
					String couponId;
					// Uses the activity's coupon id only if no coupon was picked and the label
					// still shows a coupon. A cleared label means delete or a payment mismatch
					// removed it. A picked coupon supplies its own id; otherwise the id is empty.
					if (!StringUtil.isEmpty(((UseCarNowMainActivity) activity).couponsID) && coupon == null
							&& !StringUtil.isEmpty(couponsText.getText().toString().trim())) {
						couponId = ((UseCarNowMainActivity) activity).couponsID;
					} else if (coupon != null) {
						couponId = String.valueOf(coupon.id);
					} else {
						couponId = "";
					}
					float couponValue = 0;
					try {
						// Only a picked coupon supplies a value here; a coupon preselected by the
						// activity sends 0.
						couponValue = coupon == null ? 0f : Float.valueOf(coupon.value);
					} catch (Exception e) {
						couponValue = 0;
					}
					String isInsurance = youFillGoodsValueChk.isChecked() ? "Y" : "N";
					String isOftenDriver = cb_oftenDriver.isChecked() ? "Y" : "N";
					// Takes the price back from the label that getTotal wrote, after removing the
					// ￥ sign, so the submitted total matches what the user saw.
					balance = Double.valueOf(TextUtils.isEmpty(totalCostText.getText().toString().trim()) ? "0.0" : totalCostText.getText().toString().trim()
							.replace("￥", ""));
					((UseCarNowMainActivity) activity).ljxd(goodsValue, payType, couponId, String.valueOf(tip), isInsurance, isOftenDriver, couponValue,
							totalCostText.getText().toString().replace("￥", "").trim());
				}
			}
			break;
		// Clears both coupon sources. An empty label also stops the activity's preselected coupon
		// from being reused by getTotal or the submit code.
		case R.id.ibt_delete:
			couponsText.setText("");
			coupon = null;
			couponsNumb = 0;
			deleteCouponsIbtn.setImageResource(R.drawable.more);
			deleteCouponsIbtn.setEnabled(false);
			getTotal();
			break;
		case R.id.tv_fkfs_value:
			Intent intent = new Intent(activity, PayWayActivity.class);
			startActivityForResult(intent, REQUEST_CODE_PAYWAY);
			doOverridePendingTransition();
			break;
		case R.id.tvRole:
			Intent inte = new Intent(getActivity(), WebViewActivity.class);
			inte.putExtra("title", "查看规则");
			// The rules page gets the stored user id, or 0 when none is stored.
			inte.putExtra("url", Config.orderRewardRules + "?userId=" + String.valueOf(spHelper.getIntData("id", 0)));
			startActivity(inte);
			break;
		case R.id.ivCancel:
			rl_payType_rule.setVisibility(View.GONE);
			break;
		case R.id.sp_paytype:
			// The adapter shows the reduction only when all four conditions hold. The same test
			// appears in getTotal and getRewardStatus and must stay in step with them.
			if (rewardStatus && sp.getBooleanData("isCompany", false) && sp.getStringData("status", "").equals("Y") && amount > 0) {
				payTypeAdapter.setAmount(amount);
				payTypeAdapter.setRewardStatus(rewardStatus);
			} else {
				payTypeAdapter.setAmount(0);
				payTypeAdapter.setRewardStatus(false);
			}
			getDialog();
			break;
		case R.id.tv_yhj_value: // 优惠卷
			// 当里程<3公里（不包含3公里）时，所有的优惠卷都不可使用
			if (((UseCarNowMainActivity) activity).kilos < 3) {
				Toast.makeText(getActivity(), "当里程<3公里（不包含3公里）时，所有的优惠券都不可使用", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intentYHJ = new Intent(activity, CouponActivity.class);
			intentYHJ.putExtra("FROM", 2);
			// Passes the current price and payment code so the picker can offer coupons that suit
			// them.
			intentYHJ.putExtra("balance", balance);
			intentYHJ.putExtra("payType", payType);
			startActivityForResult(intentYHJ, REQUEST_CODE_YHJ);
			doOverridePendingTransition();
			break;
		case R.id.ivDelete:
			// Clearing the text also hides this icon through the tip watcher. With payment index 2
			// the reward callback redoes the total; otherwise it is recomputed here.
			tipEdt.setText("");
			tip = 0f;
			if (payFlag == 2) {
				getRewardStatus(balanceFree);
			} else {
				getTotal();
			}
			break;
		case R.id.cb_oftenDriver:
			// Only a server answer other than "true" opens the add-driver list. When the answer is
			// "true", the tap just toggles the box.
			if (!TextUtils.isEmpty(isAdd)) {
				if (!isAdd.equals("true")) {
					showAdd = true;
					Intent inte_oftenDriver = new Intent(getActivity(), OftenDriverListActivity.class);
					inte_oftenDriver.putExtra("isAdd", 1);
					startActivity(inte_oftenDriver);
					doOverridePendingTransition();
				}
			}
			break;
		case R.id.tv_ysxy:
			Intent ysxy = new Intent(activity, ProtocolActivity.class);
			ysxy.putExtra("EXTRA_TITLE", "示例货运的运输协议");
			ysxy.putExtra("EXTRA_CONTENT", getResources().getString(R.string.ysxy));
			startActivity(ysxy);
			break;
		case R.id.view_zfy:
			// Tapping the total row toggles the fee breakdown.
			if (costCalculationText.getVisibility() == View.VISIBLE) {
				costCalculationText.setVisibility(View.GONE);
			} else {
				costCalculationText.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.bt_ljxd:
			if (transportProtocolChk.isChecked() == false) {
				ToastUtil.showToastShort(activity, "请仔细阅读并同意《示例货运同城运输协议》");
			} else {
				hwjg = goodsValueEdt.getText().toString().trim();
				if (youFillGoodsValueChk.isChecked() && TextUtils.isEmpty(hwjg)) {
					ToastUtil.showToastShort(activity, "您选择了追加保险，货物价值不能为空");
				} else {
					if (youFillGoodsValueChk.isChecked()) {
						// An insured value above 300000 opens the warning dialog instead of
						// submitting. Its confirm button leads to the bt_certain case.
						int je = Integer.valueOf(hwjg);
						if (je > 300000) {
							if (dialogNormal == null) {
								dialogNormal = new DialogNormal(activity, R.layout.dialog_hwjz);
								TextView tv_p1 = (TextView) dialogNormal.findViewById(R.id.tv_p1);
								tv_p1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
								TextView tv_p2 = (TextView) dialogNormal.findViewById(R.id.tv_p2);
								tv_p2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
								((Button) dialogNormal.findViewById(R.id.bt_certain)).setOnClickListener(this);
								dialogNormal.findViewById(R.id.tv_p1).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent tel = new Intent(Intent.ACTION_DIAL);
										// Opens the dialer with the number shown in the dialog
										// text; ACTION_DIAL does not place the call.
										Uri data = Uri.parse("tel:" + ((TextView) dialogNormal.findViewById(R.id.tv_p1)).getText().toString().trim());
										tel.setData(data);
										dialogNormal.dismiss();
										startActivity(tel);
										doOverridePendingTransition();
									}
								});
								dialogNormal.findViewById(R.id.tv_p2).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent tel = new Intent(Intent.ACTION_DIAL);
										Uri data = Uri.parse("tel:" + ((TextView) dialogNormal.findViewById(R.id.tv_p2)).getText().toString().trim());
										tel.setData(data);
										dialogNormal.dismiss();
										startActivity(tel);
										doOverridePendingTransition();
									}
								});
							}
							dialogNormal.show();
							return;
						}
					}
					String couponId;
					if (!StringUtil.isEmpty(((UseCarNowMainActivity) activity).couponsID) && coupon == null
							&& !StringUtil.isEmpty(couponsText.getText().toString().trim())) {
						couponId = ((UseCarNowMainActivity) activity).couponsID;
					} else if (coupon != null) {
						couponId = String.valueOf(coupon.id);
					} else {
						couponId = "";
					}
					float couponValue = 0;
					try {
						couponValue = coupon == null ? 0f : Float.valueOf(coupon.value);
					} catch (Exception e) {
						couponValue = 0;
					}
					String isInsurance = youFillGoodsValueChk.isChecked() ? "Y" : "N";
					String isOftenDriver = cb_oftenDriver.isChecked() ? "Y" : "N";
					balance = Double.valueOf(TextUtils.isEmpty(totalCostText.getText().toString().trim()) ? "0.0" : totalCostText.getText().toString().trim()
							.replace("￥", ""));
					((UseCarNowMainActivity) activity).ljxd(hwjg, payType, couponId, String.valueOf(tip), isInsurance, isOftenDriver, couponValue,
							totalCostText.getText().toString().replace("￥", "").trim());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new list dialog on each tap, sharing the one adapter whose reduction settings were
	 * just set.
	 */
	private void getDialog() {
		LinearLayout linearLayoutMain = new LinearLayout(activity);
		linearLayoutMain.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ListView listView = new ListView(activity);
		listView.setFadingEdgeLength(0);
		listView.setAdapter(payTypeAdapter);

		linearLayoutMain.addView(listView);
		final Dialog dialog = new Dialog(activity, R.style.CustomDialog);

		dialog.setContentView(linearLayoutMain);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false); // 点击对话框以外的地方不关闭
		dialog.show();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position selects the code, so the adapter must not have more rows than
				// PaymentType has entries.
				payType = PaymentType[position];
				payFlag = position;
				TextView tv = (TextView) view.findViewById(R.id.tv_payType);
				spPayType.setText(tv.getText().toString());
				dialog.cancel();
				// Other payment types recompute at once. Index 2 first fetches the reduction for
				// base plus tip, and that callback calls getTotal.
				if (payFlag != 2) {
					balance = balanceFree + tip;
					getTotal();
				} else {
					getRewardStatus(balanceFree + tip);
				}
			}
		});
	}

	/**
	 * 是否添加常约司机
	 */

	private void loadAddDriverState() {
		// Queries by the stored account phone. The answer sits under data.result as a string.
		AjaxParams params = new AjaxParams();
		params.put("phone", sp.getStringData("account", ""));
		showLoading();
		FinalHttp.fp.get(URL_ISADD_DRIVER, params, new AjaxCallBack<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + t.baseJson);
				}
				if (!PatternUtil.isJson(t.baseJson)) {
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
				} else {
					Gson gson = new Gson();
					JsonResult<DefaultData> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<DefaultData>>() {
					}.getType());
					// The response is parsed twice: Gson reads the success code, then JSONObject
					// reads the nested result.
					if (result != null && result.code == Config.DYCG) {

						JSONObject object;
						try {
							object = new JSONObject(t.baseJson);
							try {
								JSONObject ob = object.getJSONObject("data");
								isAdd = ob.getString("result");
								// Before any visit to the add-driver list the box is forced off.
								// After a visit it is checked only when the server reports "true".
								if (!showAdd) {
									cb_oftenDriver.setChecked(false);
								} else {
									if (isAdd.equals("true")) {
										cb_oftenDriver.setChecked(true);
									} else {
										cb_oftenDriver.setChecked(false);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}

					} else {
						Toast.makeText(getActivity(), result.msg + "", Toast.LENGTH_SHORT).show();
					}
					dismissLoading();
				}
			}

			@Override
			public void onFailure(int errorNo, Throwable t) {
				// On network failure, isAdd keeps its previous value.
				Toast.makeText(getActivity(), "网络有误", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		}, 0);
	}

	/**
	 * Total = balanceFree + tip + bxfy - coupon, less the online-payment reduction only when
	 * payFlag is 2 and the account qualifies. The result is rounded half-up to two decimals. For example, 50 + 5 + 3 - 10 -
	 * 10 gives 38.00. The coupon lookup can clear a coupon that does not fit the current payment
	 * type, so calling this after a payment change may drop the coupon.
	 */
	private void getTotal() {

		// A picked coupon comes first. Next is the activity's coupon, but only while the label
		// shows it. Either lookup can clear the coupon when it doesn't fit payType.
		double coup = 0;
		if (coupon != null) {
			coup = setPayTypePairingCoupons(1);
		} else if (coupon == null && !StringUtil.isEmpty(((UseCarNowMainActivity) activity).couponsNumber)
				&& !StringUtil.isEmpty(couponsText.getText().toString().trim())) {
			coup = setPayTypePairingCoupons(0);
		} else if (StringUtil.isEmpty(couponsText.getText().toString().trim()) || coupon == null || couponsNumb == 0) {
			coup = 0;
		}
		System.out.println("coup->" + coup);

		if (balance - coup + tip+bxfy < 0) {

		}
		hwjg = goodsValueEdt.getText().toString().trim();
		double allPrice = 0;
		// The reduction counts only under the same four conditions used for the banner and the
		// payment list.
		double reduce = (rewardStatus && sp.getBooleanData("isCompany", false) && sp.getStringData("status", "").equals("Y") && amount > 0) ? amount : 0;
		if (payFlag == 2) {
			// With payment index 2, the tip is counted only while the tip field has text.
			if (!StringUtil.isEmpty(tipEdt.getText().toString().trim())) {
				allPrice = balanceFree + tip+bxfy - coup - reduce;
			} else {
				allPrice = balanceFree+bxfy - coup - reduce;
			}
		} else {
			allPrice = balanceFree + tip+bxfy - coup;
		}

		// Rounds half-up to two places before formatting. For example, 37.005 becomes 37.01.
		BigDecimal Price = new BigDecimal(allPrice);
		Price = Price.setScale(2, BigDecimal.ROUND_HALF_UP);
		String money = PreciseCompute.formatMoney(Price.doubleValue());

		// When the total is not positive, the breakdown and the label show 0 instead of a negative
		// amount.
		if (allPrice > 0) {
			Log.i("dev", "线 amount" + amount);
			if (reduce > 0 && payFlag == 2) {
				costCalculationText.setText("基本费用" + String.format("%.2f", balanceFree) + "+小费" + tip + "+保险费" + bxfy + " - 优惠券" + coup + " - 线上支付减免" + reduce + "=总费用"
						+ money);
			} else {
				costCalculationText.setText("基本费用" + String.format("%.2f", balanceFree) + "+小费" + tip + "+保险费" + bxfy + " - 优惠券" + coup + "=总费用" + money);
			}
		} else {
			if (reduce > 0 && payFlag == 2) {
				costCalculationText.setText("基本费用" + String.format("%.2f", balanceFree) + "+小费" + tip + "+保险费" + bxfy + " - 优惠券" + coup + " - 线上支付减免" + reduce + "=总费用￥"
						+ (0));
			} else {
				costCalculationText.setText("基本费用" + String.format("%.2f", balanceFree) + "+小费" + tip + "+保险费" + bxfy + " - 优惠券" + coup + "=总费用￥" + (0));
			}
		}
		Log.i("dev", "money: " + money);
		// The label shows ￥0 whenever the coupon and any reduction are at least the base price
		// plus tip and insurance.
		totalCostText.setText((allPrice > 0) ? "￥" + money : "￥0");

	}

	/**
	 * 选中优惠券
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_YHJ && resultCode == Activity.RESULT_OK) {
			// CouponActivity returns the chosen coupon as the serialized "COUPON" extra.
			coupon = (Coupon) data.getSerializableExtra("COUPON");
			counpUseType = coupon.counpUseType;
			deleteCouponsIbtn.setImageResource(R.drawable.delete);
			deleteCouponsIbtn.setEnabled(true);
			couponsText.setText(coupon.value + "元优惠券");
			// Recalculating right away may clear the new coupon again if its use type clashes with
			// the current payment code.
			getTotal();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 优惠券和支付方式的匹配，不匹配时清空优惠券
	 * 
	 * @param dataSize 1 使用已选优惠券的金额，否则使用传入的优惠券金额
	 */
	private double setPayTypePairingCoupons(int dataSize) {

		System.out.println("setPayTypePairingCoupons--counpUseType--" + counpUseType);
		System.out.println("setPayTypePairingCoupons--payType--" + payType);
		// Use type "Y" is rejected with payment "F" or "S", and use type "N" is rejected with
		// payment "Y". Any other pair is kept, including a null use type. For example, use type
		// "Y" with payment "Y" keeps the coupon.
		if (("Y".equals(counpUseType) && "F".equals(payType)) || ("Y".equals(counpUseType) && "S".equals(payType))) {
			delectCouponsTextViewData();
			return 0;
		} else if (("N".equals(counpUseType) && "Y".equals(payType))) {
			delectCouponsTextViewData();
			return 0;
		} else {
			// Mode 1 parses the picked coupon's value. Any other mode returns the stored amount of
			// the activity's coupon.
			return dataSize == 1 ? Double.valueOf(coupon.value) : couponsNumb;
		}
	}

	/**
	 * 清空优惠券TextView
	 */
	private void delectCouponsTextViewData() {
		// An empty label and a null coupon make getTotal price no coupon afterwards. The empty
		// label also blocks the activity's coupon id from being submitted.
		couponsText.setText("");
		coupon = null;
		couponsNumb = 0.0;
		deleteCouponsIbtn.setImageResource(R.drawable.more);
		deleteCouponsIbtn.setEnabled(false);
	}

	/**
	 * 订单线上支付立减金额
	 * */
	private void getRewardStatus(double balance) {
		Log.i("dev", "getRewardStatus--" + balance);
		// Posts the user id and freight amount. The response carries "status" and "reduceAmount"
		// at the top level, and the amount defaults to 0 when absent.
		showLoading();
		AjaxParams params = new AjaxParams();
		params.put("userId", String.valueOf(spHelper.getIntData("id", 0)));
		params.put("freight", String.valueOf(balance));
		FinalHttp.fp.post(URL_REWARD_STATUS, params, new AjaxCallBack<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + t.baseJson);
				}
				if (!PatternUtil.isJson(t.baseJson)) {
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
				} else {
					Gson gson = new Gson();
					JsonResult<DefaultData> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<DefaultData>>() {
					}.getType());
					if (result != null && result.code == Config.DYCG) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(t.baseJson);
							rewardStatus = jsonObject.optBoolean("status");
							amount = jsonObject.optDouble("reduceAmount", 0);
							if (rewardStatus && sp.getBooleanData("isCompany", false) && sp.getStringData("status", "").equals("Y") && amount > 0) {
								// The rule banner appears only when the account qualifies for a
								// positive reduction.
								rl_payType_rule.setVisibility(View.VISIBLE);
							} else {
								rl_payType_rule.setVisibility(View.GONE);
							}

							// Only payment index 2 depends on the reduction, so only then is the
							// total rebuilt with the new amount.
							if (payFlag == 2) {
								if (StringUtil.isEmpty(tipEdt.getText().toString())) {
									double money = balanceFree - amount;
								} else {
									double money = balanceFree + tip - amount;
								}
								getTotal();
							}
							Log.i("dev", "amount--" + amount + "rewardStatus--" + rewardStatus);
							Log.i("dev", "result:" + t.baseJson);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ToastUtil.showToastShort(activity, result.msg + "");
					}
					dismissLoading();
				}
			}

			@Override
			public void onFailure(int errorNo, Throwable t) {
				// On failure, rewardStatus and amount keep their earlier values.
				dismissLoading();
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
			}
		}, 0);
	}
}
