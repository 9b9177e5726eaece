/*
 * Checks whether external storage is mounted and creates empty files in a fixed folder under its
 * root.
 */
package com.belredor.deliveryuser.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class SdcardUtil {

	/**
	 * Computed once when the class loads, from the storage root at that moment.
	 */
	public static final String savePath = getRoot() + "/movingoffice/file/";

	public static boolean isSdcardExit() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static File getRoot() {
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * True only if storage is mounted and the file was newly created; an existing file or an
	 * IOException gives false.
	 */
	public static boolean createFile(String fileName) {
		boolean b = false;
		if (isSdcardExit()) {
			File file = new File(savePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			File files = new File(savePath + fileName);
			if (!files.exists()) {
				try {
					b = files.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return b;
	}
}
