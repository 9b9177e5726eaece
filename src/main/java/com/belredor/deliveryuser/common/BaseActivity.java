/*
 * Gives screens a shared frame. onCreate inflates base_activity, binds the title bar views and the
 * base_content FrameLayout, and subclasses then put their own layout inside it through
 * addContentView. One LoadingDialog, made in initView, backs all the show and dismiss helpers. The
 * back icon and the hardware back key both finish the screen with the right-slide animation.
 * onResume and onPause report to MobclickAgent, and onResume also starts the push SDK. The
 * replaceFragment helpers swap fragments in a given container and commit while allowing state
 * loss.
 */
package com.belredor.deliveryuser.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.belredor.deliveryuser.R;
import com.belredor.deliveryuser.config.Config;
import com.belredor.deliveryuser.http.AjaxCallBack;
import com.belredor.deliveryuser.http.AjaxParams;
import com.belredor.deliveryuser.http.FinalHttp;
import com.belredor.deliveryuser.http.entryhandler.HttpResult;
import com.belredor.deliveryuser.model.JsonResult;
import com.belredor.deliveryuser.model.LoginModel;
import com.belredor.deliveryuser.utils.PatternUtil;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.ToastUtil;
import com.belredor.deliveryuser.widgets.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected RelativeLayout rlTitle;
	protected ImageView ivBack;
	protected ImageView ivRight;
	protected TextView tvTitle;
	protected FrameLayout content;

	protected Activity activity;
	protected SPHelperUtils spHelper;
	protected LayoutInflater inflater;


	public LoadingDialog dialogLoading;
	
	
    /**
     * Posts an empty parameter set and keeps the loading dialog up until a reply arrives, then
     * parses the body as a JsonResult of LoginModel; the dialog is dismissed on every path,
     * including the network failure callback.
     */
    private void request(){
    	AjaxParams params = new AjaxParams();
		showLoading();
		FinalHttp.fp.post("", params,new AjaxCallBack<HttpResult>() {

			@Override
			public void onSuccess(HttpResult t) {
				if (Config.DEBUG) {
					Log.i("DEBUG", "result:" + t.baseJson);
				}

				// Checked before Gson runs, so malformed text ends in a toast instead of a parse
				// exception.
				if (!PatternUtil.isJson(t.baseJson)) {// 数据格式错误
					ToastUtil.showToastShort(activity, "数据格式错误");
					dismissLoading();
					return;
				}

				Gson gson = new Gson();
				JsonResult<LoginModel> result = gson.fromJson(t.baseJson,new TypeToken<JsonResult<LoginModel>>() {}.getType());
				// Any code other than Config.DYCG counts as a failure and shows the server's msg,
				// while success shows nothing.
				if (result == null || result.code != Config.DYCG) {
					ToastUtil.showToastShort(activity, (result == null ? "数据格式错误" : result.msg) + "");
				}

				dismissLoading();
			}

			@Override
			public void onFailure(int which, Throwable throwable) {
				dismissLoading();
				Toast.makeText(activity, "网络有误", Toast.LENGTH_SHORT).show();
			}
		}, 0);
    }
    
    

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = this;
		setContentView(R.layout.base_activity);
		initView();
		// spHelper is made only after initView, so initView cannot use it.
		spHelper = SPHelperUtils.make(activity);
	};

	private void initView() {
		rlTitle = (RelativeLayout) findViewById(R.id.base_in_title);
		ivBack = (ImageView) findViewById(R.id.title_view_iv_left);
		ivRight = (ImageView) findViewById(R.id.title_view_iv_right);
		tvTitle = (TextView) findViewById(R.id.title_view_tv_text);

		content = (FrameLayout) findViewById(R.id.base_content);
		inflater = LayoutInflater.from(this);
		
		// Only the back icon gets a listener here, so ivRight must be wired by the subclass.
		ivBack.setOnClickListener(this);
		
		// The dialog exists only after initView, so the loading helpers do nothing if called
		// earlier, because of their null checks.
		dialogLoading = new LoadingDialog(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Runs on every resume, not only the first one.
		PushManager.getInstance().initialize(getApplicationContext());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void addContentView(int layoutId) {
		// With a null root, the inflated layout's own layout_ attributes are ignored, and the
		// FrameLayout gives it default params.
		View v = inflater.inflate(layoutId, null);
		content.addView(v);
	}

	protected void showLoading() {
		// The isShowing check keeps a second call from showing the dialog twice.
		if (dialogLoading != null && dialogLoading.isShowing() == false) {
			dialogLoading.show();
		}
	}
	
	protected void setLoadingDialogCancelable(boolean isCanCancel) {
		if (dialogLoading != null) {
			dialogLoading.setCancelable(isCanCancel);
		}
	}

	protected void showLoading(String loadingMessage) {
		if (dialogLoading != null) {
			// The label changes even when the dialog is already visible.
			dialogLoading.setDialogLabel(loadingMessage);
			if(dialogLoading.isShowing() == false){
				dialogLoading.show();
			}
		}
	}

	protected void dismissLoading() {
		if (dialogLoading != null && dialogLoading.isShowing()) {
			dialogLoading.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Subclasses that override onClick should call super to keep the back-icon handling.
		case R.id.title_view_iv_left:
			doFinish();
			break;
		}
	}

	protected void doFinish() {
		this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	/**
	 * Left-slide pair for opening a screen, the mirror of the right slide in doFinish.
	 */
	protected void doOverridePendingTransition() {
		
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed by returning true, so default handling is skipped; the effect
			// matches doFinish.
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	protected void replaceFragment(int containerViewId, String fragmentTag,
			Fragment fragment, boolean isAddToBackstack) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();

		ft.replace(containerViewId, fragment, fragmentTag);
		if (isAddToBackstack) {
			ft.addToBackStack(fragmentTag);
		}
		// Lets the commit happen after state is saved without an exception, at the cost that this
		// change may be lost if the activity is restored.
		ft.commitAllowingStateLoss();
	}

	protected void replaceFragment(int containerViewId, String fragmentTag,
			Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Reuses a fragment already registered under the tag, keeping its state, and falls back to
		// the passed instance only when none exists.
		Fragment f = fragmentManager.findFragmentByTag(fragmentTag);
		boolean isAddToBackstack = true;
		if (f == null) {
			isAddToBackstack = false;
			f = fragment;
		}
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(containerViewId, f, fragmentTag);
		if (!isAddToBackstack) {
			ft.addToBackStack(fragmentTag);
		}
		ft.commitAllowingStateLoss();
	}
	
}
