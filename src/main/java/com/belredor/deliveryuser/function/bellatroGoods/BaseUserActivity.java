/*
 * Base activity for the user screens: it keeps a SharedPreferences helper and one reusable loading
 * dialog, and sets up the push SDK when created. On create it checks the storage and phone-state
 * permissions. If a permission it needs is missing, it requests them and skips push
 * initialization; otherwise it initializes push. In both cases it registers the intent service
 * that receives push data. On resume it runs a one-time update check when the isHome flag is set.
 */
package com.belredor.deliveryuser.function.bellatroGoods;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.igexin.sdk.PushManager;
import com.bellatro.frameworkxutil.core.BaseActivity;
import com.bellatro.frameworkxutil.util.LogUtil;
import com.belredor.deliveryuser.function.bellatroGoods.entities.EventExitEvent;
import com.belredor.deliveryuser.recevier.GetuiIntentService;
import com.belredor.deliveryuser.recevier.PushService;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.belredor.deliveryuser.utils.UpdateUtil;
import com.belredor.deliveryuser.widgets.view.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseUserActivity extends BaseActivity {

    public LoadingDialog dialogLoading;
    protected SPHelperUtils spHelper;
    private final static String TAG = "BaseUserActivity";

    private static final int REQUEST_PERMISSION = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the helper is already available if the base class's
        // onCreate runs subclass setup code.
        spHelper = SPHelperUtils.make(this);
        super.onCreate(savedInstanceState);
        setGetuiIniteService();
    }

    /**
     * The dialog is created on first use and the same instance is reused afterwards; each call
     * resets its label to the default.
     */
    protected void showLoading() {
        if (dialogLoading == null) {
            dialogLoading = new LoadingDialog(BaseUserActivity.this);
        }
        dialogLoading.setDialogLabel("正在加载中，请稍等...");
        dialogLoading.show();
    }

    protected void showLoading(String label) {
        if (dialogLoading == null) {
            dialogLoading = new LoadingDialog(BaseUserActivity.this);
        }
        // A null or empty label falls back to the same default label that showLoading() uses.
        String theLable = label == null || "".equals(label) ? "正在加载中，请稍等..." : label;
        dialogLoading.setDialogLabel(theLable);
        dialogLoading.show();
    }

    protected void dismissLoading() {
        if (dialogLoading != null) {
            dialogLoading.dismiss();
        }
    }

    protected void setLoadingDialogCancelable(boolean cancelable) {
        if (dialogLoading != null) {
            dialogLoading.setCancelable(cancelable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isHome flag is cleared right after the check, so each time the flag is set it
        // triggers only one update check.
        if (spHelper.getBooleanData("isHome", false)) {
            LogUtil.d(TAG, "onResume,home键回来检查更新");
            UpdateUtil updateUtil = new UpdateUtil(this);
            updateUtil.checkUpdate(false);
            spHelper.setBooleanData("isHome", false);
        }
    }

    private void setGetuiIniteService() {
        PackageManager packageManager = this.getPackageManager();
        boolean permissionStorage = (packageManager.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", this
                .getPackageName()) == 0);
        boolean permissionPhone = packageManager.checkPermission("android.permission.READ_PHONE_STATE", this
                .getPackageName()) == 0;
        // Storage is required only on Android 6.0 (API 23) and above, while a missing phone-state
        // permission triggers the request on any version; in both cases push initialization is
        // skipped here.
        if (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !permissionStorage) || !permissionPhone) {
            requestPermission();
        } else {
            PushManager.getInstance().initialize(this.getApplicationContext(), PushService.class);
        }

        // 个推数据通过 GetuiIntentService 传递
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GetuiIntentService.class);
    }

    private void requestPermission() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
    }

    /**
     * Delivered only while the instance is registered with EventBus, which BaseWebViewActivity
     * does in onCreate.
     */
    @Subscribe
    public void onEventFinishMainThread(EventExitEvent event) {
        finish();
    }

}
