/*
 * Shows the signed-in user's verified profile. On creation it fetches the profile using the stored
 * account phone, caches every returned field in spHelper preferences, and switches between a
 * company layout and a personal layout by the isCompany flag. Tapping the avatar opens a photo
 * picker; onActivityResult decodes the chosen picture, shows it at once and uploads it through
 * updateImg. Both network calls show a loading dialog that each success and failure branch
 * dismisses. The second button opens the often-driver list.
 */
package com.belredor.deliveryuser.ui.mine.information;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.frameworkxutil.photowall.PhotoWallType;
import com.example.frameworkxutil.util.ClippingPicture;
import com.example.frameworkxutil.util.FenguoUtil;
import com.example.frameworkxutil.util.SdCardUtil;
import com.example.frameworkxutil.view.CircularImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.function.bellatroGoods.constants.ConstantValues;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.UserInfo;
import com.belredor.deliveryuser.ui.common.adapter.UniversalImageLoaderUtil;
import com.belredor.deliveryuser.utils.ImageUtil;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.ToastUtil;

public class AuthenticateFinishActivity extends BaseActivity {

	/**
	 * Endpoint that updateImg posts the new avatar to; both URLs are built by appending to
	 * Config.namesPace.
	 */
	private static final String URL_AUTHENTICATE = Config.namesPace + "uploadImg.action";
	private static final String URL_GET_USER_INFO = Config.namesPace + "usefinfo.action";

