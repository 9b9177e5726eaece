/*
 * Runs the login screen. The phone number and password are posted to the login endpoint. On
 * success, the returned profile fields are copied into the SPHelper store, the phone is saved in
 * the "account" preferences, and MainActivity opens while this screen finishes. The register and
 * password-recovery screens are started for a result. When either returns OK with PHONE and PSW
 * extras, the fields are filled and login runs without a button press.
 */
package com.belredor.deliveryuser.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.example.frameworkxutil.view.CircularImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.AuthAPI;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.LoginModel;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.SPHelper;
import com.belredor.deliveryuser.utils.ToastUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Session store that receives the token and profile fields after a successful login. It is
	 * created in onCreate before any click can reach login.
	 */
	private SPHelper sp;
	/**注册**/
	private static final int REQUEST_CODE_REGISTER = 1;
	/**重置密码**/
	private static final int REQUEST_CODE_SETPSW = 2;
	/**
	 * Separate "account" preference file holding only the last phone number that logged in. It is
	 * used to prefill etPhone on the next launch.
	 */
	private SharedPreferences spAccount;
	private String loginUrl = Config.namesPace + "login.action";
	private CircularImageView ivAvatar;//头像
	private EditText etPhone,etPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sp = SPHelper.make(getApplicationContext());
		addContentView(R.layout.login_activity);
		initViews();
		// This is read after initViews because etPhone is assigned there. The empty default leaves
		// the field blank on first launch.
		spAccount = getSharedPreferences("account", MODE_PRIVATE);
		etPhone.setText(spAccount.getString("account", ""));
	}
	
	/**
	 * 初始化UI控件
	 */
	private void initViews()
	{
		ivAvatar = (CircularImageView) findViewById(R.id.iv_avatar);
		// tvTitle and ivBack come from BaseActivity. With the back arrow hidden, leaving this
		// screen goes through onKeyDown.
		tvTitle.setText("登录");
		ivBack.setVisibility(View.GONE);
		etPhone = (EditText) findViewById(R.id.et_username);
		etPwd = (EditText) findViewById(R.id.et_psw);
		findViewById(R.id.bt_login).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.tv_get_back_psw).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// The BaseActivity handler runs first for every clicked view. The switch below then
		// handles the three views registered in initViews.
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.bt_login://登录
			// The phone is trimmed but the password is sent exactly as typed, so its spaces are
			// kept. Both must be non-empty to proceed.
			String strUserName = etPhone.getText().toString().trim();
			String strPsw = etPwd.getText().toString();
			if (TextUtils.isEmpty(strUserName) || TextUtils.isEmpty(strPsw))
			{
				ToastUtil.showToastLong(this, "请输入登录名或密码");
				return;
			}
			// The which value of 0 is passed unchanged as the last argument of FinalHttp.post.
			login(0,strUserName,strPsw);
			break;
		case R.id.tv_register://注册
			Intent intent = new Intent(this,RegisterActivity.class);
			// The request codes let onActivityResult tell which screen returned.
			startActivityForResult(intent, REQUEST_CODE_REGISTER);
			doOverridePendingTransition();
			break;
		case R.id.tv_get_back_psw://找回密码
			Intent int_set_psw = new Intent(this,GetPswBackActivity.class);
			startActivityForResult(int_set_psw, REQUEST_CODE_SETPSW);
			doOverridePendingTransition();
			break;
		default:
			break;
		}
	}

	/**
	 * 登录
	 * @param which 标志位
	 * @param name 手机号
	 * @param pwd 密码
	 */
	private void login(final int which,final String name,String pwd ){
		final AjaxParams params = new AjaxParams();
		showLoading();
		params.put("phone", name);//手机号
		params.put("password", pwd);//密码
		params.put("type", "O");
		showLoading();
		FinalHttp.fp.post(loginUrl, params, new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult t) {
				if(Config.DEBUG)
					Log.i("DEBUG", "result:"+t.baseJson);
				// Non-JSON bodies are rejected before Gson parsing. Every exit path from this
				// callback calls dismissLoading.
				if(!PatternUtil.isJson(t.baseJson)){
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
					return;
				}					
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic LoginModel type at runtime,
				// so data is parsed as a LoginModel rather than a map.
				JsonResult<LoginModel> result = gson.fromJson(
						t.baseJson, 
						new TypeToken<JsonResult<LoginModel>>(){}.getType());
				// Only a code equal to Config.DYCG counts as success. Any other code shows the
				// server's msg, with +"" forcing it to a string.
				if(result != null &&result.code==Config.DYCG){
					sp.setStringData("token",result.data.token);
					sp.setFloatData("amount", result.data.userInfo.amount);
					sp.setFloatData("avgPoint", result.data.userInfo.avgPoint);
					sp.setIntData("cancelNum", result.data.userInfo.cancelNum);
					sp.setIntData("finishNum", result.data.userInfo.finishNum);
					sp.setIntData("getNum", result.data.userInfo.getNum);
					sp.setIntData("id", result.data.userInfo.id);
					sp.setFloatData("integral", result.data.userInfo.integral);
					sp.setIntData("releaseNum", result.data.userInfo.releaseNum);
					sp.setIntData("sendNum", result.data.userInfo.sendNum);
					sp.setStringData("account", result.data.userInfo.account);
					sp.setStringData("createDate", result.data.userInfo.createDate);
					sp.setStringData("gender", result.data.userInfo.gender);
					sp.setStringData("level", result.data.userInfo.level);
					sp.setStringData("shareCode", result.data.userInfo.shareCode);
					sp.setStringData("idCardUrl", result.data.userInfo.idCardUrl);
					sp.setStringData("businessCardUrl", result.data.userInfo.businessCardUrl);
					sp.setStringData("businessLicenseUrl", result.data.userInfo.businessLicenseUrl);
					sp.setStringData("storeFrontUrl", result.data.userInfo.storeFrontUrl);
					sp.setStringData("idCardReverse", result.data.userInfo.idCardReverse);
					sp.setStringData("status", result.data.userInfo.status);
					sp.setStringData("tel", result.data.userInfo.tel);
					sp.setStringData("type", result.data.userInfo.type);
					sp.setStringData("useStatus", result.data.userInfo.useStatus);
					sp.setStringData("faceUrl", result.data.userInfo.faceUrl);
					// isCompany is stored as true only for the exact string "Y". For example, "y"
					// or "N" both give false.
					sp.setBooleanData("isCompany","Y".equals(result.data.userInfo.isCompany));
					// This reads the password field again and trims it, so the stored value can
					// differ from the one sent. For example, " ab " sent is stored as "ab".
					sp.setStringData("password",etPwd.getText().toString().trim());
					sp.setBooleanData("login", true);
					// commit writes synchronously, so the phone is saved before this activity
					// finishes.
					spAccount.edit().putString("account", name).commit();
					// Passes the stored clientid (empty when absent) and the phone number to
					// AuthAPI after the session data is written.
					AuthAPI.getInstance().sendRequest(LoginActivity.this,
							sp.getStringData("clientid", ""),name);
					Intent intent = new Intent(activity, MainActivity.class);
					startActivity(intent);
					doOverridePendingTransition();
					// Finishing removes the login screen, so back from MainActivity does not
					// return here.
					finish();
				}else{
					ToastUtil.showToastShort(activity, result.msg+"");
				}
				dismissLoading();
			}
			@Override
			public void onFailure(int errorNo, Throwable strMsg) {
				dismissLoading();
				Toast.makeText(LoginActivity.this, "网络有误", Toast.LENGTH_SHORT).show();
			}
			
		},which);	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result is used only with RESULT_OK and a non-null Intent. It is then validated the
		// same way as the login button before calling login.
		if(requestCode== REQUEST_CODE_REGISTER&&RESULT_OK==resultCode&&data!=null){
			etPhone.setText(data.getStringExtra("PHONE")+"");
			etPwd.setText(data.getStringExtra("PSW")+"");
			String strUserName = etPhone.getText().toString().trim();
			String strPsw = etPwd.getText().toString();
			if (TextUtils.isEmpty(strUserName) || TextUtils.isEmpty(strPsw))
			{
				ToastUtil.showToastLong(this, "请输入登录名或密码");
				return;
			}
			login(0,strUserName,strPsw);
		}
		if(requestCode== REQUEST_CODE_SETPSW&&RESULT_OK==resultCode&&data!=null){
			etPhone.setText(data.getStringExtra("PHONE")+"");
			etPwd.setText(data.getStringExtra("PSW")+"");
			String strUserName = etPhone.getText().toString().trim();
			String strPsw = etPwd.getText().toString();
			if (TextUtils.isEmpty(strUserName) || TextUtils.isEmpty(strPsw))
			{
				ToastUtil.showToastLong(this, "请输入登录名或密码");
				return;
			}
			login(0,strUserName,strPsw);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Checking for a repeat count of 0 acts on only the first back event of a press. Sending
		// the home intent and returning true keeps this activity alive in the background instead
		// of finishing it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			Intent int_home = new Intent(Intent.ACTION_MAIN);
			int_home.addCategory(Intent.CATEGORY_HOME);
			int_home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(int_home);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
