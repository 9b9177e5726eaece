/*
 * Fragment base that inflates base_fragment as its root view and lets subclasses fill it through
 * onContentCreate and addContentView. The loading-dialog and transition helpers mirror
 * BaseActivity but act on the host activity, which is captured in onCreateView.
 */
package com.belredor.deliveryuser.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatro.frameworkxutil.activity.PhotoWallActivity;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.widgets.view.LoadingDialog;

public abstract class BaseFragment extends Fragment {

	protected SPHelperUtils spHelper;
	protected Activity activity;
	protected LayoutInflater inflater;
	protected ViewGroup vgContainer;
	protected TextView tvTitle;

	private LoadingDialog dialogLoading;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		this.activity = getActivity();
		spHelper = SPHelperUtils.make(activity);
		vgContainer = (ViewGroup) inflater.inflate(
				R.layout.base_fragment, container,
				false);
		// Runs after inflater, activity, spHelper and vgContainer are set but before dialogLoading
		// exists, so a showLoading call inside onContentCreate does nothing.
		onContentCreate(inflater, container, savedInstanceState);
		dialogLoading = new LoadingDialog(getActivity());
		return vgContainer;
	}

	public void addContentView(int layoutId) {
		// attachToRoot is true, so the layout goes straight into vgContainer and the call returns
		// vgContainer rather than the new view.
		inflater.inflate(layoutId, vgContainer, true);
	}

	protected abstract void onContentCreate(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	protected void showLoading() {
		// Unlike BaseActivity, show is called without an isShowing check.
		if (dialogLoading != null) {
			dialogLoading.show();
		}
	}

	protected void showLoading(String loadingMessage) {
		if (dialogLoading != null) {
			dialogLoading.setDialogLabel(loadingMessage);
			dialogLoading.show();
		}
	}

	protected void dismissLoading() {
		if (dialogLoading != null) {
			dialogLoading.dismiss();
		}
	}

	protected void doFinish() {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	protected void doOverridePendingTransition() {

		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	
	/**
	 * 打开图片选择界面
	 * 
	 * @param max_count
	 *            同时最多允许选多少张
	 * @param requestCode
	 *            请求码
	 */
	public void openPhotoWallActivity(Activity activity, String carema, int max_count, int photo_type, boolean isNeedClip, int requestCode) {
		// The activity parameter hides the field of the same name, and startActivityForResult is
		// the fragment's own, so the result comes back to this fragment's onActivityResult with
		// requestCode.
		Intent intent = new Intent(activity, PhotoWallActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("carema", carema);
		bundle.putInt("max_count", max_count);
		bundle.putInt("photo_type", photo_type);
		bundle.putBoolean("photo_clip_scale", isNeedClip);
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}
}
