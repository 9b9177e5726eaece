/*
 * Shows one image from a path passed in the intent inside a ZoomImageView, loaded through
 * Universal Image Loader. The same placeholder drawable appears while the image loads, when the
 * URI is empty and when loading fails. actionActivity starts the screen with the path under the
 * "url" extra, and onCreate binds the view before loading the image into it.
 */
package com.belredor.deliveryuser.function.bellatroGoods.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bellatro.frameworkxutil.util.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.widgets.view.ZoomImageView;

/**
 * 图片缩放展示界面
 */

public class ZoomImagViewDialogActivity extends Activity {
    private static final String TAG = "ZoomImagViewDialogActivity";

    private ZoomImageView zoomImageView;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_zoom_imagview);

        // initView must run first because initData loads the image into zoomImageView.
        initView();
        initData();
    }

    private void initData() {
        url= getIntent().getStringExtra("url");
        LogUtil.d(TAG, "url: "+url);
        ImageLoader.getInstance().displayImage(url, zoomImageView, setDisplayImageOptions(R.drawable.receipt_no_data));
    }
    /**
     * One drawable id covers the loading, empty-URI and failure states; memory and disc caching
     * let a repeat of the same URL skip the download.
     */
    public static DisplayImageOptions setDisplayImageOptions(int id){
        return new DisplayImageOptions.Builder().showStubImage(id) // 加载中显示的图片
                .showImageForEmptyUri(id)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(id)// 设置图片加载失败时显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在磁盘中
                .build();
    }

    private void initView() {
        zoomImageView = (ZoomImageView) findViewById(R.id.zoomImageView);
    }


    public static void actionActivity(Context context,String path){
        Intent intent= new Intent(context,ZoomImagViewDialogActivity.class);
        intent.putExtra("url",path);
        context.startActivity(intent);
    }
}
