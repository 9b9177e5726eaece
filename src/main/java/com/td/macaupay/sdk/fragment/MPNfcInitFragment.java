/*
 * Decides where the payment SDK flow goes next when it starts, and reports that choice to the host
 * through the Handler passed to the constructor. If no server random is stored yet, it fetches
 * one, decrypts it and stores it, then asks for the login screen. Otherwise it tries an automatic
 * login with the stored credentials, or goes straight to login if either credential is missing. A
 * successful login fills the shared MPUser and sets the signing key on MyHttpClient before asking
 * for the cashier. Because onCreateView uses context for resource lookups, onCreate must run
 * before it.
 */
package com.td.macaupay.sdk.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.td.macaupay.sdk.bean.MPEvent;
import com.td.macaupay.sdk.tool.httpclient.AsyncHttpResponseHandler;
import com.td.macaupay.sdk.tools.Logger;
import com.td.macaupay.sdk.tools.M;
import com.td.macaupay.sdk.tools.MPUser;
import com.td.macaupay.sdk.tools.MyHttpClient;
import com.td.macaupay.sdk.tools.storage.Hawk;
import com.td.macaupay.sdk.util.CryptUtils;
import com.td.macaupay.sdk.view.MyAlert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ValidFragment", "ValidFragment" })
public class MPNfcInitFragment extends MPBasicFragment {
	private View view;
	// Holds the last alert built by networkerror; the confirm listener dismisses it through this
	// field.
	MyAlert alert = null;
	private Context context;
	// Receives the MPEvent messages that tell the host which screen comes next.
	private Handler mHandler;
	
	// Shared with the caller; the fields are overwritten only on a successful login response.
	private MPUser user;
	private String phone;
	// Android recreates fragments through a no-argument constructor, and this class has only this
	// one, so the lint check is suppressed.
	@SuppressLint("ValidFragment")
	public MPNfcInitFragment(Handler mHandler, MPUser user, String phone) {
		super();
		this.mHandler = mHandler;
		this.user= user;
		this.phone= phone;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context= getActivity();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,

			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout id is resolved by name at runtime and inflated without a parent.
		view = inflater.inflate(
				M.findIdByName(context, "mpsdk_fm_splash_layout", "layout"),
				null);
		// A stored random decides between first run and later runs; auto-login needs both "acc"
		// and "pwd" entries.
		if(!Hawk.contains("GET_SERVER_RANDOM")){
			getServerRandom(); 
		}else{
			//自动登录
			if(Hawk.contains("acc")&&Hawk.contains("pwd")){
				autoLogin();
			}else{
				mHandler.sendEmptyMessage(MPEvent.MSG_GOTO_LOGIN);
			}
		}
		return view;
	}

