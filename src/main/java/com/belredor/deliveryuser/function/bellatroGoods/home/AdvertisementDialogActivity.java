package com.belredor.deliveryuser.function.bellatroGoods.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.bellatroGoods.BaseWebViewActivity;
import com.belredor.deliveryuser.function.bellatroGoods.mine.RechargeListActivity;
import com.belredor.deliveryuser.function.bellatroGoods.service.AdvertisementService;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AdvertisementDialogActivity extends Activity implements View.OnClickListener {

    private ImageView mIconDelect;
    private ImageView mIconAdvertisement;
    private String imgUrl, h5Url, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not close the dialog; only the two icons or back do.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.layout_dialog_advertisement);
        //获取窗口管理器
        WindowManager m = getWindowManager();
        //获取屏幕大小
        Display d = m.getDefaultDisplay();
        //获取对话框当前的参数值
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Window size is a fraction of the display: on a 1080×1920 screen, height is
        // (int)(1920×0.63) = 1209 and width is (int)(1080×0.8) = 864.
        p.height = (int) (d.getHeight() * 0.63); // 高度设置为屏幕的0.63
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        getWindow().setAttributes(p);
        setUpView();
        setUpData();
    }


    private void setUpView() {
        mIconDelect = (ImageView) findViewById(R.id.mAdvertisementIconDelect);
        mIconAdvertisement = (ImageView) findViewById(R.id.mAdvertisementIcon);
        mIconAdvertisement.setOnClickListener(this);
        mIconDelect.setOnClickListener(this);
    }

    private void setUpData() {
        imgUrl = getIntent().getStringExtra("url");
        h5Url = getIntent().getStringExtra("h5Url");
        title = getIntent().getStringExtra("title");
        // Loads the image centre-cropped with 20-pixel rounded corners on all sides; the same
        // placeholder is shown while loading and when loading fails.
        Glide.with(this)
                .load(imgUrl)
                .centerCrop()
                .placeholder(R.drawable.home_noda_icon)
                .error(R.drawable.home_noda_icon)
                .bitmapTransform(new RoundedCornersTransformation(this, 20, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(mIconAdvertisement);
    }

    /**
     * NEW_TASK lets a non-activity context such as a service start this screen, which Android
     * otherwise rejects.
     */
    public static void actionActivity(Context context, String url, String h5Url, String title) {
        Intent intent = new Intent(context, AdvertisementDialogActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("h5Url", h5Url);
        intent.putExtra("title", title);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent finishIntent = new Intent(this, AdvertisementService.class);
        // Runs on every destroy, including a back press, so the service stops even when neither
        // icon is tapped.
        stopService(finishIntent);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mAdvertisementIcon:
                // With an empty h5Url, tapping the image does nothing and the dialog stays open.
                if (!StringUtil.isEmpty(h5Url)) {
                    if (h5Url.equals("huodi://recharge")) {
                        Intent intent = new Intent(this, RechargeListActivity.class);
                        intent.putExtra("intent_return_wall_flag", true);
                        startActivity(intent);
                    } else {
                        // An empty title falls back to a fixed default heading.
                        BaseWebViewActivity.actionActivityWithShare(AdvertisementDialogActivity.this, StringUtil.isEmpty(title) ? "广告详情" : title, h5Url);
                    }
                    finish();
                }
                break;
            case R.id.mAdvertisementIconDelect:
                Intent finishIntent = new Intent(this, AdvertisementService.class);
                stopService(finishIntent);
                finish();
                break;
        }
    }


}
