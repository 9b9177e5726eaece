/*
 * Collects the verification details for a personal account (index 1) or an enterprise account (any
 * other index) and submits them for approval. setUpView reads the index, picks which fields show
 * and wires the click handler. setUpData loads the server profile, caches its photo URLs in
 * spHelper and reads them back into the previews. Tapping a photo slot opens a picker dialog, then
 * PhotoWallActivity. The result comes back through onActivityResult, which uploads the photo at
 * once. Save runs checkRequire, which submits for approval; success marks the status "I" and
 * closes the host activity.
 */
package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatro.frameworkxutil.activity.PhotoWallActivity;
import com.bellatro.frameworkxutil.core.BaseFragment;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.photowall.PhotoWallType;
import com.bellatro.frameworkxutil.util.ClippingPicture;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.bellatro.frameworkxutil.util.SdCardUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.HomeAPISingleton;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.constants.ConstantValues;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EvenButsUpdataOptions;
import com.belredor.deliveryuser.function.bellatroGoods.entities.UserInfo;
import com.belredor.deliveryuser.utils.DialogUtils;
import com.belredor.deliveryuser.utils.GlideUtils;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtils;
import com.belredor.deliveryuser.widgets.view.ClearEditText;
import com.belredor.deliveryuser.widgets.view.LabelDialog;
import com.belredor.deliveryuser.widgets.view.RoundPicView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * One onClick handles the save button and all five photo slots. setUpView finds every view through
 * the host activity, so this fragment's layout must already be in the activity's view tree when
 * setUpView runs.
 */
