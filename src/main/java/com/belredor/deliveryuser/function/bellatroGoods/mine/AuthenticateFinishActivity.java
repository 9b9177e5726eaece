package com.belredor.deliveryuser.function.bellatroGoods.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.photowall.PhotoWallType;
import com.bellatro.frameworkxutil.util.ClippingPicture;
import com.bellatro.frameworkxutil.util.FenguoUtil;
import com.bellatro.frameworkxutil.util.SdCardUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.HomeAPISingleton;
import com.belredor.deliveryuser.api.bellatroGoods.MineAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.constants.ConstantValues;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EvenButsUpdataOptions;
import com.belredor.deliveryuser.function.bellatroGoods.entities.UserInfo;
import com.belredor.deliveryuser.utils.GlideUtils;
import com.belredor.deliveryuser.utils.ToastUtils;

import java.io.File;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the account's company or personal identity details from the server and lets the user
 * replace the avatar.
 */
public class AuthenticateFinishActivity extends BaseUserActivity implements View.OnClickListener{

    private ImageView ivAvatar;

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

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_authenticate, R.string.AuthenticateTitle);
    }

    @Override
    protected void setUpView() {
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);

        tvAccount = (TextView) findViewById(R.id.tv_account_value);
        tvAccountType = (TextView) findViewById(R.id.tv_account_kind_value);

        tvCName = (TextView) findViewById(R.id.tv_company_name_value);
        tvCFR = (TextView) findViewById(R.id.tv_company_fr_value);
        tvCID = (TextView) findViewById(R.id.tv_company_id_value);
        tvCYYZZ = (TextView) findViewById(R.id.tv_company_yyzz_value);

        tvPname = (TextView) findViewById(R.id.tv_realname_value);
        tvPID = (TextView) findViewById(R.id.tv_person_id_value);

        viewP = (View)findViewById(R.id.layout_person);
        viewC = (View)findViewById(R.id.layout_company);

        ivAvatar.setOnClickListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:      //点击头像
                // Request code 774 must match the case in onActivityResult; the picker is opened
                // in pick mode for one photo.
                FenguoUtil.openPhotoWallActivity(this, SdCardUtil.getCaremaPath(this),1, PhotoWallType.PICK.getType(), false, ConstantValues.IMPROVE_PROFILE_AVATAR);
                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The account is read from preferences with "" as the default and is sent as given.
        String account = spHelper.getStringData("account","");
        HomeAPISingleton.getInstance().getUseInfo(account, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                final UserInfo info = jsonResponse.getData(UserInfo.class);
                if(info!=null){
                    // Overwrites every cached profile key with the server values, including
                    // "account" itself.
                    spHelper.setFloatData("amount", info.getAmount());
                    spHelper.setStringData("idCard", info.getIdCard());
                    spHelper.setStringData("cmpName", info.getCmpName());
                    spHelper.setStringData("name", info.getName());
                    spHelper.setFloatData("avgPoint", info.getAvgPoint());
                    spHelper.setIntData("cancelNum", info.getCancelNum());
                    spHelper.setIntData("finishNum", info.getFinishNum());
                    spHelper.setIntData("getNum", info.getGetNum());
                    spHelper.setIntData("id", info.getId());
                    spHelper.setFloatData("integral", info.getIntegral());
                    spHelper.setIntData("sendNum", info.getSendNum());
                    spHelper.setStringData("account", info.getAccount());
                    spHelper.setStringData("createDate", info.getCreateDate());
                    spHelper.setStringData("gender", info.getGender());
                    spHelper.setStringData("level", info.getLevel());
                    spHelper.setStringData("shareCode", info.getShareCode());
                    spHelper.setStringData("legalPerson", info.getLegalPerson());
                    spHelper.setStringData("idCardUrl", info.getIdCardUrl());
                    spHelper.setStringData("businessCardUrl", info.getBusinessCardUrl());
                    spHelper.setStringData("businessLicenseUrl", info.getBusinessLicenseUrl());
                    spHelper.setStringData("storeFrontUrl", info.getStoreFrontUrl());
                    spHelper.setStringData("idCardReverse", info.getIdCardReverse());
                    spHelper.setStringData("status", info.getStatus());
                    spHelper.setStringData("tel", info.getTel());
                    spHelper.setStringData("type", info.getType());
                    spHelper.setStringData("useStatus", info.getUseStatus());
                    spHelper.setStringData("faceUrl", info.getFaceUrl());
                    spHelper.setStringData("businessLicense", info.getBusinessLicense());
                    // Only the exact value "Y" counts as a company; any other value, including
                    // null, is treated as personal.
                    spHelper.setBooleanData("isCompany", "Y".equals(info.getIsCompany()) ? true : false);
                    tvAccount.setText(info.getAccount());           //账号
                    if("Y".equals(info.getIsCompany())){  //企业
                        viewC.setVisibility(View.VISIBLE);
                        viewP.setVisibility(View.GONE);
                        tvAccountType.setText("企业");
                        tvCName.setText(info.getCmpName());
                        tvCFR.setText(info.getLegalPerson());
                        String idCard;
                        // ID numbers that are empty or 4 characters or fewer are shown as they
                        // are. Longer ones have their last 4 characters replaced, e.g. "12345678"
                        // becomes "1234****".
                        if(TextUtils.isEmpty(info.getIdCard())||info.getIdCard().length()<=4) {
                            tvCID.setText(info.getIdCard());
                        } else {
                            idCard = info.getIdCard().substring(0, info.getIdCard().length() - 4)+"****";
                            tvCID.setText(idCard);
                        }
                        tvCYYZZ.setText(info.getBusinessLicense());
                        // After loading, the toolbar title changes to match the account type.
                        toolbar_title.setText("企业信息");
                    } else {     //个人
                        viewC.setVisibility(View.GONE);
                        viewP.setVisibility(View.VISIBLE);
                        tvAccountType.setText("个人");
                        tvPname.setText(info.getName());
                        String idCard;
                        if(TextUtils.isEmpty(info.getIdCard())||info.getIdCard().length()<=4) {
                            tvPID.setText(info.getIdCard());
                        } else {
                            idCard = info.getIdCard().substring(0, info.getIdCard().length() - 4)+"****";
                            tvPID.setText(idCard);
                        }
                        toolbar_title.setText("个人信息");
                    }
                    GlideUtils.displayImageLoding(AuthenticateFinishActivity.this, info.getFaceUrl(), ivAvatar,
                            R.drawable.imag_account_head_normal, R.drawable.imag_account_head_pressed, new CropCircleTransformation(AuthenticateFinishActivity.this));
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(AuthenticateFinishActivity.this, errorMsg);
            }
        });
    }
    /**
     * 更新图片
     */
    private void updateImg(final File path){
        // "faceUrl" is the same name as the cached avatar key and is sent with the upload.
        String originalImgPath = "faceUrl";
        String account = spHelper.getStringData("account","");
        MineAPISingleton.getInstance().getUploadApproveImg(account, originalImgPath, path, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                if (jsonResponse.code.equals(Code.DYCG)) {
                    ToastUtils.showToastShort(AuthenticateFinishActivity.this, "头像上传成功");
                    //通知头像改变了
                    EventBus.getDefault().post(new EvenButsUpdataOptions());
                } else {
                    ToastUtils.showToastShort(AuthenticateFinishActivity.this, "" + jsonResponse.msg);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                ToastUtils.showToastShort(AuthenticateFinishActivity.this, "网络有误");
                // onActivityResult has already shown the picked photo, so a failed upload puts the
                // default head image back.
                GlideUtils.displayImageLoding(AuthenticateFinishActivity.this, "", R.drawable.imag_account_head_normal, R.drawable.imag_account_head_pressed, ivAvatar);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens when the picker returns no data.
        if (data != null) {
            String photoPaths[] = data.getStringArrayExtra("photo_result");
            // Only the first path is used, since the picker was asked for one photo.
            int degree = ClippingPicture.readPictureDegree(photoPaths[0]);
            // The upload uses a copy decoded within 480x800, rotated by the stored orientation and
            // compressed. The preview loads the original path.
            Bitmap bitmap = ClippingPicture.decodeResizeBitmapSd(photoPaths[0], 480, 800);
            bitmap = ClippingPicture.rotateBitmap(bitmap, degree);
            File file = ClippingPicture.compressImage(bitmap);
            // Decoding runs before the request code is checked, so it happens for any result that
            // carries data.
            switch (requestCode) {
                case ConstantValues.IMPROVE_PROFILE_AVATAR: //头像
                    GlideUtils.displayImageLoding(this, photoPaths[0], ivAvatar, R.drawable.imag_account_head_normal, R.drawable.imag_account_head_pressed, new CropCircleTransformation(this));
                    updateImg(file);//上传头像
                    break;
            }
        }
    }
}
