/*
 * Lets the signed-in user fill in and submit a profile of name, ID number and four photos, after
 * loading what the server already holds. initComponent finds the views, registers the
 * keyboard-hide listener that checks the name against the ID number, then fetches the profile.
 * Picking a photo goes through onActivityResult, which decodes and rotates it and passes it to
 * upload. The server string for each photo is kept in the photo fields, which both getGoodsProfile
 * and upload write. updateInfo later sends those fields with the typed name and number.
 */
package com.belredor.deliveryuser.function.bellatroBus.mine.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.photowall.PhotoWallType;
import com.bellatro.frameworkxutil.util.ClippingPicture;
import com.bellatro.frameworkxutil.util.FenguoUtil;
import com.bellatro.frameworkxutil.util.SdCardUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.bean.GoodsProfile;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.utils.Contants;
import com.belredor.deliveryuser.utils.IdCardValidateUtil;
import com.belredor.deliveryuser.utils.UniversalImageLoaderUtil;
import com.belredor.deliveryuser.widgets.view.InputListenerLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * The activity is its own click listener, so the image views and the submit button share one
 * onClick that switches on view id.
 */
public class GoodsInfoAuditActivity extends FrameActivity implements View.OnClickListener {
    Toolbar toolbar;
    TextView tvStatue, tvStatueHint, tvPhone;
    EditText edName, edIdCard;
    RelativeLayout rl_idCardAudit;
    TextView tvIdCarStatus;
    ImageView ivIdCardHead,ivHead, ivIdCard, ivbusinessLicense, ivBusinessCard;
    Button btnOk;
    /**
     * Name and ID number are captured when the submit button is clicked and read afterwards by
     * updateInfo.
     */
    private String idcardName;
    private String idcardNuber;
    InputListenerLayout input_idcard;

    /**
     * The photo fields start as empty strings so that StringUtil.isEmpty treats an unset photo as
     * missing. upload or getGoodsProfile replaces each with the string the server returns.
     */
    private String idCardPhoto = "";//身份证正
    private String headPhoto = "";//个人头像
    /**
     * Only filled and displayed by getVerifyIdcard; updateInfo does not send it.
     */
    private String idCardHeadPhoto = "";//身份证头像
    private String businessLicensePhone = "";//营业执照
    private String businessCardPhoto = "";//名片

