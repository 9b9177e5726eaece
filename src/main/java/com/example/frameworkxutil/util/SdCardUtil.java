package com.example.frameworkxutil.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * SD 卡状态与应用在 SD 卡上的目录
 */
public class SdCardUtil {

	/** SD 卡是否可读写 */
	public static boolean checkSdState() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 应用在 SD 卡上 type 类的文件目录，以路径分隔符结尾（无 SD 卡时为内部文件目录） */
	public static String getExternalFilesDir(Context context, String type) {
		File dir = context.getExternalFilesDir(type);
		if (dir == null) {
			dir = type == null ? context.getFilesDir() : new File(context.getFilesDir(), type);
		}
		return dir.getAbsolutePath() + File.separator;
	}
}
