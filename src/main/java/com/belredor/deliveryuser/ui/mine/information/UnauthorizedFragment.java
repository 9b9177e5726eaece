/*
 * Runs an identity-verification form in one of two modes, personal or enterprise, chosen by the
 * argument that getIntance stores. Each photo slot opens a preview dialog, then the photo wall.
 * The picked image is decoded, shown and uploaded at once as Base64, and the URL the server
 * returns goes into urlMaps. Save validates the form according to the mode. The personal path
 * posts name and ID number first and only then posts the image URLs; the enterprise path posts the
 * image URLs directly. When the stored status is "N", saved name, ID and image URLs pre-fill the
 * form and seed urlMaps.
 */
package com.belredor.deliveryuser.ui.mine.information;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.frameworkxutil.photowall.PhotoWallType;
import com.example.frameworkxutil.util.ClippingPicture;
import com.example.frameworkxutil.util.SdCardUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.common.BaseFragment;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.function.bellatroGoods.constants.ConstantValues;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.DefaultData;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.utils.DialogUtil;
import com.belredor.deliveryuser.utils.ImageUtil;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.RoundPicView;
import com.belredor.deliveryuser.utils.SPHelper;
import com.belredor.deliveryuser.utils.StringUtil;
import com.belredor.deliveryuser.view.ClearEditText;

import java.util.HashMap;

/**
 * Views, picked bitmaps and URLs are kept in fields because click handlers, activity results and
 * network callbacks each fire separately but read one another's results.
 */
public class UnauthorizedFragment extends BaseFragment implements OnClickListener {
	
	public static final String TAG_ACTIVITY = "activity";
	/**
	 * flag is compared with this value; any other value, including an unexpected one, selects
	 * enterprise mode.
	 */
	private static final String PERSONAL_VALUES = "1";// 个人
	/**
	 * These positions index both imagesFlag and imagesName, so the two arrays must keep the same
	 * order; for example, POSTION_STORE = 3 selects "storeFrontUrl" and "店铺照".
	 */
	private static final int POSTION_IDCARD = 0;
	private static final int POSTION_BUSIL = 1;
	private static final int POSTION_BUSICARD = 2;
	private static final int POSTION_STORE = 3;
	private static final int POSTION_IDCARD_REVERSE = 4;
	private static final String TEXTVIEW_IDCARDTITLEHINT_PERSON = "身份证正面照片（必传）";
	private static final String TEXTVIEW_IDCARDREVERSETITLEHINT_PERSON = "身份证反面照片（必传）";
	private static final String TEXTVIEW_IDCARDTITLEHINT_ENTERPRISE = "法人身份证正面照片（必传）";
	private static final String TEXTVIEW_IDCARDREVERSETITLEHINT_ENTERPRISE = "法人身份证反面照片（必传）";
    private static final String TOAST_UPDATA_RESULT_MESSAGE = "资料上传成功，请耐心等待审核结果";
	private static final String TOAST_NAME_MESSAGE = "请输入真实姓名";
	private static final String TOAST_IDCARD_NUMBER_MESSAGE = "请输入身份证号码";
	private static final String TOAST_IDCARD_IMAGE_MESSAGE = "请录入身份证照片";
	private static final String TOAST_LICENSE_IMAGE_MESSAGE = "请录入营业执照照片";
	private static final String TOAST_IDCARD_REVERSE_IMAGE_MESSAGE = "请录入身份证反面照片";
	private final static String URL_AUTHENTICATE = Config.namesPace + "uploadImgNewVersion.action";//图片上传，需要参数，imgUrl
	private final static String URL_MODIFY_USERINFO = Config.namesPace + "updateUserInfo.action";//修改用户信息，参数：phone，name，idCard
	//修改用户图片URL地址，参数：phone，idCardUrl，businessLicenseUrl，businessCardUrl，storeFrontUrl，idCardReverseUrl，isCompany(是否企业 Y/N)
	private final static String URL_MODIFY_IMAGEURL = Config.namesPace + "updateEnterpriseIdentificate.action";
	private ClearEditText nameEdt;
	private ClearEditText idCardEdt;
	private RoundPicView idCardIV;
	private RoundPicView idCardReverseIV;
	private RoundPicView businessLicenseIV;
	private RoundPicView businessCardIV;
	private RoundPicView storeIV;
	private TextView idCardTitleTxt, idCardReverseTitleTxt;;
	private Button saveBtn;
	private SPHelper sp;
	private LinearLayout nameLayout, idCardLayout;
	private RelativeLayout licenseLayout;
	private Toast mToast;
	/**
	 * Read from the preference key "status"; "N" triggers pre-filling, and a successful
	 * updataImageUrls writes "I".
	 */
	private String authenticationStatus;
	private Bundle bundle;
    private String flag;// activity=1 是个人，其他值是企业
	
