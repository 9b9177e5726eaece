/*
 * Lets the user look up a driver by an eleven-character phone number and add that driver to a
 * favourites list through two POST requests. Typing into the phone field starts a search once the
 * text reaches eleven characters. A found driver's photo, name, plate and account fill the info
 * panel, and a not-registered reply opens a dialog offering to invite the driver by SMS. The add
 * button posts the user's own account together with the entered number. Both requests reuse one
 * dialog field, whose confirm and cancel buttons are handled in onClick and read flag to decide
 * what to do.
 */
package com.belredor.deliveryuser.ui.mine.information;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.DefaultData;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.utils.DialogUtil;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import org.json.JSONObject;

/**
 * 添加新司机 页面
 * 
 */
public class AddDriverActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText et_driverPhone = null;
	private ImageView add_driver_del = null;
	private RelativeLayout rl_driverInfo = null;
	private ImageView iv_head_photo = null;
	private TextView tv_realName = null;
	private TextView tv_carNumber = null;
	private TextView tv_telPhone = null;
	private Button add_Btn = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private Dialog dialog;
	/**
	 * Tells the dialog buttons which dialog is open: 1 after a successful add, 2 when a searched
	 * number is unregistered, and 0 after the other dialog-showing replies.
	 */
	private int flag = 0;
	/**
	 * Read from the launching intent and defaults to 0. When it is 0, leaving this screen through
	 * the back or cancel paths first opens OftenDriverListActivity; any other value just finishes.
	 */
	private int isAdd = 0;
	private final static String URL_SEARCHDRIVER = Config.namesPace + "searchDriver.action";
	private final static String URL_ADDDRIVER = Config.namesPace + "addFavouriteDriver.action";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addContentView(R.layout.activity_add_driver);
		initView();
	}

	// 初始化控件
	private void initView() {
		tvTitle.setText("添加新司机");
		isAdd = getIntent().getIntExtra("isAdd", 0);
		et_driverPhone = (EditText) findViewById(R.id.et_driverPhone);
		// The watcher field is assigned by its initializer during construction, so it is already
		// non-null when onCreate registers it here.
		et_driverPhone.addTextChangedListener(watcher);
		rl_driverInfo = (RelativeLayout) findViewById(R.id.rl_driverInfo);
		iv_head_photo = (ImageView) findViewById(R.id.iv_head_photo);
		tv_realName = (TextView) findViewById(R.id.tv_realName);
		tv_carNumber = (TextView) findViewById(R.id.tv_carNumber);
		tv_telPhone = (TextView) findViewById(R.id.tv_telPhone);
		add_driver_del = (ImageView) findViewById(R.id.add_driver_del);
		add_driver_del.setOnClickListener(this);
		add_Btn = (Button) findViewById(R.id.add_Btn);
		add_Btn.setOnClickListener(this);
		imageLoader = ImageLoader.getInstance();
		// Must run before any search reply arrives, because a successful search passes these
		// options to displayImage.
		initOption();
	}

	// 初始化头像显示选项
	private void initOption() {
		// Caches avatars in memory and on disk, downsamples them by powers of two, and draws them
		// as circles.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new CircleBitmapDisplayer()).build();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_driver_del:// 清除用户手机号码
			et_driverPhone.setText("");
			break;
		case R.id.add_Btn:// 添加司机
			addDriver();
			break;
		// With flag 1 (after an add), confirm clears the field and hides the panel so the next
		// driver can be entered. With flag 2, confirm opens the SMS invite.
		case R.id.dialog_Btn_sure:// 弹窗---确定
			if (flag == 1) {
				et_driverPhone.setText("");
				rl_driverInfo.setVisibility(View.GONE);
			} else if (flag == 2) { // 跳转到短信页面
				// The user's stored account, or an empty string if none is stored, goes into the
				// message text. The recipient comes from the phone field.
				sendSms(spHelper.getStringData("account", ""));
			}
			dialog.dismiss();
			break;
		case R.id.dialog_Btn_cancle:// 弹窗---取消
			// Cancel on the post-add dialog leaves the screen. On every other dialog it only
			// closes the dialog.
			if (flag == 1) {
				if (isAdd == 0) {
					startActivity(new Intent(AddDriverActivity.this,
							OftenDriverListActivity.class));
				}
				doFinish();
			} else {
				dialog.dismiss();
			}
			break;
		case R.id.title_view_iv_left:// 界面返回按钮
			if (isAdd == 0) {
				startActivity(new Intent(AddDriverActivity.this,
						OftenDriverListActivity.class));
			}
			doFinish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 发送短信
	 * @param phone 
	 */
	private void sendSms(String phone){
		// The recipient is the trimmed field text, not the phone parameter.
		Uri smsToUri = Uri.parse("smsto:"
				+ et_driverPhone.getText().toString().trim());
		// SENDTO with an smsto URI opens a messaging app with the body prefilled. The user still
		// has to send it.
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra(
				"sms_body",
				"【示例配送】"
						+ phone
						+ "用户邀请您加入示例配送，APP下载：http://www.delivery.example/tongcheng.html");
		startActivity(intent);
	}
	
	/**
	 * 添加新司机 接口
	 */
	private void addDriver() {
		AjaxParams params = new AjaxParams();
		// Sends the logged-in account from preferences plus the entered number. Nothing here
		// checks the number's length first.
		params.put("phone", spHelper.getStringData("account", ""));// 用户账号
		params.put("phoneToOper", et_driverPhone.getText().toString().trim());// 被操作用户

		// Paired with dismissLoading in both the success and failure callbacks, so the indicator
		// closes either way.
		showLoading();
		FinalHttp.fp.post(URL_ADDDRIVER, params,
				new AjaxCallBack<HttpResult>() {
					@Override
					public void onSuccess(HttpResult t) {
						if (Config.DEBUG) {
							Log.i("DEBUG", "result:" + t.baseJson);
						}
						if (PatternUtil.isJson(t.baseJson)) {
							Gson gson = new Gson();
							JsonResult<DefaultData> result = gson.fromJson(
									t.baseJson,
									new TypeToken<JsonResult<DefaultData>>() {
									}.getType());
							// Three outcomes: DYCG shows the success dialog and sets flag to 1;
							// TYDSBZTM keeps the panel visible, toasts the server message and
							// resets flag to 0; any other code hides the panel and toasts.
							if (result != null && result.code == Config.DYCG) {
								rl_driverInfo.setVisibility(View.VISIBLE);
								dialog = new DialogUtil().sureDialog(
										AddDriverActivity.this, "添加成功", "添加下一个司机",
										true, AddDriverActivity.this);
								dialog.show();
								flag = 1;
							} else if (result != null && result.code == Config.TYDSBZTM){
								rl_driverInfo.setVisibility(View.VISIBLE);
								ToastUtil.showToastShort(activity, result.msg + "");
								flag = 0;
							} else {
								rl_driverInfo.setVisibility(View.GONE);
								ToastUtil.showToastShort(activity, result.msg + "");
							}
						} else {
							// A reply that PatternUtil does not accept as JSON only produces a
							// toast. The loading indicator is still dismissed below.
							ToastUtil.showToastShort(activity, "数据格式错误");
						}
						dismissLoading();
					}

					@Override
					public void onFailure(int which, Throwable throwable) {
						// A network failure hides the driver panel, so no stale driver stays on
						// screen.
						rl_driverInfo.setVisibility(View.GONE);
						dismissLoading();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
					}
				}, 0);
	}

	/**
	 * 查询司机
	 */

	private void searchDriver() {
		// Called only from the watcher, which checks the untrimmed length of 11. The trimmed text
		// is what gets sent.
		String driverPhone = et_driverPhone.getText().toString().trim();
		AjaxParams params = new AjaxParams();
		params.put("phone", driverPhone);// 司机手机号

		showLoading();
		FinalHttp.fp.post(URL_SEARCHDRIVER, params,
				new AjaxCallBack<HttpResult>() {
					@Override
					public void onSuccess(HttpResult t) {
						if (Config.DEBUG) {
							Log.i("DEBUG", "result:" + t.baseJson);
						}
						if (PatternUtil.isJson(t.baseJson)) {
							Gson gson = new Gson();
							JsonResult<DefaultData> result = gson.fromJson(
									t.baseJson,
									new TypeToken<JsonResult<DefaultData>>() {
									}.getType());
							if (result != null && result.code == Config.DYCG) {
								rl_driverInfo.setVisibility(View.VISIBLE);
								try {
									// The driver's details are read from the raw reply's data
									// object with org.json, not from the Gson result.
									JSONObject ob = new JSONObject(t.baseJson)
											.getJSONObject("data");
									// An empty faceUrl skips the image load entirely.
									if (!TextUtils.isEmpty(ob
											.getString("faceUrl"))) {
										imageLoader.displayImage(
												ob.getString("faceUrl"),
												iv_head_photo, options);
									}
									tv_carNumber.setText(ob.getString("carNum"));
									tv_realName.setText(ob.getString("name"));
									tv_telPhone.setText(ob.getString("account"));
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (result != null && result.code == Config.SJWZD) {// 用户尚未注册，是否邀请他
								rl_driverInfo.setVisibility(View.GONE);
								dialog = new DialogUtil().sureDialog(
										AddDriverActivity.this,
										"用户尚未注册，是否邀请他？", "邀请", true,
										AddDriverActivity.this);
								dialog.show();
								flag = 2;
							} else if (result != null && result.code == 5000111){
								rl_driverInfo.setVisibility(View.GONE);
								dialog = new DialogUtil().sureDialog(
										AddDriverActivity.this,
										result.msg, "确定", false,
										AddDriverActivity.this);
								dialog.show();
								flag = 0;
							} else if(result != null && result.code == 5000110){//未找到该账号
								rl_driverInfo.setVisibility(View.GONE);
								dialog = new DialogUtil().sureDialog(
										AddDriverActivity.this,
										"未找到该账号", "确定", false,
										AddDriverActivity.this);
								dialog.show();
								flag = 0;
							}else {
								rl_driverInfo.setVisibility(View.GONE);
								ToastUtil.showToastShort(activity, result.msg + "");
							}
						} else {
							ToastUtil.showToastShort(activity, "数据格式错误");
						}
						dismissLoading();
					}

					@Override
					public void onFailure(int which, Throwable throwable) {
						rl_driverInfo.setVisibility(View.GONE);
						dismissLoading();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
					}
				}, 0);
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Fires on every change that leaves exactly 11 characters, for example typing the
			// eleventh digit or deleting from 12 back to 11. Each of these sends a new search.
			if (s.length() == 11) {
				searchDriver();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String phone = s.toString();
			// The clear button is visible only while the field holds text. INVISIBLE keeps its
			// layout space.
			if (!TextUtils.isEmpty(phone)) {
				add_driver_del.setVisibility(View.VISIBLE);
			} else {
				add_driver_del.setVisibility(View.INVISIBLE);
			}
		}
	};

}
