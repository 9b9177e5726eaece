/*
 * Checks a server for a newer app version, shows an update dialog, starts a background download
 * service, and installs the downloaded APK once it proves to belong to this app. checkUpdate and
 * getUpdate are two separate entry points that query different endpoints but end in the same
 * showUpdateDialog. Both share the "dontUpdate" flag kept through SPHelperUtils: while it is true,
 * optional updates are not offered; the dialog's cancel sets it and starting a download clears it.
 * install reads the updateFileName field, which only updatecomplete fills from the stored
 * "updateFileName" entry, so install relies on that call coming first.
 */
package com.belredor.deliveryuser.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.bellatro.frameworkxutil.http.bean.JsonResponse;
import com.bellatro.frameworkxutil.http.requestCallback.ReqCallBack;
import com.bellatro.frameworkxutil.util.Preference;
import com.bellatro.frameworkxutil.util.SdCardUtil;
import com.bellatro.frameworkxutil.util.StringUtil;
import com.belredor.deliveryuser.api.LoginApi;
import com.belredor.deliveryuser.api.bellatroBus.MineAPI;
import com.belredor.deliveryuser.bean.GoodsUpdate;
import com.belredor.deliveryuser.bean.VesionDto;
import com.belredor.deliveryuser.function.bellatroBus.common.service.UpdateService;
import com.belredor.deliveryuser.widgets.view.DialogLoading;
import com.belredor.deliveryuser.widgets.view.UpdateDialog;

import java.io.File;

import org.litepal.util.LogUtil;

public class UpdateUtil {
    private static final String TAG = "UpdateUtil";
    private Context context;
    private UpdateDialog updateDialog;
    private String updateFileName = "";
    private Preference preference;
    private DialogLoading loading;
    private SPHelperUtils sp;


    public UpdateUtil(Activity activity) {
        this.context = activity;
        loading = new DialogLoading(activity);
        preference  = Preference.getInstance();
        sp = SPHelperUtils.make(context);
    }

    /**
     * Reads the versionName of this app's own package; returns null when the lookup throws
     * NameNotFoundException, and callers treat null or empty as "cannot check".
     */
    public String getVersionName() {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packInfo == null) return null;
        return packInfo.versionName;
    }

    /**
     * Sends the current version and the stored customerId to MineAPI. A response without data or
     * with an empty URL means no update. showLoading also decides whether the toasts appear, so
     * silent background checks show nothing on failure or when up to date.
     */
    public void checkUpdate(final boolean showLoading) {
        String current = getVersionName(); //当前版本
        if (StringUtil.isEmpty(current)) {
            Toast.makeText(context, "无法获取版本信息", Toast.LENGTH_SHORT).show();
            return;
        }
        if(showLoading) {
            loading.show();
        }
        MineAPI.getInstance().getUpdate(current, preference.getLong("customerId"), new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                loading.hide();
                VesionDto dto =  jsonResponse.getData(VesionDto.class);
                if(dto == null || StringUtil.isEmpty(dto.getUrl())) {
                    if (showLoading)
                    Toast.makeText(context,"已经是最新版本",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the exact string "1" counts as forced; any other value, such as "0" or "2",
                // makes the update optional.
                String force = String.valueOf(dto.getIsForce());
                if(StringUtil.isEmpty(force)) {
                    force = "0";
                }

                final boolean isForce = force.equals("1")?true:false;
                if(isForce) {
                    showUpdateDialog(dto.getUrl(),isForce,dto.getDescription());
                }else {
                    // Optional updates are offered only while the user has not picked "later" in
                    // the dialog; forced updates ignore the flag.
                    if (!sp.getBooleanData("dontUpdate", false)) {
                        showUpdateDialog(dto.getUrl(),isForce,dto.getDescription());
                    }
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                if (showLoading)
                    Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show();
                loading.hide();
            }
        });
    }
    /**
     * Asks LoginApi with the fixed arguments 3 and 1 plus the current version. Any server version
     * string that differs from the current one triggers the dialog, whether it is higher or lower:
     * "1.2" against "1.3" offers the update, and so does "1.3" against "1.2". Null data ends
     * quietly, with no toast.
     */
    public void getUpdate(final boolean showLoading) {
        final String current = getVersionName(); //当前版本
        if(StringUtil.isEmpty(current)) {
            Toast.makeText(context,"无法获取版本信息",Toast.LENGTH_SHORT).show();
            return;
        }

        if(showLoading) loading.show();
        LoginApi.getInstance().getUpgrade(3,1,current, new ReqCallBack<String>() {
            @Override
            public void onReqSuccess(JsonResponse jsonResponse) {
                loading.hide();
                GoodsUpdate update = jsonResponse.getData(GoodsUpdate.class);
                if(update == null) return;
                String version = update.getVersion();
                if(!current.equals(version)) {
                    boolean isForce = update.isForce();
                    String description = update.getDescription();
                    String url = update.getUrl(); //下载链接
                    if(isForce) { //强制跟新
                        showUpdateDialog(url,isForce,description);
                    }else { //非强制更新
                        if (sp.getBooleanData("dontUpdate",false)) {
                            LogUtil.d(TAG,"这里为暂不更新，跳过");
                        }else {
                            showUpdateDialog(url,isForce,description);
                        }
                    }
                }else { //不需要升级
                    if(showLoading) {
                        Toast.makeText(context,"已经是最新版本",Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onReqFailed(String status, String errorMsg) {
                if(showLoading) {
                    Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show();
                }
                loading.hide();
            }
        });
    }

    /**
     * A new dialog is built on every call. cancel stores dontUpdate=true so that later optional
     * checks stay quiet. callBack clears the flag and starts UpdateService with the URL.
     * updatecomplete installs only when a file name has been stored.
     */
    public void showUpdateDialog(final String url, final boolean isForce, String description) {
         updateDialog = new UpdateDialog(context,description,isForce);
         updateDialog.setCallBack(new UpdateDialog.CallBack() {
             @Override
             public void cancel() {
                 LogUtil.d(TAG,"设置为暂不更新");
                 sp.setBooleanData("dontUpdate",true);
             }

             @Override
             public void updatecomplete() {
                 updateFileName = sp.getStringData("updateFileName","");

                 if(!StringUtil.isEmpty(updateFileName))
                     install();
             }

             @Override
             public void callBack() {
                 sp.setBooleanData("dontUpdate",false);
                 Toast.makeText(context,"后台下载中......",Toast.LENGTH_SHORT).show();
                 Intent downloadIntent = new Intent(context,UpdateService.class);
                 downloadIntent.putExtra("url",url);
                 context.startService(downloadIntent);
             }
         });
        updateDialog.show();
    }


    public void install() {
        // The APK is looked up by name inside the external cache directory, so the stored name
        // must be relative to that directory.
        File updateFile = new File(SdCardUtil.getExternalCacheDir(context),updateFileName);
        if (!isOwnPackage(updateFile)) {
            LogUtil.d(TAG,"安装包与当前应用不匹配，跳过安装");
            return;
        }
        // ACTION_VIEW with the APK MIME type hands the file to the system package installer,
        // started in a new task.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(updateFile), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns true only for an existing regular file whose archive can be parsed and declares the
     * same package name as the running app. A missing file, a directory or an unparsable archive
     * gives false.
     */
    private boolean isOwnPackage(File apk) {
        if (!apk.isFile()) return false;
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        return info != null && context.getPackageName().equals(info.packageName);
    }

}