	private void autoLogin() {
		HashMap<String,String> params= new HashMap<String, String>();
		try {
			// Any exception while reading the stored values is printed, and the post still goes
			// out with whatever entries were added before it.
			String encryptRandomNum = (String) Hawk.get("r");
			params.put("usrLgName", Hawk.get("acc").toString());
			params.put("usrPwd", Hawk.get("pwd").toString());
			try {
				// UTF-8 is always supported, so this catch is not expected to run.
				params.put("p1", URLEncoder.encode(encryptRandomNum, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		MyHttpClient.post(getActivity(), "login/login.do",params,new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)  {
				JSONObject jsonObject = null;
				Logger.json(responseBody);
				try {
					if (null != responseBody) {
						jsonObject = new JSONObject(new String(responseBody));
						// optString returns an empty string for a missing field, so this
						// comparison cannot throw; only "000000" counts as success.
						if(jsonObject.optString("rspCod").equals("000000")){
							user.setMobile(jsonObject.optString("usrMobile"));
							// 设置cust
							user.setCustType(jsonObject.optInt("custType"));
							user.setStatus(jsonObject.optInt("custStatus"));
							user.setSignKey(jsonObject.optString("signKey"));
							user.setName(jsonObject.optString("custName"));
							user.setCerdNo(jsonObject.optString("custCredNo"));
							user.setCustId(jsonObject.optString("custId"));
							
							try {
								// If decryption throws, the MD5 key stays unset, but the flow
								// still moves on to the cashier.
								MyHttpClient.setMd5Key(CryptUtils.decrypt(user.getSignKey(),
										"0123456789ABCDEF"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							mHandler.sendEmptyMessage(MPEvent.MSG_GOTO_CASHIER);
						}else{
							// Any other response code shows the server's rspMsg, closes the
							// loading dialog and falls back to login.
							showLongToast(jsonObject.optString("rspMsg"));
							dismissLoadingDialog();
							mHandler.sendEmptyMessage(MPEvent.MSG_GOTO_LOGIN);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(MPEvent.MSG_GOTO_LOGIN);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On an HTTP failure there is no retry; the user is sent to the login screen.
				dismissLoadingDialog();
				mHandler.sendEmptyMessage(MPEvent.MSG_GOTO_LOGIN);
			}
		});
	}

	// Posts with no parameters, so a fresh install can get its first random before any login.
	private void getServerRandom() {
		String url="app/loadRandomKey.do";
		MyHttpClient.post(url, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						Logger.json(responseBody);
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(new String(responseBody));
							if (jsonObject.optString("rspCod").equals("000000")) {
								
								String r = jsonObject.optString("data");
								try {
									// The login message is sent only after the value is stored, so
									// a decryption failure sends no message at all.
									Hawk.put("GET_SERVER_RANDOM", CryptUtils.decrypt(r, "0123456789ABCDEF"));
									mHandler.sendEmptyMessage(MPEvent.MSG_GOTO_LOGIN);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								showLongToast(String.valueOf(jsonObject.optString("rspMsg")));
								mHandler.sendEmptyMessage(MPEvent.MSG_GOTO_LOGIN);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(MPEvent.MSG_GOTO_LOGIN);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						try {
							// networkerror reads resources through the fragment, which throws if
							// it is no longer attached, so the call is guarded.
							networkerror(statusCode);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs after both success and failure, so the inherited dialog is
						// closed either way.
						if(dialog.isShowing()){
							dialog.dismiss();
						}
					}
				});
	}
	private void networkerror(int statusCode) {
		// A status of 0 means no HTTP response arrived and is shown as a timeout; any real code,
		// for example 500, shows the generic network error.
		if (statusCode == 0) {
			alert = new MyAlert(getActivity(), 1,
					getResources().getString(M.findIdByName(context, "mpsdk_str_network_timeout", "string")));
		} else {
			alert = new MyAlert(getActivity(), 1,
					getResources().getString(M.findIdByName(context, "mpsdk_str_network_error", "string")));

		}
		alert.setConfirmBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				// The host gets MSG_NETWORK_ERROR only once the user confirms.
				mHandler.sendEmptyMessage(MPEvent.MSG_NETWORK_ERROR);
			}
		});
		// Touching outside cannot close the alert, so the confirm button is the way to reach the
		// message above.
		alert.setCanceledOnTouchOutside(false);
		alert.show(); 
	}
	
	

	// Asks whether the phone number is logged in, filling the user exactly as autoLogin does; a
	// non-success code or an HTTP failure goes to login, while a JSON error only prints.
	private void verifyAccountStatus(){
		HashMap<String,String> params= new HashMap<String, String>();
		params.put("usrLgName", phone);
		MyHttpClient.post("login/isLogin.do",params,new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody)  {
				JSONObject jsonObject = null;
				Logger.json(responseBody);
				try {
					if (null != responseBody) {
						jsonObject = new JSONObject(new String(responseBody));
						if(jsonObject.optString("rspCod").equals("000000")){
							user.setMobile(jsonObject.optString("usrMobile"));
							// 设置cust
							user.setCustType(jsonObject.optInt("custType"));
							user.setStatus(jsonObject.optInt("custStatus"));
							user.setSignKey(jsonObject.optString("signKey"));
							user.setName(jsonObject.optString("custName"));
							user.setCerdNo(jsonObject.optString("custCredNo"));
							user.setCustId(jsonObject.optString("custId"));
							
							try {
								MyHttpClient.setMd5Key(CryptUtils.decrypt(user.getSignKey(),
										"0123456789ABCDEF"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							mHandler.sendEmptyMessage(MPEvent.MSG_GOTO_CASHIER);
						}else{
							mHandler.sendEmptyMessage(MPEvent.MSG_GOTO_LOGIN);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				mHandler.sendEmptyMessage(MPEvent.MSG_GOTO_LOGIN);
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
}