	private CircularImageView ivAvatar;
	/**
	 * Filled by getUserInfo: the C-prefixed views sit in the company layout, the P-prefixed ones
	 * in the personal layout, and tvAccount and tvAccountType are shared by both.
	 */
	private TextView tvAccount, tvAccountType, tvCName, tvCFR, tvCID, 
	tvCYYZZ, tvPname, tvPID;
	/**
	 * Person and company containers; a successful fetch leaves exactly one of them visible.
	 */
	private View viewP,viewC;
	private Button mOftenDriver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be attached before initViews, otherwise every findViewById lookup would
		// return null.
		addContentView(R.layout.authenticate_finish_activity);
		initViews();
		initData();
	}

	private void initViews() {
		ivAvatar = (CircularImageView) findViewById(R.id.iv_avatar);
		tvAccount = (TextView) findViewById(R.id.tv_account_value);
		tvAccountType = (TextView) findViewById(R.id.tv_account_kind_value);
		tvCName = (TextView) findViewById(R.id.tv_company_name_value);
		tvCFR = (TextView) findViewById(R.id.tv_company_fr_value);
		tvCID = (TextView) findViewById(R.id.tv_company_id_value);
		tvCYYZZ = (TextView) findViewById(R.id.tv_company_yyzz_value);
		tvPname = (TextView) findViewById(R.id.tv_realname_value);
		tvPID = (TextView) findViewById(R.id.tv_person_id_value);
		viewP = findViewById(R.id.layout_person);
		viewC = findViewById(R.id.layout_company);
		mOftenDriver=(Button) findViewById(R.id.btn_oftenDriver);

		// Runs only after the lookups above, because setListener dereferences ivAvatar and
		// mOftenDriver.
		setListener();
	}

	private void setListener() {
		// The activity itself is the listener, and onClick tells the views apart by id.
		ivAvatar.setOnClickListener(this);
		mOftenDriver.setOnClickListener(this);

	}

	private void initData() {
		getUserInfo();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			// Opens the picker in pick mode, passing the camera path and a count of one; the
			// picked path comes back to onActivityResult under request code
			// IMPROVE_PROFILE_AVATAR.
			FenguoUtil.openPhotoWallActivity(this,
					SdCardUtil.getCaremaPath(this), 1,
					PhotoWallType.PICK.getType(), false, ConstantValues.IMPROVE_PROFILE_AVATAR);
			break;
		case R.id.btn_oftenDriver:
			startActivity(new Intent(this,OftenDriverListActivity.class));
			break;
		
		default:
			break;
		}
		// Called after the switch for every id, so BaseActivity's own click handling still runs,
		// even for the views matched above.
		super.onClick(v);
	}
	
	/**
	 * 获取个人信息
	 */
	private void getUserInfo() {
		AjaxParams params = new AjaxParams();
		// The phone is read from the "account" preference and falls back to an empty string; a
		// successful fetch rewrites that key with the server's account value.
		params.put("phone", spHelper.getStringData("account", ""));
		showLoading("获取信息中...");
		FinalHttp.fp.post(URL_GET_USER_INFO, params,
				new AjaxCallBack<HttpResult>() {

					@Override
					public void onSuccess(HttpResult httpResult) {
						if (Config.DEBUG) {
							Log.i("DEBUG","userinfo:"
											+ httpResult.baseJson);
						}
						// A body that is not JSON is never parsed and shows a data-format toast
						// instead.
						if (PatternUtil.isJson(httpResult.baseJson)) {
							Gson gson = new Gson();
							JsonResult<UserInfo> result = gson
									.fromJson(
											httpResult.baseJson,
											new TypeToken<JsonResult<UserInfo>>() {
											}.getType());
							// Config.DYCG is the success code; any other code shows the server's
							// msg.
							if (result != null && result.code == Config.DYCG) {
								
								UserInfo info=result.data;
								
								// Every field is stored under its own preference key, so the cache
								// matches the server's latest profile.
								spHelper.setFloatData("amount", info.amount);
								spHelper.setStringData("idCard", info.idCard);
								spHelper.setStringData("cmpName", info.cmpName);
								spHelper.setStringData("name", info.name);
								spHelper.setFloatData("avgPoint", info.avgPoint);
								spHelper.setIntData("cancelNum", info.cancelNum);
								spHelper.setIntData("finishNum", info.finishNum);
								spHelper.setIntData("getNum", info.getNum);
								spHelper.setIntData("id", info.id);
								spHelper.setFloatData("integral", info.integral);
								spHelper.setIntData("releaseNum", info.releaseNum);
								spHelper.setIntData("sendNum", info.sendNum);
								spHelper.setStringData("account", info.account);
								spHelper.setStringData("createDate", info.createDate);
								spHelper.setStringData("gender", info.gender);
								spHelper.setStringData("level", info.level);
								spHelper.setStringData("shareCode", info.shareCode);
								spHelper.setStringData("legalPerson", info.legalPerson);
								spHelper.setStringData("idCardUrl", info.idCardUrl);
								spHelper.setStringData("status", info.status);
								
								spHelper.setStringData("tel", info.tel);
								spHelper.setStringData("type", info.type);
								spHelper.setStringData("useStatus", info.useStatus);
								spHelper.setStringData("faceUrl", info.faceUrl);
								spHelper.setStringData("businessLicense", info.businessLicense);
								// True only for the exact string "Y"; null or any other value is
								// stored as false and renders the personal layout below.
								spHelper.setBooleanData("isCompany", "Y".equals(info.isCompany));
								tvAccount.setText(info.account);
								if("Y".equals(info.isCompany)){
									// 企业用户信息
									viewC.setVisibility(View.VISIBLE);
									viewP.setVisibility(View.GONE);
									tvAccountType.setText("企业");
									tvCName.setText(info.cmpName);
									tvCFR.setText(info.legalPerson);
									// Hides the last four characters, so "ABCDEFGH" becomes
									// "ABCD****"; a value of four characters or fewer, or an empty
									// one, is shown unchanged.
									if(!TextUtils.isEmpty(info.idCard)&&info.idCard.length()>4){
										String str=info.idCard.substring(0, info.idCard.length()-4)+"****";
										tvCID.setText(str);
									}else{
										tvCID.setText(info.idCard);
									}
									tvCYYZZ.setText(info.businessLicense);
									tvTitle.setText("企业信息");
								}else{
									// 个人用户信息
									viewC.setVisibility(View.GONE);
									viewP.setVisibility(View.VISIBLE);
									tvAccountType.setText("个人");
									tvPname.setText(info.name);
									if(!TextUtils.isEmpty(info.idCard)&&info.idCard.length()>4){
										String str=info.idCard.substring(0, info.idCard.length()-4)+"****";
										tvPID.setText(str);
									}else{
										tvPID.setText(info.idCard);
									}
									tvTitle.setText("个人信息");
								}
								
								
								
								// Loads the avatar URL asynchronously into the circular view,
								// using the shared display options from UniversalImageLoaderUtil.
								ImageLoader.getInstance().displayImage(
										info.faceUrl, ivAvatar,
										UniversalImageLoaderUtil.getInstance());
								// Every branch dismisses the loading dialog itself, because the
								// dialog stays up until one of them does.
								dismissLoading();

							} else {
								dismissLoading();
								ToastUtil.showToastShort(
										activity,result.msg+"");
							}
						} else {
							dismissLoading();
							ToastUtil.showToastShort(activity, "数据格式错误");
						}
					}

					@Override
					public void onFailure(int which, Throwable throwable) {
						// On a network failure the views keep their layout defaults.
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
						dismissLoading();
					}
				}, 0);
	}

	private void updateImg(Bitmap bitmap) {
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		// The bitmap is sent as a stream in the "face" field, and imgId names which image the
		// server should replace.
		params.put("face", ImageUtil.Bitmap2InputStream(bitmap));
		params.put("imgId", "face");
		showLoading("上传头像中...");
		FinalHttp.fp.post(URL_AUTHENTICATE, params,
				new AjaxCallBack<HttpResult>() {

					@Override
					public void onSuccess(HttpResult httpResult) {
						if (Config.DEBUG) {
							Log.i("DEBUG","result:" + httpResult.baseJson);
						}
						if (PatternUtil.isJson(httpResult.baseJson)) {
							Gson gson = new Gson();
							JsonResult<Object> result = gson
									.fromJson(
											httpResult.baseJson,
											new TypeToken<JsonResult<Object>>() {
											}.getType());
							if (result != null && result.code == Config.DYCG) {
								ToastUtil.showToastShort(activity, "上传头像成功");
								// The server answers with the stored image URL, which becomes the
								// cached faceUrl; the view already shows the local bitmap.
								spHelper.setStringData("faceUrl", result.url);
							} else {
								ToastUtil.showToastShort(
										activity,result.msg+"");
							}
							dismissLoading();
						} else {
							ToastUtil.showToastShort(activity, "数据格式错误");
							dismissLoading();
						}
					}

					@Override
					public void onFailure(int which, Throwable throwable) {
						dismissLoading();
						Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
					}
				}, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, such as when the picker returns nothing, skips the whole block.
		if (data != null) {
			String[] result = data.getStringArrayExtra("photo_result");
			// Only the first path is used, matching the count of one passed to the picker.
			int degree = ClippingPicture.readPictureDegree(result[0]);
			// Decodes the image scaled to fit 480 by 800, then rotates it by the degree read from
			// the file so the picture appears upright.
			Bitmap bitmap = ClippingPicture.decodeResizeBitmapSd(result[0],
					480, 800);
			bitmap = ClippingPicture.rotateBitmap(bitmap, degree);
			// Decoding runs before this check, but only the avatar request updates the view and
			// uploads.
			if (requestCode == ConstantValues.IMPROVE_PROFILE_AVATAR) {
				ivAvatar.setImageBitmap(bitmap);
				updateImg(bitmap);
			}
		}
	}

}