    /**
     * Ensures getVerify runs on the first initComponent; it is cleared before the call and set
     * back to true when a verification request fails.
     */
    private boolean isVerify = true;
    /**
     * Holds the most recently decoded photo; each pick overwrites the reference, and onDestroy
     * recycles whatever is left here.
     */
    private Bitmap bitmap = null;

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_goods_info_audit);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvStatue = (TextView) findViewById(R.id.tvStatue);
        tvStatueHint = (TextView) findViewById(R.id.tvStatueHint);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        edName = (EditText) findViewById(R.id.edName);
        edIdCard = (EditText) findViewById(R.id.edIdCard);
        rl_idCardAudit=(RelativeLayout) findViewById(R.id.rl_idCardAudit);
        tvIdCarStatus=(TextView) findViewById(R.id.tvIdCarStatus);
        ivIdCardHead=(ImageView) findViewById(R.id.ivIdCardHead);//头像验证
        ivHead = (ImageView) findViewById(R.id.ivHead);
        ivIdCard = (ImageView) findViewById(R.id.ivIdCard);
        ivbusinessLicense = (ImageView) findViewById(R.id.ivbusinessLicense);
        ivBusinessCard = (ImageView) findViewById(R.id.ivBusinessCard);
        btnOk = (Button) findViewById(R.id.btnOk);
        input_idcard=(InputListenerLayout) findViewById(R.id.input_idcard);

        setToolbar(toolbar, R.id.tvTitle, getString(R.string.title_activity_driver_improve_profile));
        // The phone line shows the value stored under the "account" preference key.
        tvPhone.setText(preference.getString("account"));
        if(isVerify) {
            isVerify=false;
            getVerify();
        }
        // Fills the form asynchronously; until the response arrives the views show their layout
        // defaults.
        getGoodsProfile();
    }

    @Override
    protected void initListener() {
        ivIdCardHead.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        ivIdCard.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        ivbusinessLicense.setOnClickListener(this);
        ivBusinessCard.setOnClickListener(this);
    }

    //监听输入身份证号
    private void getVerify() {
        // The callback fires on keyboard visibility changes. Only when the keyboard hides, and
        // both trimmed fields are non-empty, is a server check sent; for example a name with a
        // blank ID number sends nothing.
        input_idcard.setOnChangedListener(new InputListenerLayout.OnChangedListener() {
            @Override
            public void onChanged(boolean keyboardShown) {
                if (!keyboardShown) {
                    String idCarNumber = edIdCard.getText().toString().trim();
                    String name = edName.getText().toString().trim();
                    if(!StringUtil.isEmpty(idCarNumber)&&!StringUtil.isEmpty(name)){
                        getVerifyIdcard(name,idCarNumber);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHead:
                // Each image opens the photo wall with its own request code; onActivityResult uses
                // that code to choose the preview view and upload slot.
                FenguoUtil.openPhotoWallActivity(this, SdCardUtil.getCaremaPath(this),1, PhotoWallType.PICK.getType(),true, Contants.IMPROVE_PROFILE_AVATAR);
                break;
            case R.id.ivIdCard:
                FenguoUtil.openPhotoWallActivity(this, SdCardUtil.getCaremaPath(this),1, PhotoWallType.PICK.getType(),true, Contants.IMPROVE_PROFILE_ID_CARD);
                break;
            case R.id.ivbusinessLicense:
                FenguoUtil.openPhotoWallActivity(this, SdCardUtil.getCaremaPath(this),1, PhotoWallType.PICK.getType(),true, Contants.IMPROVE_PROFILE_BUSINESS);
                break;
            case R.id.ivBusinessCard:
                // The literal 773 is the request code that onActivityResult matches for the
                // business card slot.
                FenguoUtil.openPhotoWallActivity(this, SdCardUtil.getCaremaPath(this),1, PhotoWallType.PICK.getType(),true,773);
                break;
            case R.id.btnOk:
                idcardName=edName.getText().toString().trim();
                idcardNuber=edIdCard.getText().toString().trim();
                // Name, ID number, avatar and ID card photo are required; the business license and
                // business card photos may stay empty.
                if(StringUtil.isEmpty(idcardName)||StringUtil.isEmpty(idcardNuber)||StringUtil.isEmpty(headPhoto)||StringUtil.isEmpty(idCardPhoto)){
                    showToast("请完善资料");
                    return;
                }
                // The profile is submitted only if IdCardValidateUtil accepts the number; an
                // analytics event "2" is logged first.
                if(IdCardValidateUtil.getInstance(this).Check(idcardNuber)) {
                    MobclickAgent.onEvent(this, "2");
                    updateInfo();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result carrying data is handled; resultCode is not consulted. The first path in
        // "photo_result" is used.
        if (data != null) {
            String[] str = data.getStringArrayExtra("photo_result");
            // The rotation is read from the file, then the image is decoded scaled to the 480 by
            // 800 bounds and rotated by that angle so the preview and upload are upright.
            int degree= ClippingPicture.readPictureDegree(str[0]);
            try {
                bitmap= ClippingPicture.decodeResizeBitmapSd(str[0], 480, 800);
                bitmap= ClippingPicture.rotateBitmap(bitmap, degree);
                // Maps request code to the upload slot number: avatar gives 1, ID card 2, business
                // license 3, and 773 gives 4.
                if (requestCode == Contants.IMPROVE_PROFILE_AVATAR) {
                    ivHead.setImageBitmap(bitmap);
                    upload(ClippingPicture.bitmapToBase64(bitmap), 1);
                } else if (requestCode == Contants.IMPROVE_PROFILE_ID_CARD) {
                    ivIdCard.setImageBitmap(bitmap);
                    upload(ClippingPicture.bitmapToBase64(bitmap), 2);
                } else if(requestCode==Contants.IMPROVE_PROFILE_BUSINESS){
                    ivbusinessLicense.setImageBitmap(bitmap);
                    upload(ClippingPicture.bitmapToBase64(bitmap), 3);
                }else if(requestCode==773){
                    ivBusinessCard.setImageBitmap(bitmap);
                    upload(ClippingPicture.bitmapToBase64(bitmap), 4);
                }
            }catch (OutOfMemoryError error){
                error.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the base64 image with a loading dialog shown. The final position lets the callback
     * pick which field to fill on success or which preview to reset on failure.
     */
    private void upload(String base64, final int position) {

        showLoadingDialog();
        MineAPI.getInstance().upload(base64, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // Slot numbers match those chosen in onActivityResult; the returned data string
                // becomes the stored photo value used by submit.
                switch (position) {
                    case 1:
                        headPhoto = jsonResponse.getData();
                        break;
                    case 2:
                        idCardPhoto = jsonResponse.getData();
                        break;
                    case 3:
                        businessLicensePhone = jsonResponse.getData();
                        break;
                    case 4:
                        businessCardPhoto = jsonResponse.getData();
                        break;
                }
                showToast("上传成功");
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // On failure the preview is put back to its placeholder, so the image shown
                // matches the fact that the field was not updated.
                switch (position) {
                    case 1:
                        ivHead.setImageResource(R.drawable.info_head_img);
                        break;
                    case 2:
                        ivIdCard.setImageResource(R.drawable.info_idcard_img);
                        break;
                    case 3:
                        ivbusinessLicense.setImageResource(R.drawable.info_business_img);
                        break;
                    case 4:
                        ivBusinessCard.setImageResource(R.drawable.info_business_card_img);
                        break;
                }
                showToast("上传失败");
                hideLoadingDialog();
            }
        });
    }

    /**
     * 货主-- 个人信息
     */
    private void getGoodsProfile() {
        showLoadingDialog();
        // The request is keyed by the "customerId" long stored in preferences.
        MineAPI.getInstance().getGoodsProfile(preference.getLong("customerId"),
                new ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(JsonResponse jsonResponse) {
                        Log.i("lina","jsonResponse--->"+jsonResponse.toString());
                        GoodsProfile goodsProfile = jsonResponse.getData(GoodsProfile.class);
                        // A null profile leaves all fields and views unchanged; the dialog is
                        // still hidden below.
                        if (goodsProfile != null) {
                            headPhoto = goodsProfile.getHeadPortrait();
                            idCardPhoto = goodsProfile.getIdPhoto();
                            businessLicensePhone = goodsProfile.getBusinessLicense();
                            businessCardPhoto = goodsProfile.getBusinessCardPhoto();
                            // Each photo follows the same rule: an empty value shows the
                            // placeholder drawable, otherwise ImageLoader loads the stored string
                            // asynchronously into the view.
                            if (StringUtil.isEmpty(headPhoto)) {
                                ivHead.setImageResource(R.drawable.info_head_img);
                            } else {
                                ImageLoader.getInstance().displayImage(headPhoto, ivHead, UniversalImageLoaderUtil.getInstance());
                            }

                            if (StringUtil.isEmpty(idCardPhoto)) {
                                ivIdCard.setImageResource(R.drawable.info_idcard_img);
                            } else {
                                ImageLoader.getInstance().displayImage(idCardPhoto, ivIdCard, UniversalImageLoaderUtil.getInstance());
                            }

                            if (StringUtil.isEmpty(businessLicensePhone)) {
                                ivbusinessLicense.setImageResource(R.drawable.info_business_img);
                            } else {
                                ImageLoader.getInstance().displayImage(businessLicensePhone, ivbusinessLicense, UniversalImageLoaderUtil.getInstance());
                            }

                            if (StringUtil.isEmpty(businessCardPhoto)) {
                                ivBusinessCard.setImageResource(R.drawable.info_business_card_img);
                            } else {
                                ImageLoader.getInstance().displayImage(businessCardPhoto, ivBusinessCard, UniversalImageLoaderUtil.getInstance());
                            }
                            edIdCard.setText(goodsProfile.getIdNumber());
                            edName.setText(goodsProfile.getCustomerName());
                            if(!StringUtil.isEmpty(goodsProfile.getIdNumber())){
                                edIdCard.setText(goodsProfile.getIdNumber());
                            }
                            // Examine values 2 and 4 both set the status text to in review, hide
                            // the submit button and disable the text fields and all four image
                            // views, so nothing can be changed or resubmitted.
                            if (goodsProfile.getExamine() == 2||goodsProfile.getExamine() == 4) {
                                tvStatue.setText("审核中");
                                btnOk.setVisibility(View.GONE);
                                edName.setEnabled(false);
                                edIdCard.setEnabled(false);
                                ivIdCard.setClickable(false);
                                ivHead.setClickable(false);
                                ivbusinessLicense.setClickable(false);
                                ivBusinessCard.setClickable(false);
                            }
                            // The reason text from the profile is shown whatever the examine value
                            // is.
                            tvStatueHint.setText(goodsProfile.getReasonFront());
                        }
                        hideLoadingDialog();

                    }

                    @Override
                    public void onReqFailed(String status,String errorMsg) {
                        showToast(errorMsg);
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * 提交货主资料
     */
    private void updateInfo() {
        // Sends the captured name and number with all four photo strings; the two business photos
        // may be empty. On success the activity finishes.
        showLoadingDialog();
        MineAPI.getInstance().updateGoodsProfile(idcardName,idcardNuber,idCardPhoto,headPhoto,businessLicensePhone,
                businessCardPhoto, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                showToast("提交成功");
                finish();
                hideLoadingDialog();
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                showToast(errorMsg);
                hideLoadingDialog();
            }
        });
    }

    //身份证号与姓名验证
    private void getVerifyIdcard(String idcardName, String idcardNuber) {
        // On success the returned ID card head photo, or a placeholder, is shown, the result row
        // appears marked as matching, and both inputs are locked so the checked pair cannot
        // change. On failure the server message is shown both as a toast and in the status text.
        showLoadingDialog();
        MineAPI.getInstance().getVerifyIdcard(idcardName,idcardNuber,
            new ReqCallBack<String>() {
                @Override
                public void onReqSuccess(JsonResponse jsonResponse) {
                    hideLoadingDialog();
                    GoodsProfile goodsProfile = jsonResponse.getData(GoodsProfile.class);
                    if (goodsProfile != null) {
                        idCardHeadPhoto = goodsProfile.getIdcardHP();
                        if (StringUtil.isEmpty(idCardHeadPhoto)) {
                            ivIdCardHead.setImageResource(R.drawable.info_head_img);
                        } else {
                            ImageLoader.getInstance().displayImage(idCardHeadPhoto, ivIdCardHead, UniversalImageLoaderUtil.getInstance());
                        }
                    }
                    rl_idCardAudit.setVisibility(View.VISIBLE);
                    tvIdCarStatus.setText("一致");
                    edIdCard.setEnabled(false);
                    edName.setEnabled(false);
                }

                @Override
                public void onReqFailed(String status,String errorMsg) {
                    hideLoadingDialog();
                    isVerify=true;
                    Toast.makeText(GoodsInfoAuditActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
                    tvIdCarStatus.setText(errorMsg);
                    rl_idCardAudit.setVisibility(View.VISIBLE);
                }
            });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycled only if not already recycled, since recycling twice is not allowed; the
        // reference is then dropped.
        if(bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
            bitmap=null;
        }
    }
}
