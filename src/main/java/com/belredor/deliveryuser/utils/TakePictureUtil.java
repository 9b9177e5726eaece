/*
 * Starts the camera or gallery for a result and turns what comes back into a map holding an image
 * file path and a bitmap. For the camera, the caller keeps the File returned by startCamera and
 * passes it to onStartCammeraResult. For the gallery, the picked content is first copied into a
 * new file in the same directory. Both paths end in result(), which decodes and rotates the image
 * through ClippingPicture.
 */
package com.belredor.deliveryuser.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.bellatro.frameworkxutil.util.ClippingPicture;
import com.bellatro.frameworkxutil.util.SdCardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 拍照、从相册选图，及在 onActivityResult 里取回图片：结果里 "path" 为图片文件路径，
 * "bitmap" 为按 width x height 读取的缩略图
 */
public class TakePictureUtil {

	/** 打开相机，照片写入返回的文件 */
	public File startCamera(Activity activity, int requestCode) {
		File file = new File(SdCardUtil.getCaremaPath(activity), "IMG_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The authority is the package name plus ".fileprovider". getUriForFile throws if no
		// FileProvider with that authority covers the directory.
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// The camera app needs write permission on the content URI to save the photo into the
		// file.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		start(activity, intent, requestCode);
		return file;
	}

	/** 打开相册 */
	public void selectPictrue(Activity activity, int requestCode) {
		start(activity, new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
	}

	private void start(Activity activity, Intent intent, int requestCode) {
		// When no app can handle the intent, a toast is shown and no result will arrive.
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			Toast.makeText(activity, "没有可用的相机或相册", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/** 相机返回：照片未写入（取消）时为 null */
	public HashMap<String, Object> onStartCammeraResult(Activity activity, File file, int width, int height) {
		// A cancelled capture leaves the file absent or empty. File.length() returns 0 for a
		// missing file, so both cases give null.
		if (file == null || file.length() == 0) {
			return null;
		}
		return result(file, width, height);
	}

	/** 相册返回：把选中的图片复制到拍照目录；未选（取消）时为 null */
	public HashMap<String, Object> onStartPicDepotResult(Activity activity, Intent data, int width, int height) {
		if (data == null || data.getData() == null) {
			return null;
		}
		File file = new File(SdCardUtil.getCaremaPath(activity), "IMG_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = activity.getContentResolver().openInputStream(data.getData());
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
		} catch (IOException | RuntimeException e) {
			// On a read or write failure the streams are still closed in finally before null is
			// returned.
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
		return file.length() == 0 ? null : result(file, width, height);
	}

	private HashMap<String, Object> result(File file, int width, int height) {
		String path = file.getAbsolutePath();
		Bitmap bitmap = ClippingPicture.decodeResizeBitmapSd(path, width, height);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("path", path);
		// The decoded bitmap is rotated by the degree read from the saved file, and "path" points
		// at that same file.
		map.put("bitmap", ClippingPicture.rotateBitmap(bitmap, ClippingPicture.readPictureDegree(path)));
		return map;
	}
}
