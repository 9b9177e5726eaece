/*
 * Loads a downscaled bitmap from a file path, optionally turned upright by its stored orientation,
 * and re-encodes a bitmap as an in-memory JPEG stream for upload.
 */
package com.belredor.deliveryuser.utils;

import android.graphics.Bitmap;

import com.bellatro.frameworkxutil.util.ClippingPicture;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 图片的读取与上传前的转换
 */
public class ImageUtil {

	/** 按不超过 width x height 的尺寸读取图片，rotate 时按照片的拍摄方向转正 */
	public static Bitmap loadBitmap(int width, int height, String path, boolean rotate) {
		Bitmap bitmap = ClippingPicture.decodeResizeBitmapSd(path, width, height);
		return rotate ? ClippingPicture.rotateBitmap(bitmap, ClippingPicture.readPictureDegree(path)) : bitmap;
	}

	/** 图片转成 jpg 的输入流 */
	public static InputStream Bitmap2InputStream(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100, and toByteArray copies the buffer, so the encoded image is held in memory
		// twice.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return new ByteArrayInputStream(out.toByteArray());
	}
}
