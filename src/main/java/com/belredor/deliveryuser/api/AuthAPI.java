/*
 * Logs the user in with the account and password saved in shared preferences, then registers the
 * device's push client id for single sign-on. login posts the credentials with type "O". On a
 * success code it stores the token and a login flag, then calls sendRequest when a client id was
 * given. Any other code, an unparsable reply or a network failure shows a toast and opens
 * LoginActivity. One lazily created instance is shared through getInstance, and its spHelper is
 * refreshed on every login call.
 */
package com.belredor.deliveryuser.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.function.bellatroGoods.login.LoginActivity;
import com.belredor.deliveryuser.utils.SPHelperUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthAPI {
	private static AuthAPI api;
	private String loginUrl = Config.namesPace + "login.action";
	private String singleSignOn = Config.namesPace + "singleSignOn.action";
	protected SPHelperUtils spHelper;

	public static AuthAPI getInstance() {
		if (api == null) {
			api = new AuthAPI();
		}
		return api;
	}

	private AuthAPI() {

	}

	public void login(final Context context, final String clientid, final String phone,

	int state) {
		spHelper = SPHelperUtils.make(context);
		AjaxParams params = new AjaxParams();
		// The phone argument is not sent here; the account and password come from preferences and
		// default to empty strings when absent.
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("password", spHelper.getStringData("password", ""));
		params.put("type", "O");
		FinalHttp.fp.post(loginUrl, params, new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult t) {
				try {

					JSONObject obj = new JSONObject(t.baseJson);
					// the response carries the session token, so only the code is printed
					System.out.println("result->" + obj.optInt("code"));
					JSONObject login = obj.optJSONObject("data");
					// Only a code equal to Config.DYCG counts as success. Otherwise the server's
					// msg text is shown and the login screen is opened.
					if (obj.optInt("code") == Config.DYCG) {
						spHelper.setStringData("token", login.optString("token"));
						spHelper.setBooleanData("login", true);
						Log.i("tester", "----clientid----" + spHelper.getStringData("clientid", ""));
						// With an empty or null client id the token is still stored, but no single
						// sign-on registration is sent.
						if (!TextUtils.isEmpty(clientid)) {
							getInstance().sendRequest(context, clientid, phone);
						}

					} else {
						Toast.makeText(context, obj.optString("msg"), Toast.LENGTH_SHORT).show();
						Intent in = new Intent(context, LoginActivity.class);
						context.startActivity(in);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(context, "网络有误", Toast.LENGTH_SHORT).show();
					Intent in = new Intent(context, LoginActivity.class);
					context.startActivity(in);
				}
			}

			@Override
			public void onFailure(int which, java.lang.Throwable t) {
				Toast.makeText(context, "网络有误", Toast.LENGTH_SHORT).show();
				Intent in = new Intent(context, LoginActivity.class);
				context.startActivity(in);
			}
		}, 0);
	}

	/**
	 * Registers the client id for the phone with deviceType "1". A success code only prints the
	 * message, another code shows it as a toast, and a network failure shows a toast; none of
	 * these changes screens.
	 */
	public void sendRequest(final Context context, String clientid, String phone) {
		AjaxParams params = new AjaxParams();
		params.put("phone", phone);
		params.put("type", "O");
		params.put("deviceType", "1");
		params.put("deviceCommCode", clientid);
		FinalHttp.fp.post(singleSignOn, params, new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult t) {
				Log.i("tester", "result->" + t.baseJson);
				try {
					JSONObject obj = new JSONObject(t.baseJson);
					// Unlike login, this uses getInt and getString, so a missing code or message
					// field throws JSONException, which is only printed.
					if (obj.getInt("code") == Config.DYCG) {
						System.out.println("---message---" + obj.getString("message"));
					} else {
						Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int which, java.lang.Throwable t) {
				Toast.makeText(context, "网络有误", Toast.LENGTH_SHORT).show();
			}
		}, 0);
	}
}
