/*
 * Collects identity verification for the account, either as a person (name, ID number and an ID
 * card photo) or as a company (company name, licence number, legal representative's name and ID,
 * plus ID card and business licence photos). Photos come from the camera or the gallery through a
 * shared picker dialog; btType records which slot the dialog is filling, and onActivityResult
 * stores the chosen path and shows a Fresco preview. Saving validates the fields and then chains
 * requests: upLoadIDCard, then either updateUserInfo (person) or upLoadYYZZ followed by
 * updateCompanyInfo (company). Each step starts the next only when the server code equals
 * Config.DYCG, and the final step closes the screen.
 */
package com.belredor.deliveryuser.ui.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseActivity;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.DefaultData;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.ui.common.Init;
import com.belredor.deliveryuser.utils.DialogUtil;
import com.belredor.deliveryuser.utils.ImageUtil;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.TakePictureUtil;
import com.belredor.deliveryuser.utils.ToastUtil;

import java.io.File;
import java.util.HashMap;

/**
 * Silences the Android lint check that flags repeated findViewById-and-cast calls as possible
 * copy-paste slips; several ids are looked up more than once here.
 */
@SuppressLint("CutPasteId")
public class AuthenticateActivity extends BaseActivity implements Init {

	/**
	 * Preview controller builder for the ID card image; its listener resizes only ivIdCard, while
	 * builder2 does the same for ivYYZZ.
	 */
	private PipelineDraweeControllerBuilder builder;
	private PipelineDraweeControllerBuilder builder2;
	/**
	 * Both image uploads post to this endpoint; the field named by imgId tells the two images
	 * apart.
	 */
	private static final String URL_AUTHENTICATE = Config.namesPace + "uploadImg.action";
	/**
	 * Both the personal and the company text details post to this same endpoint, with different
	 * parameter names.
	 */
	private static final String URL_MODIFY_USERINFO = Config.namesPace + "updateUserInfo.action";
	private RadioGroup rgp;
	private SimpleDraweeView ivIdCard, ivYYZZ;
	private Button btSave, btIDCard, btYYZZ;
	private View viewPerson, viewYYZZ, viewCompany;
	private int btType = 1;// 按钮操作类型：1身份证,2营业执照
	private TakePictureUtil tpu;
	/**
	 * Set only in onActivityResult; an empty path blocks saving, so a photo must be picked before
	 * save succeeds.
	 */
	private String pathIDCard, pathYYZZ;
	/**
	 * Built lazily by the first picker trigger and reused afterwards; its camera, album and cancel
	 * items are handled by this activity's onClick.
	 */
	private Dialog dialog;
	private int img_size;
	/**
	 * fileIDCard and fileYYZZ keep the file returned by startCamera so onActivityResult can read
	 * the photo; the upload files only supply the filename sent with each image.
	 */
	private File fileIDCard, fileYYZZ, uploadFileIDcard, uploadFileYYZZ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//必须在setContentView之前调用,初始化fresco
		Fresco.initialize(activity);
		
		addContentView(R.layout.authenticate_acitivity);
		
		// Views must be bound before initData, because rgp.check there fires the listener that
		// toggles the view groups.
		initViews();

