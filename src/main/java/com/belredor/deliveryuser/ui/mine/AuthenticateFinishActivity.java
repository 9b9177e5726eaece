/*
 * Shows the signed-in user's verification profile and lets them replace their avatar. On creation
 * it requests the user record for the stored account phone, caches the returned fields in shared
 * preferences, and fills either the company panel or the personal panel depending on the company
 * flag. Tapping the avatar opens a picture dialog whose camera and album items come back through
 * onClick and launch the picker. onActivityResult stores the chosen image path and calls
 * updateImg, which uploads a scaled copy and, on success, shows it and caches the returned face
 * URL.
 */
package com.belredor.deliveryuser.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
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
import com.belredor.deliveryuser.model.UserInfo;
import com.belredor.deliveryuser.utils.DialogUtil;
import com.belredor.deliveryuser.utils.ImageUtil;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.TakePictureUtil;
import com.belredor.deliveryuser.utils.ToastUtil;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 查看认证信息
 */
public class AuthenticateFinishActivity extends BaseActivity {
   /**
    * The profile request target, built on Config.namesPace like the avatar upload target below.
    */
   private static final String URL_GET_USER_INFO = Config.namesPace+"usefinfo.action";
   private static final String URL_AUTHENTICATE = Config.namesPace+"uploadImg.action";
   private SimpleDraweeView ivAvatar;
   private TextView tvAccount;
   private TextView tvAccountType;
   private TextView tvCName;
   private TextView tvCFR;
   private TextView tvCID;
   private TextView tvCYYZZ;
   private TextView tvPname;
   private TextView tvPID;
   private View viewP;
   private View viewC;
   private Dialog dialog;// 选择头像dialog
   /**
    * Shared between onClick, which starts the camera or album, and onActivityResult, which reads
    * what they returned.
    */
   private TakePictureUtil tpu;
   /**
    * The camera output target returned by startCamera. It is kept as a field because the result
    * arrives later in onActivityResult and must be handed back to onStartCammeraResult.
    */
   private File file;
   /**
    * Assigned from the picker result map just before updateImg, which reads it to load and name
    * the upload.
    */
   private String path;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.authenticate_finish_activity);
		tpu = new TakePictureUtil();
		// Runs before initData, so Fresco is set up before getUserInfo's callback calls
		// setImageURI on the drawee view.
		Fresco.initialize(activity);
		initViews();
		initData();
	}

	private void initViews() {
		ivAvatar=(SimpleDraweeView) findViewById(R.id.iv_avatar);
		tvAccount=(TextView) findViewById(R.id.tv_account_value);
		tvAccountType=(TextView) findViewById(R.id.tv_account_kind_value);
		tvCName=(TextView) findViewById(R.id.tv_company_name_value);
		tvCFR=(TextView) findViewById(R.id.tv_company_fr_value);
		tvCID=(TextView) findViewById(R.id.tv_company_id_value);
		tvCYYZZ=(TextView) findViewById(R.id.tv_company_yyzz_value);
		tvPname=(TextView) findViewById(R.id.tv_realname_value);
		tvPID=(TextView) findViewById(R.id.tv_person_id_value);
		viewP=findViewById(R.id.layout_person);
		viewC=findViewById(R.id.layout_company);
		// Must run after the lookups above, because setListener uses ivAvatar.
		setListener();
	}

	private void setListener() {
		ivAvatar.setOnClickListener(this);
	}

	private void initData() {
		getUserInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_avatar:
			// The dialog is built once and reused. The activity is passed in, so the dialog's item
			// ids arrive in this same method.
			if(dialog == null){
				dialog = new DialogUtil().picDialog(this, this);
			}
			dialog.show();
			break;
		case R.id.dialog_public_tv_camera:
			// The dialog exists here because these items can only be tapped after an avatar tap
			// created it.
			dialog.dismiss();
			file = tpu.startCamera(this);
			break;
		case R.id.dialog_public_tv_album:
			dialog.dismiss();
			tpu.selectPictrue(this);
			break;
		case R.id.dialog_public_tv_cancel:
			dialog.dismiss();
			break;

		default:
			break;
		}
		// Runs for every id after local handling, so BaseActivity still sees each click.
		super.onClick(v);
	}
	private void getUserInfo() {
		AjaxParams params=new AjaxParams();
		// The stored account is the lookup key, with an empty string if none is saved.
		params.put("phone", spHelper.getStringData("account", ""));
		showLoading("获取信息中...");
		FinalHttp.fp.post(URL_GET_USER_INFO, params, new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG) {
					Log.i("DEBUG", "userinfo:" + t.baseJson);
				}
				// A non-JSON body stops here, before Gson parses it, and the loading indicator is
				// cleared first.
				if(!PatternUtil.isJson(t.baseJson)){
					dismissLoading();
					ToastUtil.showToastShort(activity, "数据格式错误");
					return;
				}
				Gson gson=new Gson();
				JsonResult<UserInfo> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<UserInfo>>() {
				}.getType());
				// Success needs a parsed result whose code equals Config.DYCG. Any other code
				// shows the server's msg instead.
				if (result != null&&result.code==Config.DYCG) {
					UserInfo info=result.data;
					spHelper.setFloatData("amount", info.amount);
					spHelper.setStringData("idCard",info.idCard);
					spHelper.setStringData("cmpName",info.cmpName);
					spHelper.setStringData("name",info.name);
					spHelper.setFloatData("avgPoint",info.avgPoint);
					spHelper.setIntData("cancelNum",info.cancelNum);
					spHelper.setIntData("finishNum",info.finishNum);
					spHelper.setIntData("getNum",info.getNum);
					spHelper.setIntData("id",info.id);
					spHelper.setFloatData("integral",info.integral);
					spHelper.setIntData("releaseNum",info.releaseNum);
					spHelper.setIntData("sendNum",info.sendNum);
					spHelper.setStringData("account", info.account);
					spHelper.setStringData("createDate",info.createDate);
					spHelper.setStringData("gender",info.gender);
					spHelper.setStringData("level",info.level);
					spHelper.setStringData("shareCode",info.shareCode);
					spHelper.setStringData("legalPerson",info.legalPerson);
					spHelper.setStringData("idCardUrl",info.idCardUrl);
					spHelper.setStringData("status",info.status);
					spHelper.setStringData("tel",info.tel);
					spHelper.setStringData("type",info.type);
					spHelper.setStringData("useStatus",info.useStatus);
					spHelper.setStringData("faceUrl",info.faceUrl);
					spHelper.setStringData("businessLicense",info.businessLicense);
					// Only the exact string "Y" counts as a company; null or any other value
					// stores false.
					spHelper.setBooleanData("isCompany", "Y".equals(info.isCompany));
					tvAccount.setText(info.account);
					// The same "Y" test picks the company panel and hides the personal one. Every
					// other value, null included, shows the personal panel.
					if("Y".equals(info.isCompany)){
						viewC.setVisibility(View.VISIBLE);
						viewP.setVisibility(View.GONE);
						tvAccountType.setText("企业");
						tvCName.setText(info.cmpName);
						tvCFR.setText(info.legalPerson);
						// IDs longer than four characters have their last four replaced, so
						// "12345678" becomes "1234****". IDs that are empty, null or four
						// characters or fewer are shown as they are.
						if(!TextUtils.isEmpty(info.idCard)&&info.idCard.length()>4){
							String ss=info.idCard.substring(0,info.idCard.length()-4)+"****";
							tvCID.setText(ss);
						}else{
							tvCID.setText(info.idCard);
						}
						tvCYYZZ.setText(info.businessLicense);
						tvTitle.setText("企业信息");
					}else{
						viewC.setVisibility(View.GONE);
						viewP.setVisibility(View.VISIBLE);
						tvAccountType.setText("个人");
						tvPname.setText(info.name);
						if(!TextUtils.isEmpty(info.idCard)&&info.idCard.length()>4){
							String ss=info.idCard.substring(0,info.idCard.length()-4)+"****";
							tvPID.setText(ss);
						}else{
							tvPID.setText(info.idCard);
						}
						tvTitle.setText("个人信息");
					}
					String url;
					// A missing or empty faceUrl falls back to a resource URI inside this app's
					// package.
					if(TextUtils.isEmpty(info.faceUrl)){
						// default avatar drawable resource
						url = "res://" + getPackageName() + "/2130837510";
					}else{
						url = info.faceUrl;
					}
					
					Uri uri = Uri.parse(url);
					ivAvatar.setImageURI(uri);
					dismissLoading();
				} else {
					dismissLoading();
					ToastUtil.showToastShort(activity, result == null ? "数据格式错误" : result.msg + "");
				}
			}
			@Override
			public void onFailure(int errorNo, Throwable strMsg) {
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		}, 0);
	}
	
	/**
	 * 上传头像
	 */
	private void updateImg() {
		AjaxParams params=new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		try {
			// This File is used only for its name, which becomes the upload's file name.
			File file=new File(path);
			// The bitmap is loaded within 400x400 before upload. If loading or adding it throws,
			// no request is sent.
			InputStream in=ImageUtil.Bitmap2InputStream(ImageUtil.loadBitmap(400, 400, path, false));
			params.put("face", in, file.getName());
			params.put("imgId", "face");
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToastShort(activity, "图片读取失败");
			return;
		}
		// The loading indicator appears only after the image is read, so a read failure never
		// leaves it showing.
		showLoading("上传头像中...");
		FinalHttp.fp.post(URL_AUTHENTICATE, params, new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + t.baseJson);
				}
				if(!PatternUtil.isJson(t.baseJson)){
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
					return;
				}
				Gson gson=new Gson();
				JsonResult<Object> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<Object>>() {
				}.getType());

				if (result != null&&result.code==Config.DYCG) {
					ToastUtil.showToastShort(activity, "上传头像成功");
					// On success the view shows the local file by its path, while the server's url
					// is cached as faceUrl for other screens.
					ivAvatar.setImageURI(Uri.parse("file://"+path));
					spHelper.setStringData("faceUrl", result.url);
				} else {
					ToastUtil.showToastShort(activity, result == null ? "数据格式错误" : result.msg+"");
				}				
				// Runs after both the success branch and the error branch.
				dismissLoading();
			}
			@Override
			public void onFailure(int errorNo, Throwable strMsg) {
				dismissLoading();
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
			}
		}, 0);
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1: camera, 2: album
		if (requestCode == 1) {
			// Reads the camera image from the file saved in onClick, passing 150 and 150 to the
			// helper. A null map means no usable image, so nothing is uploaded.
			HashMap<String, Object> hp = tpu.onStartCammeraResult(this, file, 150, 150);
			if (hp == null) {
				return;
			}
			path = (String) hp.get("path");
			updateImg();
		} else if (requestCode == 2) {
			// The album result comes from the returned Intent instead of a saved file.
			HashMap<String, Object> hp = tpu.onStartPicDepotResult(this, data, 150, 150);
			System.out.println("onStartPicDepotResult hp->" + (hp == null));
			if (hp == null) {
				return;
			}
			path = (String) hp.get("path");
			updateImg();
		}
		// This line is skipped when either branch returns early on a null map.
		super.onActivityResult(requestCode, resultCode, data);
	}	
}