public class UnauthorizedFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Slot positions index the parallel arrays imagesFlag and imagesName and select the case in
     * clearBitmap, so all three must keep the same order. Example: POSTION_STORE is 3, so its
     * upload field is imagesFlag[3] "storeFrontUrl" and its toast name is imagesName[3].
     */
    private static final int POSTION_IDCARD = 0;
    private static final int POSTION_BUSIL = 1;
    private static final int POSTION_BUSICARD = 2;
    private static final int POSTION_STORE = 3;
    private static final int POSTION_IDCARD_REVERSE = 4;

    /**
     * setUpView picks the ID-card slot titles by account type. The enterprise versions name the
     * legal person's ID card instead of the user's own.
     */
    private static final String TEXTVIEW_IDCARDTITLEHINT_PERSON = "身份证正面照片（选传）";
    private static final String TEXTVIEW_IDCARDTITLEHINT_ENTERPRISE = "法人身份证正面照片（选传）";
    private static final String TEXTVIEW_IDCARDREVERSETITLEHINT_PERSON = "身份证反面照片（选传）";
    private static final String TEXTVIEW_IDCARDREVERSETITLEHINT_ENTERPRISE = "法人身份证反面照片（选传）";
    private static final String TOAST_IDCARD_NUMBER_MESSAGE = "请输入身份证号码";
    private static final String TOAST_NAME_MESSAGE = "请输入真实姓名";

    /**
     * In personal mode this text is both the checkRequire toast and the title of both the business
     * card and store slots, so the label shows the same either-or rule the check enforces.
     */
    private static final String TOAST_BUSINESSCARD_STOREFRONT_MESSAGE = "名片和店铺照二选一";
    private static final String TOAST_BUSINESSCARD_MESSAGE = "请上传名片照片";
    private static final String TOAST_STOREFRONT_MESSAGE = "请上传门店照片";

    /**
     * Value of the "index" argument that means a personal account. Bundle.getInt returns 0 when
     * the key is absent, so a missing argument is treated as enterprise.
     */
    private static final int PERSONAL_VALUES = 1;

    private static final String TOAST_UPDATA_RESULT_MESSAGE = "资料上传成功，请耐心等待审核结果";

    private static final String TAG = "UnauthorizedFragment";
    private LinearLayout nameLayout;
    private LinearLayout idCardLayout;
    private RelativeLayout licenseLayout;
    private TextView idCardTitleTxt;
    private TextView idCardReverseTitleTxt;
    private TextView storeTitleTxt;
    private TextView businessCardTitleTxt;
    private ClearEditText nameEdt;
    private ClearEditText idCardEdt;
    private Button saveBtn;
    private RoundPicView idCardIV;
    private RoundPicView businessLicenseIV;
    private RoundPicView businessCardIV;
    private RoundPicView storeIV;
    private RoundPicView idCardReverseIV;

    /**
     * Key-value store shared by every step here: the account used in each request, the cached
     * photo URLs, the name and ID number shown in the form, and the "status" written after
     * approval succeeds.
     */
    private SPHelperUtils spHelper;
    private String authenticationStatus;

    /**
     * Photo URLs already held by the server, filled in by UIDataShow. An empty string means the
     * slot has no server photo. checkRequire treats a non-empty business card or store URL as a
     * provided photo.
     */
    private String _idCardUrl = "";
    private String _businessLicenseUrl = "";
    private String _businessCardUrl = "";
    private String _storeFrontUrl = "";
    private String _idCardReverseUrl = "";

    /**
     * Each bitmap is set when a new photo is picked for its slot and reset to null by clearBitmap
     * if that upload fails. checkRequire reads cardBitmap and storeBitmap to tell whether those
     * two slots have a photo.
     */
    private Bitmap idCardBitmap = null;
    private Bitmap licBitmap = null;
    private Bitmap cardBitmap = null;
    private Bitmap storeBitmap = null;
    private Bitmap idCardReverseBitmap = null;

    /**
     * Server field names for each slot, in POSTION order. uploadNewImages sends
     * imagesFlag[postion] with the file. imagesName gives the matching display names used for
     * dialog titles and success toasts.
     */
    private String[] imagesFlag = {"idCardUrl", "businessLicenseUrl", "businessCardUrl", "storeFrontUrl","idCardReverseUrl"};
    private String[] imagesName = {"身份证照片", "营业执照照片", "名片照","店铺照", "身份证反面照"};
    /**
     * Account type from the fragment arguments; PERSONAL_VALUES selects the personal form and
     * checks.
     */
    private int index = 0;
    /**
     * Kept in a field so the dialog's own button listener can dismiss it. Each slot tap builds a
     * new dialog and replaces the previous reference.
     */
    private Dialog picDialog = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_unauthorized, container, false);
    }

    /**
     * Configures the form before any data arrives. It reads the account type, binds the views,
     * sets visibility and titles for that type, and registers this fragment as click listener.
     */
    @Override
    public void setUpView(View view) {
        LogUtil.d(TAG, "setUpData: " + getArguments().getInt("index"));
        index = getArguments().getInt("index");
        spHelper = SPHelperUtils.make(getActivity());
        authenticationStatus = spHelper.getStringData("status", "");

        nameEdt = getActivity().findViewById(R.id.edt_name);
        idCardEdt = getActivity().findViewById(R.id.edt_idCard);
        idCardTitleTxt = getActivity().findViewById(R.id.text_idCardTitle);
        idCardReverseTitleTxt = getActivity().findViewById(R.id.text_idCardReverseTitle);
        saveBtn = getActivity().findViewById(R.id.btn_save);
        idCardIV = getActivity().findViewById(R.id.iv_idCard);
        businessLicenseIV = getActivity().findViewById(R.id.iv_businessLicense);
        businessCardIV = getActivity().findViewById(R.id.iv_businessCard);
        storeIV = getActivity().findViewById(R.id.iv_store);
        idCardReverseIV = getActivity().findViewById(R.id.iv_idCardReverse);
        nameLayout = getActivity().findViewById(R.id.lLayout_name);
        idCardLayout = getActivity().findViewById(R.id.lLayout_idCard);
        licenseLayout = getActivity().findViewById(R.id.lLayout_license);
        storeTitleTxt = getActivity().findViewById(R.id.storeTitleTxt);
        businessCardTitleTxt = getActivity().findViewById(R.id.businessCardTitleTxt);


        // Personal form: the name and ID-number inputs show and the license slot hides. The
        // business card and store titles both carry the pick-one-of-two text.
        if (index == PERSONAL_VALUES) { //个人
            nameLayout.setVisibility(View.VISIBLE);
            idCardLayout.setVisibility(View.VISIBLE);
            licenseLayout.setVisibility(View.GONE);
            idCardTitleTxt.setText(TEXTVIEW_IDCARDTITLEHINT_PERSON);

            idCardReverseTitleTxt.setText(TEXTVIEW_IDCARDREVERSETITLEHINT_PERSON);

            storeTitleTxt.setText(TOAST_BUSINESSCARD_STOREFRONT_MESSAGE);
            businessCardTitleTxt.setText(TOAST_BUSINESSCARD_STOREFRONT_MESSAGE);
        } else { //企业
            // Enterprise form: the name and ID inputs hide and the license slot shows. The store
            // and card titles read as required, which matches checkRequire's enterprise branch
            // needing both photos.
            nameLayout.setVisibility(View.GONE);
            idCardLayout.setVisibility(View.GONE);
            licenseLayout.setVisibility(View.VISIBLE);
            idCardTitleTxt.setText(TEXTVIEW_IDCARDTITLEHINT_ENTERPRISE);
            idCardReverseTitleTxt.setText(TEXTVIEW_IDCARDREVERSETITLEHINT_ENTERPRISE);
            storeTitleTxt.setText("（必传）");
            businessCardTitleTxt.setText("（必传）");
        }

        // All six views share the onClick below, which tells them apart by view id.
        idCardIV.setOnClickListener(this);
        idCardReverseIV.setOnClickListener(this);
        businessLicenseIV.setOnClickListener(this);
        businessCardIV.setOnClickListener(this);
        storeIV.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
    }

    /**
     * getUserInfo uses spHelper, and UIDataShow writes into the views; both are set in setUpView,
     * so setUpView must run before this.
     */
    @Override
    public void setUpData() {
        getUserInfo();
    }

    /**
     * Save goes to validation. Each photo slot opens a picker dialog titled from imagesName with a
     * sample drawable for that slot. The request code passed on names the slot, and
     * onActivityResult uses it to route the picked photo.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                checkRequire();
                break;
            case R.id.iv_idCard:
                // The camera option launches the picker with flag 1 and any other dialog click
                // launches it with flag 2, sent as "photo_or_carema". Both ask for one photo of
                // PICK type with no clip scaling, then dismiss the dialog.
                picDialog = new DialogUtils().picDialog(getActivity(), imagesName[0], R.drawable.default_idcard, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.dialog_public_tv_camera) {
                            openPhotoWallActivity(
                                    getActivity(),
                                    SdCardUtil.getCaremaPath(getActivity()),
                                    1,
                                    PhotoWallType.PICK.getType(),
                                    false,
                                    ConstantValues.IMPROVE_PROFILE_ID_CARD,
                                    1);
                            picDialog.dismiss();
                        } else {
                            openPhotoWallActivity(
                                    getActivity(),
                                    SdCardUtil.getCaremaPath(getActivity()),
                                    1,
                                    PhotoWallType.PICK.getType(),
                                    false,
                                    ConstantValues.IMPROVE_PROFILE_ID_CARD,
                                    2);
                            picDialog.dismiss();
                        }
                    }
                });
                picDialog.show();
                break;
          case R.id.iv_idCardReverse:
                // Same flow as the front ID slot, but it uses the reverse-side title, sample
                // drawable and request code.
                picDialog = new DialogUtils().picDialog(getActivity(), imagesName[4], R.drawable.default_idcard_reverse, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.dialog_public_tv_camera) {
                            openPhotoWallActivity(
                                    getActivity(),
                                    SdCardUtil.getCaremaPath(getActivity()),
                                    1,
                                    PhotoWallType.PICK.getType(),
                                    false,
                                    ConstantValues.IMPROVE_PROFILE_ID_CARD_REVERSE,
                                    1);
                            picDialog.dismiss();
                        } else {
                            openPhotoWallActivity(
                                    getActivity(),
                                    SdCardUtil.getCaremaPath(getActivity()),
                                    1,
                                    PhotoWallType.PICK.getType(),
                                    false,
                                    ConstantValues.IMPROVE_PROFILE_ID_CARD_REVERSE,
                                    2);
                            picDialog.dismiss();
                        }
                    }
                });
                picDialog.show();
                break;
            case R.id.iv_businessLicense:
                // Same flow for the business license slot, which only the enterprise form shows.
                picDialog = new DialogUtils().picDialog(getActivity(), imagesName[1], R.drawable.default_business_license, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.dialog_public_tv_camera) {
                            openPhotoWallActivity(
                                    getActivity(),
                                    SdCardUtil.getCaremaPath(getActivity()),
                                    1,
                                    PhotoWallType.PICK.getType(),
                                    false,
                                    ConstantValues.IMPROVE_PROFILE_BUSINESS_LICENSE,
                                    1);
                            picDialog.dismiss();
                        } else {
                            openPhotoWallActivity(
                                    getActivity(),
                                    SdCardUtil.getCaremaPath(getActivity()),
                                    1,
                                    PhotoWallType.PICK.getType(),
                                    false,
                                    ConstantValues.IMPROVE_PROFILE_BUSINESS_LICENSE,
                                    2);
                            picDialog.dismiss();
                        }
                    }
                });
                picDialog.show();
                break;
            case R.id.iv_businessCard:
                // Same flow for the business card slot, one of the photos checkRequire looks at.
                picDialog = new DialogUtils().picDialog(getActivity(), imagesName[2], R.drawable.default_business_card, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.dialog_public_tv_camera) {
                            openPhotoWallActivity(
                                    getActivity(),
                                    SdCardUtil.getCaremaPath(getActivity()),
                                    1,
                                    PhotoWallType.PICK.getType(),
                                    false,
                                    ConstantValues.IMPROVE_PROFILE_BUSINESS_CARD,
                                    1);
                            picDialog.dismiss();
                        } else {
                            openPhotoWallActivity(
                                    getActivity(),
                                    SdCardUtil.getCaremaPath(getActivity()),
                                    1,
                                    PhotoWallType.PICK.getType(),
                                    false,
                                    ConstantValues.IMPROVE_PROFILE_BUSINESS_CARD,
                                    2);
                            picDialog.dismiss();
                        }
                    }
                });
                picDialog.show();
                break;
            case R.id.iv_store:
                // Same flow for the store photo slot, the other photo checkRequire looks at.
                picDialog = new DialogUtils().picDialog(getActivity(), imagesName[3], R.drawable.default_store, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.dialog_public_tv_camera) {
                            openPhotoWallActivity(
                                    getActivity(),
                                    SdCardUtil.getCaremaPath(getActivity()),
                                    1,
                                    PhotoWallType.PICK.getType(),
                                    false,
                                    ConstantValues.IMPROVE_PROFILE_STORE,
                                    1);
                            picDialog.dismiss();
                        } else {
                            openPhotoWallActivity(
                                    getActivity(),
                                    SdCardUtil.getCaremaPath(getActivity()),
                                    1,
                                    PhotoWallType.PICK.getType(),
                                    false,
                                    ConstantValues.IMPROVE_PROFILE_STORE,
                                    2);
                            picDialog.dismiss();
                        }
                    }
                });
                picDialog.show();
                break;
        }

    }

    /**
     * Validates in order and stops at the first failure with a toast. Personal accounts need a
     * name, then an ID number, then a business card or store photo, and go through updateUserInfo
     * before approval. Enterprise accounts need both a business card and a store photo and go
     * straight to approval. Example: personal, name and ID filled, only _storeFrontUrl set: passes
     * and calls updateUserInfo.
     */
    private void checkRequire() {
        // A picked bitmap or a URL already on the server counts as a provided photo. A slot can
        // therefore pass this check while its upload is still running.
        boolean activityFlag = (index == PERSONAL_VALUES) ? true : false;
        if (activityFlag) {
            // Trimming means input of only spaces counts as empty.
            final String _idCard = idCardEdt.getText().toString().trim();
            final String _name = nameEdt.getText().toString().trim();

            if (StringUtil.isEmpty(_name)) {
                ToastUtils.showToastShort(getActivity(), TOAST_NAME_MESSAGE);
            } else if (StringUtil.isEmpty(_idCard)) {
                ToastUtils.showToastShort(getActivity(), TOAST_IDCARD_NUMBER_MESSAGE);

            } else if (cardBitmap == null && StringUtil.isEmpty(_businessCardUrl) && storeBitmap == null && StringUtil.isEmpty(_storeFrontUrl)) {
                ToastUtils.showToastShort(getActivity(), TOAST_BUSINESSCARD_STOREFRONT_MESSAGE);

            } else {
                updateUserInfo(_name, _idCard);
            }
        } else {
            // Each missing photo gets its own message, and the business card is checked first.
            if (cardBitmap == null && StringUtil.isEmpty(_businessCardUrl)) {
                ToastUtils.showToastShort(getActivity(), TOAST_BUSINESSCARD_MESSAGE);
            } else if (storeBitmap == null && StringUtil.isEmpty(_storeFrontUrl)) {
                ToastUtils.showToastShort(getActivity(), TOAST_STOREFRONT_MESSAGE);
            } else {
                getOwnerapproveUrl();
            }

        }
    }

    /**
     * Fetches the profile for the stored account and caches its five photo URLs in spHelper before
     * UIDataShow reads them back. A null data object leaves the form unchanged, and a failed
     * request only shows a toast.
     */
    private void getUserInfo() {
        final String account = spHelper.getStringData("account", "");
        HomeAPISingleton.getInstance().getUseInfo(account, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                UserInfo info = jsonResponse.getData(UserInfo.class);
                if (info != null) {
                    spHelper.setStringData("idCardUrl", info.getIdCardUrl());
                    spHelper.setStringData("businessCardUrl", info.getBusinessCardUrl());
                    spHelper.setStringData("businessLicenseUrl", info.getBusinessLicenseUrl());
                    spHelper.setStringData("storeFrontUrl", info.getStoreFrontUrl());
                    // The key "idCardReverse" must match the key UIDataShow reads, or the
                    // reverse-side preview and URL stay empty.
                    spHelper.setStringData("idCardReverse", info.getIdCardReverse());
                    UIDataShow();
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(getActivity(), "网络有误");
            }
        });
    }

    /**
     * Fills the inputs from the stored "name" and "idCard" entries, which are empty if they were
     * never set. It copies the cached URLs into the fields checkRequire reads, then loads each
     * preview.
     */
    private void UIDataShow() {
        nameEdt.setText(spHelper.getStringData("name", ""));
        idCardEdt.setText(spHelper.getStringData("idCard", ""));
        _idCardUrl = String.valueOf(spHelper.getStringData("idCardUrl", ""));
        _idCardReverseUrl = String.valueOf(spHelper.getStringData("idCardReverse", ""));
        _businessCardUrl = String.valueOf(spHelper.getStringData("businessCardUrl", ""));
        _businessLicenseUrl = String.valueOf(spHelper.getStringData("businessLicenseUrl", ""));
        _storeFrontUrl = String.valueOf(spHelper.getStringData("storeFrontUrl", ""));
        // The add-photo icon is both placeholder and error image, so a slot with an empty or
        // unloadable URL shows the add prompt.
        GlideUtils.displayImageLoding(getActivity(), _idCardUrl,  R.drawable.imag_add_photo_icon,  R.drawable.imag_add_photo_icon, idCardIV);
        GlideUtils.displayImageLoding(getActivity(), _idCardReverseUrl,  R.drawable.imag_add_photo_icon,  R.drawable.imag_add_photo_icon, idCardReverseIV);
        GlideUtils.displayImageLoding(getActivity(), _businessCardUrl,  R.drawable.imag_add_photo_icon, R.drawable.imag_add_photo_icon,businessCardIV);
        GlideUtils.displayImageLoding(getActivity(), _businessLicenseUrl,  R.drawable.imag_add_photo_icon, R.drawable.imag_add_photo_icon,businessLicenseIV);
        GlideUtils.displayImageLoding(getActivity(), _storeFrontUrl,  R.drawable.imag_add_photo_icon, R.drawable.imag_add_photo_icon,storeIV);
    }

    /**
     * Packs the picker options as extras; the key spellings must match what PhotoWallActivity
     * reads. Starting from the fragment rather than the activity sends the result back to this
     * fragment's onActivityResult with the same requestCode.
     */
    public void openPhotoWallActivity(Activity activity, String cameraPath,
                                      int count, int type, boolean scale,
                                      int requestCode, int flag) {
        Intent intent = new Intent(activity, PhotoWallActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("carema", cameraPath);
        bundle.putInt("max_count", count);
        bundle.putInt("photo_type", type);
        bundle.putBoolean("photo_clip_scale", scale);
        bundle.putInt("photo_or_carema", flag);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Only a non-null result Intent is handled, and only the first path in "photo_result" is used.
     * The photo is decoded, turned by the degree read from the file and compressed to a file. If
     * compression gives no file, nothing changes. Otherwise the request code picks the slot, which
     * previews the local file, keeps the bitmap and uploads it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String[] photoResult = data
                    .getStringArrayExtra("photo_result");
            int degree = ClippingPicture.readPictureDegree(photoResult[0]);

            // Decoding against 480 by 800 bounds keeps the bitmap small before it is rotated and
            // compressed.
            Bitmap bitmap = ClippingPicture.decodeResizeBitmapSd(photoResult[0],
                    480, 800);
            // Rotating before compressing means the uploaded file already carries the turn read
            // from the original photo.
            bitmap = ClippingPicture.rotateBitmap(bitmap, degree);
            File file = ClippingPicture.compressImage(bitmap);
            if (file != null) {
                //资质照上传
                if (requestCode == ConstantValues.IMPROVE_PROFILE_ID_CARD) {
                    // The local file gives an immediate preview, and the error drawable marks a
                    // file that failed to load.
                    GlideUtils.displayImageLoding(getActivity(), file.getAbsolutePath(),  R.drawable.imag_add_photo_icon, R.drawable.imag_error_photo_icon,idCardIV);
                    idCardBitmap = bitmap;
                    // Uploads start as soon as a photo is picked, so by the time save is pressed
                    // each slot's server state is already known.
                    uploadNewImages(POSTION_IDCARD, file, idCardIV);

                } else if (requestCode == ConstantValues.IMPROVE_PROFILE_BUSINESS_LICENSE) {
                    GlideUtils.displayImageLoding(getActivity(), file.getAbsolutePath(),  R.drawable.imag_add_photo_icon, R.drawable.imag_error_photo_icon,businessLicenseIV);
                    licBitmap = bitmap;
                    uploadNewImages(POSTION_BUSIL, file, businessLicenseIV);

                } else if (requestCode == ConstantValues.IMPROVE_PROFILE_BUSINESS_CARD) {
                    GlideUtils.displayImageLoding(getActivity(), file.getAbsolutePath(),  R.drawable.imag_add_photo_icon, R.drawable.imag_error_photo_icon,businessCardIV);
                    cardBitmap = bitmap;
                    uploadNewImages(POSTION_BUSICARD, file, businessCardIV);

                } else if (requestCode == ConstantValues.IMPROVE_PROFILE_STORE) {
                    GlideUtils.displayImageLoding(getActivity(), file.getAbsolutePath(),  R.drawable.imag_add_photo_icon, R.drawable.imag_error_photo_icon,storeIV);
                    storeBitmap = bitmap;
                    uploadNewImages(POSTION_STORE, file, storeIV);

                }else if (requestCode == ConstantValues.IMPROVE_PROFILE_ID_CARD_REVERSE) {
                    GlideUtils.displayImageLoding(getActivity(), file.getAbsolutePath(),  R.drawable.imag_add_photo_icon, R.drawable.imag_error_photo_icon,idCardReverseIV);
                    idCardReverseBitmap = bitmap;
                    uploadNewImages(POSTION_IDCARD_REVERSE, file, idCardReverseIV);

                }
            }
        }

    }

    /**
     * Sends the name and ID number for the stored account. On code DYCG it continues to the
     * approval request; any other code shows the server message and stops. On a failed request,
     * status "4000001" opens a dialog with the server's text, and any other failure shows a
     * generic toast.
     */
    private void updateUserInfo(String name, String idCard) {
        final String account = spHelper.getStringData("account", "");
        MineAPISingleton.getInstance().getUpdateUserInfo(account, name, idCard, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                if (jsonResponse.code.equals(Code.DYCG)) {
                    getOwnerapproveUrl();
                } else {
                    ToastUtils.showToastShort(getActivity(), "" + jsonResponse.msg);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                if ("4000001".equals(status)) { //身份证号重复
                    showDialogRepetitionIDCard(errorMsg);
                } else {
                    ToastUtils.showToastShort(getActivity(), "网络有误");
                }
            }
        });
    }

    /**
     * Submits the account for approval, with status "N" for personal (index 1) and "Y" for any
     * other index. Example: index 2 sends "Y".
     */
    private void getOwnerapproveUrl() {
        String account = spHelper.getStringData("account", "");
        String status = (index == PERSONAL_VALUES) ? "N" : "Y";
        MineAPISingleton.getInstance().getOwnerApprove(account, status, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                // Success closes the screen; any other code leaves the screen open and shows the
                // server message.
                if (jsonResponse.code.equals(Code.DYCG)) {
                    ToastUtils.showToastShort(getActivity(), TOAST_UPDATA_RESULT_MESSAGE);
                    // Writing "I" locally and posting EvenButsUpdataOptions tell other screens the
                    // status changed before the host activity closes.
                    spHelper.setStringData("status", "I");
                    EventBus.getDefault().post(new EvenButsUpdataOptions());
                    getActivity().finish();

                } else {
                    ToastUtils.showToastShort(getActivity(), "" + jsonResponse.msg);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // Shows the server's error text when there is one, otherwise a generic network
                // message.
                ToastUtils.showToastShort(getActivity(), StringUtil.isEmpty(errorMsg) ? "网络有误" : errorMsg);
            }
        });
    }

    /**
     * Uploads one slot's file under the field name imagesFlag[postion]. postion must be one of the
     * POSTION constants, or the array lookups throw. A rejected code shows the server message and
     * clears the slot's bitmap but keeps the local preview; a failed request also resets the
     * preview. The URL fields are never updated here, so a newly uploaded slot counts in
     * checkRequire only through its bitmap.
     */
    private void uploadNewImages(final int postion, File path, final RoundPicView roundPicView) {
        final String account = spHelper.getStringData("account", "");
        LogUtil.d(TAG, "postion: " + imagesFlag[postion]);
        MineAPISingleton.getInstance().getUploadApproveImg(account, imagesFlag[postion], path, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                if (jsonResponse.code.equals(Code.DYCG)) {
                    ToastUtils.showToastShort(getActivity(), imagesName[postion] + "上传成功");
                } else {
                    ToastUtils.showToastShort(getActivity(), "" + jsonResponse.msg);
                    clearBitmap(postion);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(getActivity(), "网络有误");
                // Loading an empty URL puts the add-photo icon back, so the slot no longer shows a
                // photo the server did not receive. The stored bitmap is cleared as well.
                GlideUtils.displayImageLoding(getActivity(), "", R.drawable.imag_add_photo_icon, R.drawable.imag_error_photo_icon,roundPicView);
                clearBitmap(postion);
            }
        });
    }

    /**
     * Clears only the bitmap for the given slot, and an unknown position does nothing. The cached
     * URL fields are left as they are, so a slot that already had a server photo still passes
     * checkRequire.
     */
    private void clearBitmap(int postion) {
        switch (postion) {
            case POSTION_IDCARD: idCardBitmap = null; break;
            case POSTION_BUSIL: licBitmap = null; break;
            case POSTION_BUSICARD: cardBitmap = null; break;
            case POSTION_STORE: storeBitmap = null; break;
            case POSTION_IDCARD_REVERSE: idCardReverseBitmap = null; break;
        }
    }

    /**
     * 弹出身份证号重复对话框
     */
    protected void showDialogRepetitionIDCard(String message) {
        // The dialog has only an acknowledge button, and both of its callbacks here do nothing, so
        // the form stays as the user left it.
        LabelDialog labelDialog = LabelDialog.makeDialog(getActivity(), "温馨提示", message, "我知道了", new LabelDialog.onDialogListener() {
            @Override
            public void onOkClick() {
            }

            @Override
            public void onCancelClick() {
            }
        });

        labelDialog.show();
    }
}
