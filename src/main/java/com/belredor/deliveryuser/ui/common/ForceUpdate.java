/*
 * Decides whether to force an update by comparing the installed version code with a required
 * version passed in as a string. When the app is older, checkVersion asks UmengUpdateAgent for
 * update info, and its listener saves the response and shows a dialog that the back key cannot
 * close. Otherwise the agent runs its normal update check. The dialog's button leads to onClick,
 * which installs an already downloaded file or starts the download using the saved response.
 */
package com.belredor.deliveryuser.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.belredor.deliveryuser.utils.DialogUtil;
import com.belredor.deliveryuser.utils.SPHelperUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class ForceUpdate implements View.OnClickListener {

	protected static SPHelperUtils spHelper;
	private Context context;
	private UpdateResponse updateResponse;
	private Dialog dialog;

	/**
	 * Each call builds a new instance but overwrites the shared static spHelper.
	 */
	public static ForceUpdate getInstance(Context context) {
		ForceUpdate instance = new ForceUpdate();
		instance.context = context;
		spHelper = SPHelperUtils.make(context.getApplicationContext());
		return instance;
	}

	public void update(String update) {
		int versionCode = 0;
		try {
			versionCode = Integer.valueOf(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.i("ForceUpdate", "----versionCode----" + versionCode + "----update----"
				+ update);
		// The forced path runs only when update is not empty and greater than the installed code,
		// for example installed 12 against "13". If the package lookup fails, versionCode stays 0.
		if (!TextUtils.isEmpty(update) && versionCode < Integer.valueOf(update)) {
			checkVersion(context);
		} else {
			UmengUpdateAgent.update(context);
		}
	}

	private void checkVersion(final Context context) {
		// Wifi-only with no automatic popup, so the listener below decides what to show.
		UmengUpdateAgent.setUpdateOnlyWifi(true);
		UmengUpdateAgent.setUpdateAutoPopup(false);

		UmengUpdateAgent.forceUpdate(context);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				updateResponse = updateInfo;
				// The dialog appears only when the status is 0 and update info is present.
				if (updateStatus == 0 && updateInfo != null) {
					String updateLog = "版本号：" + updateInfo.version + "\n\n更新内容：\n\n"
							+ updateInfo.updateLog;
					dialog = new DialogUtil().updateDialog(context, updateLog,
							"发现更新", ForceUpdate.this);
					dialog.show();
					dialog.setOnKeyListener(keylistener);
				}
			}
		});
	}

	// Consumes the back key so the update dialog cannot be dismissed
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
		}
	};

	@Override
	public void onClick(View arg0) {
		// Relies on dialog and updateResponse having been set by the listener, so it only runs
		// meaningfully after the dialog was shown.
		dialog.dismiss();
		Toast.makeText(context, "正在下载......", Toast.LENGTH_SHORT).show();
		UmengUpdateAgent.setUpdateUIStyle(1);
		File file = UmengUpdateAgent.downloadedFile(context, updateResponse);
		if (file == null) {
			UmengUpdateAgent.startDownload(context, updateResponse);
		} else {
			UmengUpdateAgent.startInstall(context, file);
		}
	}

}
