/*
 * Shows the completion image of one order and lets the user save it to storage or open it full
 * size. actionActivity passes the order number as the "orderNum" extra, and setUpData reads it and
 * calls getReceipt. getReceipt asks OrderAPISingleton for the receipt and switches between the
 * image layout and the empty layout. When an image URL comes back, faceUrl keeps it and Glide
 * decodes it into the bitmap field; onClick reads both fields, so bitmap stays null until Glide
 * delivers the image.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.api.bellatroGoods.OrderAPISingleton;
import com.belredor.deliveryuser.function.bellatroGoods.BaseUserActivity;
import com.belredor.deliveryuser.function.bellatroGoods.constants.Code;
import com.belredor.deliveryuser.function.bellatroGoods.entities.ReceiptModel;
import com.belredor.deliveryuser.utils.BellatroUtil;
import com.belredor.deliveryuser.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ReceiptActivity extends BaseUserActivity implements View.OnClickListener {

    private static final String TAG = "ReceiptActivity";
    private LinearLayout llayout_no_data;
    private LinearLayout llayout_receipt_iamg;
    private ImageView mZoomIamgeView;
    private Button mSave;
    private String orderNum;
    /**
     * Holds the last receipt whose response code matched Code.DYCG; it is never read back after
     * the image URL is taken from it.
     */
    private ReceiptModel detail;
    /**
     * Set only in the Glide callback; null means there is nothing to save yet.
     */
    private Bitmap bitmap;
    /**
     * Set only when the receipt has a non-empty image URL, so it stays null when the empty layout
     * is shown.
     */
    private String faceUrl;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_receipt, R.string.ReceiptTitle);
    }

    @Override
    protected void setUpView() {
        llayout_no_data = (LinearLayout) findViewById(R.id.llayout_no_data);
        llayout_receipt_iamg = (LinearLayout) findViewById(R.id.llayout_receipt_iamg);
        mZoomIamgeView = (ImageView) findViewById(R.id.mZoomIamgeView);
        mSave = (Button) findViewById(R.id.mSave);

        mZoomIamgeView.setOnClickListener(this);
        mSave.setOnClickListener(this);
    }


    /**
     * The extra key "orderNum" must match the key read in setUpData.
     */
    public static void actionActivity(Context context, String orderNum) {
        Intent intent = new Intent(context, ReceiptActivity.class);
        intent.putExtra("orderNum", orderNum);
        context.startActivity(intent);
    }


    @Override
    protected void setUpData(Bundle savedInstanceState) {
        orderNum = getIntent().getStringExtra("orderNum");

        // Must run after orderNum is assigned, because getReceipt sends that field with the
        // request.
        getReceipt();

    }

    /**
     * 回证接口
     */
    private void getReceipt() {
        OrderAPISingleton.getInstance().getViewreceipt(orderNum, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {

                // The data is parsed before the code check, so receiptModel is used only when the
                // code equals Code.DYCG.
                ReceiptModel receiptModel = jsonResponse.getData(ReceiptModel.class);
                // Any code other than Code.DYCG shows the empty layout, the same result as a
                // receipt without an image URL.
                if (jsonResponse != null && jsonResponse.code.equals(Code.DYCG)){
                    detail = receiptModel;
                    if (StringUtil.isEmpty(detail.getCompleteUploadImg())) {
                        llayout_receipt_iamg.setVisibility(View.GONE);
                        llayout_no_data.setVisibility(View.VISIBLE);
                    }else {
                        llayout_receipt_iamg.setVisibility(View.VISIBLE);
                        llayout_no_data.setVisibility(View.GONE);
                        faceUrl = detail.getCompleteUploadImg();
                        // Loading into a SimpleTarget rather than the view yields the decoded
                        // Bitmap itself, so it can be shown and also kept for saving.
                        Glide.with(ReceiptActivity.this).load(faceUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                mZoomIamgeView.setImageBitmap(resource);
                                bitmap = resource;
                            }
                        });
                    }
                } else {
                    llayout_receipt_iamg.setVisibility(View.GONE);
                    llayout_no_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                // A failed request only shows a toast; both layouts keep the visibility set in the
                // layout file.
                ToastUtils.showToastShort(ReceiptActivity.this, "网络有误");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mSave://保存图片
                // bitmap is null while the image is still loading or when the receipt had no
                // image.
                if (bitmap == null) {
                    Toast.makeText(this, "无图片保存", Toast.LENGTH_LONG).show();
                } else {
                    boolean saveStatue = saveImageToGallery(this, bitmap);
                    if (saveStatue) {
                        Toast.makeText(this, "保存图片成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "保存图片失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.mZoomIamgeView://查看大图
                // Passes faceUrl as it is, so it is null when no image URL was received.
                BellatroUtil.getInstance(this).openDisplayPhotoActivity(this, faceUrl);
                break;
        }

    }

    /**
     * 保存bitmap些到sdcard
     */
    private boolean saveImageToGallery(Context context, Bitmap bmp) {
        boolean result = false;
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ExampleApp";

        File appDir = new File(storePath);
        if (!appDir.exists()) {
            // mkdir creates only the last folder level, which is enough because the storage root
            // already exists.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // 通过io流的方式来压缩保存图片
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();

            // 保存图片后发送广播通知更新数据库
            Uri uri = Uri.fromFile(file);
            // Asks the media scanner to index the new file so gallery apps can list it; this
            // broadcast is sent even when compress returned false.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // The returned value mirrors compress, so a flush and close without an exception still
            // report failure if encoding failed.
            if (isSuccess) {
                result = true;
            } else {
                result = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