		initData();
	}

	@Override
	public void initViews() {
		viewPerson = findViewById(R.id.layout_person);
		viewYYZZ = findViewById(R.id.layout_yyzz);
		viewCompany = findViewById(R.id.layout_company);
		rgp = (RadioGroup) findViewById(R.id.rgp);
		ivIdCard = (SimpleDraweeView) findViewById(R.id.iv_idcard);
		ivYYZZ = (SimpleDraweeView) findViewById(R.id.iv_yyzz);
		btSave = (Button) findViewById(R.id.bt_save);
		btIDCard = (Button) findViewById(R.id.bt_idcard);
		btYYZZ = (Button) findViewById(R.id.bt_yyzz);
		tpu = new TakePictureUtil();

		// This is the target size in pixels for the picked images: 80 density units, so a density
		// of 2.75 gives 220 and a density of 3.0 gives 240.
		int DEFAULT_IMG_SIZE = 80;
		float density = getResources().getDisplayMetrics().density;
		img_size = (int) (density * DEFAULT_IMG_SIZE);

		setLoadingDialogCancelable(true);
		setListener();
	}

	@Override
	public void setListener() {
		// Every click comes back to onClick, which switches on the view id.
		btSave.setOnClickListener(this);
		ivIdCard.setOnClickListener(this);
		ivYYZZ.setOnClickListener(this);
		btIDCard.setOnClickListener(this);
		btYYZZ.setOnClickListener(this);

		rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Person mode hides the company fields and the licence block; company mode shows
				// both. Text already typed and photos already chosen stay in place when switching.
				switch (checkedId) {
				case R.id.rbt_person:
					viewPerson.setVisibility(View.VISIBLE);
					viewCompany.setVisibility(View.GONE);
					viewYYZZ.setVisibility(View.GONE);
					break;
				case R.id.rbt_company:
					viewPerson.setVisibility(View.GONE);
					viewCompany.setVisibility(View.VISIBLE);
					viewYYZZ.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
	}

	@Override
	public void initData() {
		// Name and ID number are prefilled from stored preferences, and are left empty when
		// nothing is stored.
		tvTitle.setText("认证");

		((EditText) findViewById(R.id.et_name_value)).setText(spHelper.getStringData("name", ""));
		((EditText) findViewById(R.id.et_id_value)).setText(spHelper.getStringData("idCard", ""));

		// Checking the button triggers the listener above, so the screen opens in person mode.
		rgp.check(R.id.rbt_person);

		// The builder is kept and reused: each new photo sets a fresh URI on it and builds a new
		// controller.
		builder = Fresco.newDraweeControllerBuilder().setControllerListener(new BaseControllerListener<ImageInfo>() {
			@Override
			public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {

				if (imageInfo != null) {
					// Sizes the view to the image's proportions; for example, a 1600x1000 image
					// gives 1.6.
					float aspectRatio = (float) imageInfo.getWidth() / imageInfo.getHeight();
					ivIdCard.setAspectRatio(aspectRatio);
				}
			}

			@Override
			public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				// A failed load is only logged; no message is shown to the user.
				FLog.e(getClass(), throwable, "Error loading %s", id);
			}
		});

		builder2 = Fresco.newDraweeControllerBuilder().setControllerListener(new BaseControllerListener<ImageInfo>() {
			@Override
			public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {

				if (imageInfo != null) {
					float aspectRatio = (float) imageInfo.getWidth() / imageInfo.getHeight();
					ivYYZZ.setAspectRatio(aspectRatio);
				}
			}

			@Override
			public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				FLog.e(getClass(), throwable, "Error loading %s", id);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_save:
			// All six fields are read whatever the mode, and only the ones the checked mode needs
			// are sent.
			String strPName = ((EditText) findViewById(R.id.et_name_value)).getText().toString().trim();
			String strPID = ((EditText) findViewById(R.id.et_id_value)).getText().toString().trim();

			String strCName = ((EditText) findViewById(R.id.et_company_name_value)).getText().toString().trim();
			String strCPName = ((EditText) findViewById(R.id.et_cfr_value)).getText().toString().trim();
			String strCPID = ((EditText) findViewById(R.id.et_cfr_id_value)).getText().toString().trim();
			String strCNo = ((EditText) findViewById(R.id.et_cid_value)).getText().toString().trim();

			// Any id other than the person button, company included, takes the company path.
			switch (rgp.getCheckedRadioButtonId()) {
			case R.id.rbt_person:
				if (TextUtils.isEmpty(strPName)) {
					ToastUtil.showToastShort(activity, "请输入真实姓名");
					return;
				}

				if (TextUtils.isEmpty(strPID)) {
					ToastUtil.showToastShort(activity, "请输入身份证号码");
					return;
				}

				if (TextUtils.isEmpty(pathIDCard)) {
					ToastUtil.showToastShort(activity, "请补全身份证图片");
					return;
				}

				uploadFileIDcard = new File(pathIDCard);
				// nType 1 tells upLoadIDCard to follow the image upload with updateUserInfo; the
				// company arguments are empty strings.
				upLoadIDCard(1, strPName, "idCard", strPID, "", "");

				break;
			default:

				// In company mode the two photos are required before sending. The legal
				// representative's name and ID travel in the name and idCard slots.
				if (TextUtils.isEmpty(pathIDCard)) {
					ToastUtil.showToastShort(activity, "请补全身份证图片");
					return;
				}

				if (TextUtils.isEmpty(pathYYZZ)) {
					ToastUtil.showToastShort(activity, "请补全营业执照图片");
					return;
				}

				uploadFileIDcard = new File(pathIDCard);
				uploadFileYYZZ = new File(pathYYZZ);

				// nType 2 makes upLoadIDCard chain to the licence upload, carrying the company
				// name and licence number through.
				upLoadIDCard(2, strCPName, "idCard", strCPID, strCName, strCNo);

				break;
			}
			break;
		case R.id.bt_idcard:
			if (dialog == null) {
				dialog = new DialogUtil().picDialog(this, this);
			}
			// btType must be set before the dialog is shown so that the camera or album choice
			// goes to the right slot.
			btType = 1;

			dialog.show();
			break;
		case R.id.iv_idcard:
			if (dialog == null) {
				dialog = new DialogUtil().picDialog(this, this);
			}
			btType = 1;

			dialog.show();
			break;
		case R.id.bt_yyzz:
			if (dialog == null) {
				dialog = new DialogUtil().picDialog(this, this);
			}
			btType = 2;
			dialog.show();
			break;
		case R.id.iv_yyzz:
			if (dialog == null) {
				dialog = new DialogUtil().picDialog(this, this);
			}
			btType = 2;
			dialog.show();
			break;
		// Request code 33 means camera for the ID card and 44 means camera for the licence; the
		// returned file is kept for onActivityResult.
		case R.id.dialog_public_tv_camera:// 照相
			dialog.dismiss();

			if (btType == 1) {
				fileIDCard = tpu.startCamera(this, 33);
			} else if (btType == 2) {
				fileYYZZ = tpu.startCamera(this, 44);
			}
			break;
		// Request code 34 means album for the ID card and 45 means album for the licence.
		case R.id.dialog_public_tv_album:// 图片仓库
			dialog.dismiss();
			if (btType == 1) {
				tpu.selectPictrue(this, 34);
			} else if (btType == 2) {
				tpu.selectPictrue(this, 45);
			}
			break;
		case R.id.dialog_public_tv_cancel:// 取消
			dialog.dismiss();
			break;
		}
		// Every click, handled here or not, is also passed to the base class.
		super.onClick(v);
	}

	/**
	 * Sends the stored account phone plus the ID card image. On success, nType picks the next
	 * request, and name, idCard, cName and cID are forwarded unchanged to it.
	 */
	private void upLoadIDCard(final int nType, final String name, final String imgId, final String idCard, final String cName,
			final String cID) {
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		try {
			// The image is decoded from pathIDCard through loadBitmap with 800 and 800 and
			// re-encoded as a stream; uploadFileIDcard only gives its name.
			Bitmap bm = ImageUtil.loadBitmap(800, 800, pathIDCard, false);
			params.put(imgId, ImageUtil.Bitmap2InputStream(bm), uploadFileIDcard.getName());
			params.put("imgId", imgId);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToastShort(activity, "上传资料失败");
			// Returns before showLoading, so there is no loading dialog to close on this path.
			return;
		}
		showLoading("上传身份证中...");
		FinalHttp.fp.post(URL_AUTHENTICATE, params, new AjaxCallBack<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + t.baseJson);
				}

				// A body that is not JSON ends the chain here, with no further requests.
				if (!PatternUtil.isJson(t.baseJson)) {
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
					return;
				} else {
					Gson gson = new Gson();
					JsonResult<DefaultData> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<DefaultData>>() {
					}.getType());

					// On success the loading dialog is left open; the next request calls
					// showLoading with its own text and dismisses it when it ends.
					if (result != null && result.code == Config.DYCG) {
						if (nType == 1) {
							try {
								updateUserInfo(name, idCard);
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.showToastShort(activity, "上传资料失败");
								dismissLoading();
							}
						} else {
							try {
								// The licence image is sent under the field name
								// "businessLicense".
								upLoadYYZZ("businessLicense", cName, cID, name, idCard);
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.showToastShort(activity, "上传资料失败");
								dismissLoading();
							}
						}
					} else {

						// A non-success code shows the server message and stops the chain;
						// pressing save again restarts from the ID card upload.
						ToastUtil.showToastShort(activity, result.msg + "");
						dismissLoading();
					}
				}
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				// A network failure stops the chain, and the images and text already sent are not
				// rolled back.
				dismissLoading();
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
			}
		}, 0);
	}

	/**
	 * Same shape as upLoadIDCard but for the licence photo. It runs only after the ID card upload
	 * succeeds, with the company name, licence number and legal representative's details passed
	 * through.
	 */
	private void upLoadYYZZ(final String imgId, final String cName, final String cId, final String fName, final String idCard) {
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		try {
			Bitmap bm = ImageUtil.loadBitmap(800, 800, pathYYZZ, false);
			params.put(imgId, ImageUtil.Bitmap2InputStream(bm), uploadFileYYZZ.getName());
			params.put("imgId", imgId);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToastShort(activity, "上传资料失败");
			// Unlike the ID card step, a loading dialog from the previous request is still showing
			// here, so it is closed before returning.
			dismissLoading();
			return;
		}
		showLoading("上传营业执照中...");
		FinalHttp.fp.post(URL_AUTHENTICATE, params, new AjaxCallBack<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + t.baseJson);
				}

				if (!PatternUtil.isJson(t.baseJson)) {
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
					return;
				} else {
					Gson gson = new Gson();
					JsonResult<DefaultData> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<DefaultData>>() {
					}.getType());

					if (result != null && result.code == Config.DYCG) {
						try {
							// The company details are sent last; that request writes "I" to the
							// stored status and then closes the screen.
							updateCompanyInfo(fName, idCard, cName, cId);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showToastShort(activity, "上传资料失败");
							dismissLoading();
						}
					} else {

						ToastUtil.showToastShort(activity, result.msg + "");
						dismissLoading();
					}
				}
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				dismissLoading();
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
			}
		}, 0);
	}

	/**
	 * Last step in person mode: posts the name and ID number as text fields, then marks the
	 * account as pending and closes the screen on success.
	 */
	private void updateUserInfo(final String name, final String idCard) {
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("name", name);
		params.put("idCard", idCard);

		showLoading("上传个人信息中...");

		FinalHttp.fp.post(URL_MODIFY_USERINFO, params, new AjaxCallBack<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + t.baseJson);
				}

				if (!PatternUtil.isJson(t.baseJson)) {
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
					return;
				} else {
					Gson gson = new Gson();
					JsonResult<DefaultData> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<DefaultData>>() {
					}.getType());

					if (result != null && result.code == Config.DYCG) {

						ToastUtil.showToastShort(activity, "资料上传成功，请耐心等待审核结果");
						// Writes the new status into the same preferences this screen reads its
						// prefill from.
						spHelper.setStringData("status", "I");

						dismissLoading();

						// Dismissing first avoids leaving the loading dialog attached to a
						// finishing activity.
						doFinish();
					} else {
						ToastUtil.showToastShort(activity, result.msg + "");

						dismissLoading();
					}
				}
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		}, 0);
	}

	/**
	 * Field mapping, traced from onClick: et_cid_value goes to licenseNum, et_company_name_value
	 * to cmpName, et_cfr_value to legalName and et_cfr_id_value to legalCard.
	 */
	private void updateCompanyInfo(final String fName, final String idCard, final String cName, final String cID) {
		AjaxParams params = new AjaxParams();
		params.put("phone", spHelper.getStringData("account", ""));
		params.put("licenseNum", cID);
		params.put("cmpName", cName);

		params.put("legalName", fName);
		params.put("legalCard", idCard);

		showLoading("上传企业信息中...");

		FinalHttp.fp.post(URL_MODIFY_USERINFO, params, new AjaxCallBack<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + t.baseJson);
				}

				if (!PatternUtil.isJson(t.baseJson)) {
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
					return;
				} else {
					Gson gson = new Gson();
					JsonResult<DefaultData> result = gson.fromJson(t.baseJson, new TypeToken<JsonResult<DefaultData>>() {
					}.getType());

					if (result != null && result.code == Config.DYCG) {

						ToastUtil.showToastShort(activity, "资料上传成功，请耐心等待审核结果");
						spHelper.setStringData("status", "I");

						dismissLoading();

						doFinish();
					} else {
						ToastUtil.showToastShort(activity, result.msg + "");

						dismissLoading();
					}
				}
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
				dismissLoading();
			}
		}, 0);
	}

	/**
	 * Handles all four picker results: 33 and 34 fill the ID card slot, 44 and 45 fill the licence
	 * slot. resultCode is not checked; a null map from the helper ends handling early and returns
	 * before super is called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 33) {
			// The camera branch passes the file startCamera returned, because that is where the
			// photo was written.
			HashMap<String, Object> hp = tpu.onStartCammeraResult(this, fileIDCard, img_size, img_size);
			if (hp == null) {
				return;
			}

			pathIDCard = (String) hp.get("path");

			if (!pathIDCard.startsWith("file://")) {
				builder.setUri(Uri.parse("file://" + pathIDCard));
			} else {
				builder.setUri(Uri.parse(pathIDCard));
			}

			// A new controller swaps the preview. The pick button is hidden, but the image view
			// itself still opens the picker to replace the photo.
			ivIdCard.setController(builder.build());
			btIDCard.setVisibility(View.GONE);

		} else {
			if (requestCode == 34) {
				// Album picks are read from the returned intent rather than from a stored file.
				HashMap<String, Object> hp = tpu.onStartPicDepotResult(this, data, img_size, img_size);
				System.out.println("onStartPicDepotResult hp->" + (hp == null));
				if (hp == null) {
					return;
				}

				pathIDCard = (String) hp.get("path");
				if (!pathIDCard.startsWith("file://")) {
					builder.setUri(Uri.parse("file://" + pathIDCard));
				} else {
					builder.setUri(Uri.parse(pathIDCard));
				}

				ivIdCard.setController(builder.build());
				btIDCard.setVisibility(View.GONE);
			}
		}

		// A separate if chain; since the four codes are distinct, at most one branch in the whole
		// method acts.
		if (requestCode == 44) {
			HashMap<String, Object> hp = tpu.onStartCammeraResult(this, fileYYZZ, img_size, img_size);
			if (hp == null) {
				return;
			}

			pathYYZZ = (String) hp.get("path");

			if (!pathYYZZ.startsWith("file://")) {
				builder2.setUri(Uri.parse("file://" + pathYYZZ));
			} else {
				builder2.setUri(Uri.parse(pathYYZZ));
			}

			ivYYZZ.setController(builder2.build());
			btYYZZ.setVisibility(View.GONE);

		} else {
			if (requestCode == 45) {
				HashMap<String, Object> hp = tpu.onStartPicDepotResult(this, data, img_size, img_size);
				System.out.println("onStartPicDepotResult hp->" + (hp == null));
				if (hp == null) {
					return;
				}

				pathYYZZ = (String) hp.get("path");
				if (!pathYYZZ.startsWith("file://")) {
					builder2.setUri(Uri.parse("file://" + pathYYZZ));
				} else {
					builder2.setUri(Uri.parse(pathYYZZ));
				}

				ivYYZZ.setController(builder2.build());
				btYYZZ.setVisibility(View.GONE);
			}
		}
		// Reached only when no earlier branch returned on a null map.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