    // 图片URL键值对
    private String imagesFlag[] = {"idCardUrl", "businessLicenseUrl", "businessCardUrl", "storeFrontUrl", "idCardReverseUrl"};
    /**
     * Display names used in dialog titles and toasts, parallel to imagesFlag.
     */
    private String imagesName[] = {"身份证照片", "营业执照照片", "名片照", "店铺照", "身份证反面照"};
    // 图片
    private Bitmap idCardBitmap = null, licBitmap = null, cardBitmap = null, storeBitmap = null, idCardReverseBitmap = null;
    /**
     * Holds the duplicate-ID prompt so that its own button listener can dismiss it.
     */
    private Dialog dialog = null;
    
    // save the temp imageUrl data
    private HashMap<String, String> urlMaps = null;// <flag, url>
    /**
     * These five values are the URLs actually posted by updataImageUrls. They start empty, are
     * pre-filled from preferences when the status is "N", and are replaced by imageUrlsData only
     * with non-empty entries from urlMaps.
     */
    private String _idCardUrl= "";
    private String _businessLicenseUrl= "";
    private String _businessCardUrl= "";
    private String _storeFrontUrl= "";
    private String _idCardReverseUrl= "";
	
	@Override
	protected void onContentCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		addContentView(R.layout.fragment_unauthorized_container);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The arguments must carry TAG_ACTIVITY, as getIntance provides. A null flag would make
		// the flag.equals calls in initComponent throw.
		bundle = getArguments();
		flag = bundle.getString(TAG_ACTIVITY);
        sp = SPHelper.make(getActivity());
		// The default "" means no stored status, so the form starts empty.
		authenticationStatus = sp.getStringData("status", "");
		// Listeners are attached only after initComponent has looked up the views; reversing the
		// order would attach them to null references.
		initComponent();
		intiListener();
	}
	
	private void intiListener() {
		idCardIV.setOnClickListener(this);
		idCardReverseIV.setOnClickListener(this);
		businessLicenseIV.setOnClickListener(this);
		businessCardIV.setOnClickListener(this);
		storeIV.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}
	
	private void initComponent() {
		// The map is created before UIDataShow, which may seed it, and before any upload callback
		// writes to it.
		urlMaps = new HashMap<String, String>();
		// 组件初始化
		nameEdt = (ClearEditText) getActivity().findViewById(R.id.edt_name);
		idCardEdt = (ClearEditText) getActivity().findViewById(R.id.edt_idCard);
		idCardTitleTxt = (TextView) getActivity().findViewById(R.id.text_idCardTitle);
		idCardReverseTitleTxt = (TextView) getActivity().findViewById(R.id.text_idCardReverseTitle);
		saveBtn = (Button) getActivity().findViewById(R.id.btn_save);
		// 图片控件初始化
		idCardIV = (RoundPicView) getActivity().findViewById(R.id.iv_idCard);
		businessLicenseIV = (RoundPicView) getActivity().findViewById(R.id.iv_businessLicense);
		businessCardIV = (RoundPicView) getActivity().findViewById(R.id.iv_businessCard);
		storeIV = (RoundPicView) getActivity().findViewById(R.id.iv_store);
		idCardReverseIV = (RoundPicView) getActivity().findViewById(R.id.iv_idCardReverse);
		// 布局初始化
		nameLayout = (LinearLayout) getActivity().findViewById(R.id.lLayout_name);
		idCardLayout = (LinearLayout) getActivity().findViewById(R.id.lLayout_idCard);
		licenseLayout = (RelativeLayout) getActivity().findViewById(R.id.lLayout_license);
		// Personal mode shows the name and ID-number rows and hides the licence block; enterprise
		// mode does the reverse and retitles the ID photos as the legal representative's.
		if (flag.equals(PERSONAL_VALUES)) {
			nameLayout.setVisibility(View.VISIBLE);
			idCardLayout.setVisibility(View.VISIBLE);
			licenseLayout.setVisibility(View.GONE);
			idCardTitleTxt.setText(TEXTVIEW_IDCARDTITLEHINT_PERSON);
			idCardReverseTitleTxt.setText(TEXTVIEW_IDCARDREVERSETITLEHINT_PERSON);
		} else {
			nameLayout.setVisibility(View.GONE);
			idCardLayout.setVisibility(View.GONE);
			licenseLayout.setVisibility(View.VISIBLE);
			idCardTitleTxt.setText(TEXTVIEW_IDCARDTITLEHINT_ENTERPRISE);
			idCardReverseTitleTxt.setText(TEXTVIEW_IDCARDREVERSETITLEHINT_ENTERPRISE);
		}
		if (authenticationStatus.equals("N")) {
			UIDataShow();
		}
	}
    /*
     * 不同的状态，同步显示控件
     */
	private void UIDataShow() {
		nameEdt.setText(sp.getStringData("name", ""));
		idCardEdt.setText(sp.getStringData("idCard", ""));
		
		_idCardUrl = String.valueOf(sp.getStringData("idCardUrl", ""));
		_idCardReverseUrl = String.valueOf(sp.getStringData("idCardReverse", ""));
		_businessCardUrl = String.valueOf(sp.getStringData("businessCardUrl", ""));
		_businessLicenseUrl = String.valueOf(sp.getStringData("businessLicenseUrl", ""));
		_storeFrontUrl = String.valueOf(sp.getStringData("storeFrontUrl", ""));
		System.out.println("_idCardReverseUrl-->" + _idCardReverseUrl);
		// Each slot shows its stored URL, or its default drawable while loading, when the URL is
		// empty, or when loading fails.
		ImageLoader.getInstance().displayImage(_idCardUrl, idCardIV, setDisplayImageOptions(R.drawable.default_idcard));
		ImageLoader.getInstance().displayImage(_idCardReverseUrl, idCardReverseIV, setDisplayImageOptions(R.drawable.default_idcard_reverse));
		ImageLoader.getInstance().displayImage(_businessCardUrl, businessCardIV, setDisplayImageOptions(R.drawable.default_business_card));
		ImageLoader.getInstance().displayImage(_businessLicenseUrl, businessLicenseIV, setDisplayImageOptions(R.drawable.default_business_license));
		ImageLoader.getInstance().displayImage(_storeFrontUrl, storeIV, setDisplayImageOptions(R.drawable.default_store));
		
		// Seeding the map lets imageUrlsData keep the stored URL for any slot the user does not
		// re-photograph.
		urlMaps.put(imagesFlag[POSTION_IDCARD], _idCardUrl);
		urlMaps.put(imagesFlag[POSTION_BUSIL], _businessLicenseUrl);
		urlMaps.put(imagesFlag[POSTION_BUSICARD], _businessCardUrl);
		urlMaps.put(imagesFlag[POSTION_STORE], _storeFrontUrl);
		urlMaps.put(imagesFlag[POSTION_IDCARD_REVERSE], _idCardReverseUrl);
		
	}
	
	/**
	 * A single static instance that each call to setDisplayImageOptions overwrites; callers use
	 * the returned value.
	 */
	private static DisplayImageOptions options;
	
	/**
	 * Builds options that use the same drawable as placeholder, empty-URI image and failure image,
	 * with memory and disc caching enabled.
	 */
	public static DisplayImageOptions setDisplayImageOptions(int id) {
		options = new DisplayImageOptions.Builder().showStubImage(id)
				.showImageForEmptyUri(id).showImageOnFail(id).cacheInMemory(true)
				.cacheOnDisc(true).build();
		return options;
	}

	//getinstance
	public static UnauthorizedFragment getIntance(String tag) {
		// Creates the fragment with the mode tag in its arguments so that onActivityCreated can
		// read it back as flag.
		Bundle bundle = new Bundle();
		bundle.putString(TAG_ACTIVITY, tag);
		UnauthorizedFragment fragment = new UnauthorizedFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * A single field that each image tap replaces; each inner listener dismisses whatever dialog
	 * the field holds when it is clicked.
	 */
	private Dialog picDialog = null;
	@Override
	public void onClick(View v) {
		// Each image case shows a preview dialog for its slot. Confirming opens the photo wall
		// with the camera path, one photo, pick mode, and a request code that onActivityResult
		// maps back to the slot.
		switch (v.getId()) {
		case R.id.btn_save://上传全部数据
			checkRequire();
			break;
		case R.id.iv_idCard:
			picDialog = new DialogUtil().picDialog(getActivity(), imagesName[POSTION_IDCARD], R.drawable.default_idcard,
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						openPhotoWallActivity(getActivity(),
								SdCardUtil.getCaremaPath(getActivity()), 1,
								PhotoWallType.PICK.getType(), false, ConstantValues.IMPROVE_PROFILE_ID_CARD);
						picDialog.dismiss();
					}
				});
			picDialog.show();
			break;
		case R.id.iv_idCardReverse:
			picDialog = new DialogUtil().picDialog(getActivity(), imagesName[POSTION_IDCARD_REVERSE], R.drawable.default_idcard_reverse,
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						openPhotoWallActivity(getActivity(),
								SdCardUtil.getCaremaPath(getActivity()), 1,
								PhotoWallType.PICK.getType(), false, ConstantValues.IMPROVE_PROFILE_ID_CARD_REVERSE);
						picDialog.dismiss();
					}
				});
			picDialog.show();
			break;
		case R.id.iv_businessLicense:
			picDialog = new DialogUtil().picDialog(getActivity(), imagesName[POSTION_BUSIL], R.drawable.default_business_license,
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						openPhotoWallActivity(getActivity(),
								SdCardUtil.getCaremaPath(getActivity()), 1,
								PhotoWallType.PICK.getType(), false, ConstantValues.IMPROVE_PROFILE_BUSINESS_LICENSE);
						picDialog.dismiss();
					}
				});
			picDialog.show();
			break;
		case R.id.iv_businessCard:
			picDialog = new DialogUtil().picDialog(getActivity(), imagesName[POSTION_BUSICARD], R.drawable.default_business_card,
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						openPhotoWallActivity(getActivity(),
								SdCardUtil.getCaremaPath(getActivity()), 1,
								PhotoWallType.PICK.getType(), false, ConstantValues.IMPROVE_PROFILE_BUSINESS_CARD);
						picDialog.dismiss();
					}
				});
			picDialog.show();
			break;
		case R.id.iv_store:
			picDialog = new DialogUtil().picDialog(getActivity(), imagesName[POSTION_STORE], R.drawable.default_store,
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						openPhotoWallActivity(getActivity(),
								SdCardUtil.getCaremaPath(getActivity()), 1,
								PhotoWallType.PICK.getType(), false, ConstantValues.IMPROVE_PROFILE_STORE);
						picDialog.dismiss();
					}
				});
			picDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a toast for the first missing requirement and sends nothing. Only when every check
	 * passes does it start the network chain.
	 */
	private void checkRequire() {
		boolean activityFlag = flag.equals(PERSONAL_VALUES);
		if (activityFlag) {
			// 个人
			String _idCard, _name;
			_idCard = idCardEdt.getText().toString().trim();
			_name = nameEdt.getText().toString().trim();
			if (StringUtil.isEmpty(_name)) {
				showToast(TOAST_NAME_MESSAGE);
			} else if (StringUtil.isEmpty(_idCard)) {
				showToast(TOAST_IDCARD_NUMBER_MESSAGE);
			} else if (idCardBitmap == null && StringUtil.isEmpty(_idCardUrl)) {
				showToast(TOAST_IDCARD_IMAGE_MESSAGE);
			} else if (idCardReverseBitmap == null && StringUtil.isEmpty(_idCardReverseUrl)) {
				showToast(TOAST_IDCARD_REVERSE_IMAGE_MESSAGE);
			} else {
				updateUserInfo(_name, _idCard);
			}
		} else {
			// 企业
			if (idCardBitmap == null && StringUtil.isEmpty(_idCardUrl)) {
				showToast(TOAST_IDCARD_IMAGE_MESSAGE);
			} else if (idCardReverseBitmap == null && StringUtil.isEmpty(_idCardReverseUrl)) {
				showToast(TOAST_IDCARD_REVERSE_IMAGE_MESSAGE);
			} else if (licBitmap == null && StringUtil.isEmpty(_businessLicenseUrl)) {
				showToast(TOAST_LICENSE_IMAGE_MESSAGE);
			} else {
				// Enterprise mode sends no name or ID number. It folds the uploaded URLs into the
				// fields and posts them immediately.
				imageUrlsData(); // save  imageUrl data
				updataImageUrls();
			}
		}
	}
	
	/**
	 * Reuses one Toast so that a new message replaces the text on screen instead of queueing.
	 * Nothing is shown once the fragment is detached from its activity.
	 */
	public void showToast(String content) {
		if (getActivity() != null) {
			if (mToast == null) {
				mToast = Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(content);
			}
			mToast.show();
		}
	}
	
	/**
	 * 处理选图结果：压缩、旋转后显示并上传
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the picker returns without a result, so nothing changes in that case.
		if (data != null) {
			String[] photoPaths = data.getStringArrayExtra("photo_result");
			// Only the first returned path is used. The image is decoded to fit within 480x800 and
			// then rotated by the degree read from the file, so it displays upright.
			int degree = ClippingPicture.readPictureDegree(photoPaths[0]);
			Bitmap bitmap = ClippingPicture.decodeResizeBitmapSd(photoPaths[0], 480, 800);
			bitmap = ClippingPicture.rotateBitmap(bitmap, degree);
			// The request code chosen in onClick selects the slot. The slot gets the bitmap for
			// display and for validation, and its upload starts straight away.
			if (requestCode == ConstantValues.IMPROVE_PROFILE_ID_CARD) {
				idCardIV.setImageBitmap(bitmap);
				idCardBitmap = bitmap;
                uploadImages(POSTION_IDCARD, idCardBitmap);
			} else if (requestCode == ConstantValues.IMPROVE_PROFILE_BUSINESS_LICENSE) {
				businessLicenseIV.setImageBitmap(bitmap);
				licBitmap = bitmap;
                uploadImages(POSTION_BUSIL, licBitmap);
			} else if (requestCode == ConstantValues.IMPROVE_PROFILE_BUSINESS_CARD) {
				businessCardIV.setImageBitmap(bitmap);
				cardBitmap = bitmap;
                uploadImages(POSTION_BUSICARD, cardBitmap);
			} else if (requestCode == ConstantValues.IMPROVE_PROFILE_STORE) {
				storeIV.setImageBitmap(bitmap);
				storeBitmap = bitmap;
                uploadImages(POSTION_STORE, storeBitmap);
			} else if (requestCode == ConstantValues.IMPROVE_PROFILE_ID_CARD_REVERSE){
				idCardReverseIV.setImageBitmap(bitmap);
				idCardReverseBitmap = bitmap;
				uploadImages(POSTION_IDCARD_REVERSE, idCardReverseBitmap);
			}
		}
	}
	
	/**
	 * 修改用户信息
	 */
	private void updateUserInfo(String name, String idCard) {
		System.out.println("urlMaps: " + urlMaps);
		// Sends the account phone stored in preferences together with the trimmed name and ID
		// number. The image URLs are posted only after this call succeeds.
		AjaxParams params = new AjaxParams();
		params.put("phone", sp.getStringData("account", ""));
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
					showToast("数据格式错误");
				} else {
					Gson gson=new Gson();
					JsonResult<Object> result  = gson.fromJson(t.baseJson, new TypeToken<JsonResult<Object>>(){}.getType());
					// On success the chain continues: imageUrlsData merges the uploaded URLs, then
					// updataImageUrls posts them.
					if (result != null && result.code == Config.DYCG) {
						imageUrlsData(); // save  imageUrl data
						updataImageUrls();
					 } else if (result.code == 4000001) {
						 showDialogRepetitionIDCard(String.valueOf(result.msg));
					 } else {
						 showToast(String.valueOf(result.msg));
					 }
                    dismissLoading();
				}
			}
			@Override
			public void onFailure(int t, Throwable strMsg) {
		    	Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
                dismissLoading();
			}
		}, 0);
	}
    
    /**
     * 提示重复注册身份证号码s
     */
    protected void showDialogRepetitionIDCard(String message) {
        // The dialog has a title, one confirm button and an empty second label. The dialog field
        // is assigned before it is shown so the listener can close it.
        dialog=new DialogUtil().setCarryTitleDialog(getActivity(), message, "温馨提示", "确定","", false,new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * postion is final because the callback uses it to name the slot in toasts and to choose the
     * urlMaps key.
     */
    private void uploadImages(final int postion, Bitmap bitmap) {
        // 上传图片数据
        AjaxParams params = new AjaxParams();
        // The whole bitmap is sent inline as a Base64 string in the imgUrl parameter.
        params.put("imgUrl", ImageUtil.bitmapToBase64(bitmap));
        System.out.println("pars-uploadImages-->" + params);
        showLoading("上传" + imagesName[postion] + "中....");
        FinalHttp.fp.post(URL_AUTHENTICATE, params, new AjaxCallBack<HttpResult>() {
            @Override
            public void onSuccess(HttpResult t) {
                if (Config.DEBUG) {
                    Log.i("DEBUG", "result:" + t.baseJson);
                }
                if (!PatternUtil.isJson(t.baseJson)) {
                    showToast("数据格式错误");
                } else {
                    Gson gson=new Gson();
                    JsonResult<DefaultData> result  = gson.fromJson(t.baseJson, new TypeToken<JsonResult<DefaultData>>(){}.getType());
                    // The URL in the response's data is recorded under the slot's key, replacing
                    // any seeded stored URL for that slot.
                    if (result != null && 
                            result.code == Config.DYCG) {
                        showToast(imagesName[postion] + "上传成功");
                        System.out.println(imagesName[postion] + "返回的图片url： " + result.data.url);
                        // 记录返回的URL
                        urlMaps.put(imagesFlag[postion], result.data.url);
                    } else {
                        showToast(String.valueOf(result.msg));
                     }
                    dismissLoading();
                }
            }
            @Override
            public void onFailure(int t, Throwable strMsg) {
                dismissLoading();
                showToast("网络有误");
            }
        }, 0);
    }
	
	/**
	 * Posts all five URL fields together with the account phone, so empty slots are sent as empty
	 * strings.
	 */
	private void updataImageUrls() {
		AjaxParams params = new AjaxParams();
		params.put("phone", sp.getStringData("account", ""));
		params.put(imagesFlag[0], _idCardUrl);
		params.put(imagesFlag[1], _businessLicenseUrl);
		params.put(imagesFlag[2], _businessCardUrl);
		params.put(imagesFlag[3], _storeFrontUrl);
		params.put(imagesFlag[4], _idCardReverseUrl);
		// Personal mode sends "N" and enterprise mode sends "Y".
		params.put("isCompany", flag.equals(PERSONAL_VALUES)?"N":"Y");
		System.out.println("urls_params: " + params);
		showLoading("上传所有图片中....");
		FinalHttp.fp.post(URL_MODIFY_IMAGEURL, params, new AjaxCallBack<HttpResult>() {
			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG) {
		    		Log.i("DEBUG", "result:" + t.baseJson);
				}
				if (!PatternUtil.isJson(t.baseJson)) {
					showToast("数据格式错误");
				} else {
					Gson gson = new Gson();
					JsonResult<Object> result  = gson.fromJson(t.baseJson, new TypeToken<JsonResult<Object>>(){}.getType());
					if (result != null && result.code == Config.DYCG) {
                        showToast(TOAST_UPDATA_RESULT_MESSAGE);
						// Marks the profile as submitted before the screen closes. The next time
						// the screen opens the status is "I", so it does not pre-fill.
						spHelper.setStringData("status", "I");
                        dismissLoading();
                        doFinish();
					 } else {
						 showToast(String.valueOf(result.msg));
					 }
                    dismissLoading();
				}
			}
			@Override
			public void onFailure(int t, Throwable strMsg) {
                dismissLoading();
				showToast("网络有误");
			}
		}, 0);
	}
	
	/**
	 * Copies each non-empty urlMaps entry into its matching field. An empty or missing entry
	 * leaves the field as it was; for example, with idCardUrl mapped to "", a pre-filled
	 * _idCardUrl stays unchanged.
	 */
	private void imageUrlsData() {
		// save imagesUrl data
		if(!TextUtils.isEmpty(urlMaps.get(imagesFlag[POSTION_IDCARD]))){
			_idCardUrl = urlMaps.get(imagesFlag[POSTION_IDCARD]);
		}
		if(!TextUtils.isEmpty(urlMaps.get(imagesFlag[POSTION_BUSIL]))){
			_businessLicenseUrl = urlMaps.get(imagesFlag[POSTION_BUSIL]);
		}
		if(!TextUtils.isEmpty(urlMaps.get(imagesFlag[POSTION_BUSICARD]))){
			_businessCardUrl = urlMaps.get(imagesFlag[POSTION_BUSICARD]);
		}
		if(!TextUtils.isEmpty(urlMaps.get(imagesFlag[POSTION_STORE]))){
			_storeFrontUrl = urlMaps.get(imagesFlag[POSTION_STORE]);
		}
		if(!TextUtils.isEmpty(urlMaps.get(imagesFlag[POSTION_IDCARD_REVERSE]))){
			_idCardReverseUrl = urlMaps.get(imagesFlag[POSTION_IDCARD_REVERSE]);
		}
	}
	
	
}
