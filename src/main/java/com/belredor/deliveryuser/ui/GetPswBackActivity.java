/*
 * Lets a user set or change a password using a phone number and an SMS verification code. The
 * intent extra FROM picks the title: 1 (login, also the default) or 2 (settings). The code button
 * requests an SMS code and, on success, disables itself under a 60-second VerTimer countdown. The
 * confirm button validates the fields and submits phone, password and code. A successful submit
 * returns the phone and password to the caller as RESULT_PHONE and RESULT_PSW extras with
 * RESULT_OK.
 */
package com.belredor.deliveryuser.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.VCode;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.SPHelper;
import com.belredor.deliveryuser.utils.ToastUtil;

/**
 * Function:设置或者修改密码
 */
public class GetPswBackActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	private String URL_CODE=Config.namesPace+"getSmsCode.action";
	private String URL_GET_PSW_BACK=Config.namesPace+"setpwd.action";
	private EditText etPhone;
	private EditText etPwd;
	private EditText etVCode;
	private Button btGetCode;
	private VerTimer verTimer;
	/**
	 * Confirm clicks are ignored while this is true; the failure callbacks reset it to false.
	 */
	private boolean isRequest;
	private SPHelper sp;
	
	/** 执行类型 */
	public static final String EXTRA_FROM = "FROM";
	public static final int EXTRA_FROM_LOGIN = 1;
	public static final int EXTRA_FROM_SETTING = 2;
	
	public static final String RESULT_PHONE = "PHONE";
	public static final String RESULT_PSW = "PSW";
	
	/** 执行类型 */
	private int nType = 0;

	private CheckBox cbPsw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.get_psw_back_activity);
		initComponent();
		initData();
	}
	/**
	 * Function:初始化组建容器
	 */
	private void initComponent(){
		sp=SPHelper.make(getApplicationContext());
		etPhone=(EditText) findViewById(R.id.et_phone);
		etPwd=(EditText) findViewById(R.id.et_new_psw);
		findViewById(R.id.bt_certain).setOnClickListener(this);
		cbPsw = (CheckBox) findViewById(R.id.cb_psw);
		etVCode=(EditText) findViewById(R.id.et_code);
		btGetCode=(Button) findViewById(R.id.bt_get_code);
		btGetCode.setOnClickListener(this);
		cbPsw.setOnCheckedChangeListener(this);
	}
	
	private void initData(){
		// A missing extra falls back to EXTRA_FROM_LOGIN; any value other than 1 or 2 leaves the
		// title untouched.
		nType = getIntent().getIntExtra(EXTRA_FROM, EXTRA_FROM_LOGIN);
		switch (nType) {
		case EXTRA_FROM_LOGIN:
			tvTitle.setText("找回密码");
			break;
		case EXTRA_FROM_SETTING:
			tvTitle.setText("修改密码");
			break;
		}
	}

	/**
	 * Function:获取验证码
	 */
	private void getCode(int which,String phone){
		AjaxParams params=new AjaxParams();
		params.put("phone", phone);
		// The "setpwd" type is sent along with the phone when requesting the code.
		params.put("type", "setpwd");
		FinalHttp.fp.post(URL_CODE, params, new AjaxCallBack<HttpResult>(){
			@Override
			public void onSuccess(HttpResult t) {
				if(Config.DEBUG){
					Log.i("DEBUG", t.baseJson);
				}
				boolean isJson=PatternUtil.isJson(t.baseJson);
				if(!isJson){
					Toast.makeText(activity, "解析有误", Toast.LENGTH_SHORT).show();
					dismissLoading();
					return;
				}
				Gson gson=null;
				JsonResult<VCode> result=null;
				try {
					gson=new Gson();
					result=gson.fromJson(t.baseJson, new TypeToken<JsonResult<VCode>>() {}.getType());
					if(result!=null&&result.code==Config.DYCG){
						ToastUtil.showToastShort(activity, "验证码已发送到手机，请查收");
						// One timer is kept and restarted on each successful send, so repeated
						// sends reuse it rather than stacking countdowns.
						if(verTimer==null){
							verTimer=new VerTimer(60000, 1000);
						}
						verTimer.start();
						// The button stays disabled until VerTimer.onFinish re-enables it about 60
						// seconds later.
						btGetCode.setEnabled(false);
					}else{
						ToastUtil.showToastShort(activity, ""+result.msg);
					}
					dismissLoading();
				} catch (Exception e) {
					e.printStackTrace();
					dismissLoading();
					ToastUtil.showToastShort(activity, "数据解析失败");
				}
			}
			@Override
			public void onFailure(int w, Throwable throwable) {
				isRequest=false;
				dismissLoading();
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
			}
		},which);	
	}
	
	private void setPsw(int which,final String phone,final String pwd,String vcode){
		AjaxParams params=new AjaxParams();
		params.put("phone", phone);
		params.put("password", pwd);
		params.put("vcode", vcode);
		showLoading();
		FinalHttp.fp.post(URL_GET_PSW_BACK, params, new AjaxCallBack<HttpResult>(){
			@Override
			public void onSuccess(HttpResult t) {
				if(Config.DEBUG){
					Log.i("DEBUG", ""+t.baseJson);
				}
				boolean isJson=PatternUtil.isJson(t.baseJson);
				if(!isJson){
					dismissLoading();
					Toast.makeText(GetPswBackActivity.this, "解析有误", Toast.LENGTH_SHORT).show();
					return;
				}
				Gson gson=null;
				JsonResult<Object> result=null;
				try {
					gson=new Gson();
					result=gson.fromJson(t.baseJson, new TypeToken<JsonResult<Object>>(){}.getType());
					// The indicator is hidden before the code is checked, so every parsed reply
					// clears it.
					dismissLoading();
					if(result.code==Config.DYCG){
						Intent intent = new Intent();
						intent.putExtra(RESULT_PHONE, phone);
						intent.putExtra(RESULT_PSW, pwd);
						// The caller receives the new phone and password as extras along with
						// RESULT_OK before the screen closes through doFinish.
						setResult(RESULT_OK, intent);
						doFinish();
					}else if(result.code==5000100L){
						ToastUtil.showToastShort(activity, "用户不存在，请检查手机号是否正确");
					}else if(result.code==5000105L){
						ToastUtil.showToastShort(activity, "手机校验码无效,请重新获取");
					}
				} catch (Exception e) {
					// Here an exception is only printed; no toast is shown.
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int w, Throwable throwable) {
				isRequest=false;
				dismissLoading();
				Toast.makeText(GetPswBackActivity.this, "网络有误", Toast.LENGTH_SHORT).show();
			}
		},which);	
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_certain:
			if(isRequest){
				return;
			}
			// All three fields are trimmed first, so surrounding spaces neither count towards the
			// length check nor reach the server.
			String phone=etPhone.getText().toString().trim();
			String pwd=etPwd.getText().toString().trim();
			String vcode=etVCode.getText().toString().trim();
			if("".equals(phone)){
				Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if("".equals(pwd)){
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Length is checked on the trimmed text: "12345" is rejected as 5 characters, "123456"
			// passes, and 19 characters are rejected.
			if(pwd.length()<6||pwd.length()>18){
				Toast.makeText(this, "密码长度为6-18位", Toast.LENGTH_SHORT).show();
				return;
			}
			if("".equals(vcode)){
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			setPsw(0,phone,pwd,vcode);
			break;
		// Only a non-empty phone is required before requesting a code; its format is not checked
		// here.
		case R.id.bt_get_code:
			String strPhone=etPhone.getText().toString().trim();
			if(TextUtils.isEmpty(strPhone)){
				ToastUtil.showToastShort(activity, "请输入手机号码");
				return;
			}
			getCode(0, strPhone);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from updating the button after the activity is destroyed.
		if(verTimer!=null){
			verTimer.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * 计时器
	 */
	private class VerTimer extends CountDownTimer{
		public VerTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates the remaining time, so 59500 ms left shows as "59秒".
			btGetCode.setText(""+(millisUntilFinished/1000)+"秒");
		}
		@Override
		public void onFinish() {
			btGetCode.setText("获取验证码");
			btGetCode.setEnabled(true);
		}	
	} 
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// When checked the password shows as plain text; when unchecked it is masked again.
		if (isChecked) {
			etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
}
