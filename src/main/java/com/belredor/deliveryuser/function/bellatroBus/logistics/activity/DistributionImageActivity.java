/*
 * Shows one image, loaded from the URL passed in the launching intent's "imgUrl" extra, and closes
 * when the cancel icon or the area outside the window is touched. receiveDataFromPreActivity
 * stores the URL and initComponent displays it, so the URL must be read before the views are
 * built.
 */
package com.belredor.deliveryuser.function.bellatroBus.logistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.function.base.FrameActivity;
import com.belredor.deliveryuser.utils.UniversalImageLoaderUtil;

public class DistributionImageActivity extends FrameActivity implements
		View.OnClickListener {
	ImageView ivCancel;
	ImageView disImg;
	
	private String imgUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

			@Override
	protected void receiveDataFromPreActivity() {
		// getExtras() returns null when the intent carries no extras, so any caller must put
		// "imgUrl" in a bundle.
		imgUrl = getIntent().getExtras().getString("imgUrl");
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void initComponent() {
		setContentView(R.layout.dialog_distributiton_image);
		ivCancel = (ImageView) findViewById(R.id.ivCancel);
		// 物流圈图片
		disImg = (ImageView) findViewById(R.id.dis_image);
		ImageLoader.getInstance().displayImage(imgUrl, disImg, UniversalImageLoaderUtil.getInstance());
		// Finishes the activity on a touch outside its window, in addition to the cancel icon.
		setFinishOnTouchOutside(true);
	}

	@Override
	protected void initListener() {
		ivCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivCancel:
			finish();
	        break;
		}

	}

}
