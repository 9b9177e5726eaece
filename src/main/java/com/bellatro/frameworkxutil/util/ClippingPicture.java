/*
 * Loads a photo from a file path at reduced size, rotates it to match its EXIF orientation, and
 * re-encodes it as JPEG aimed at no more than 200 KB, either into a temp file or into a Base64
 * string. The steps chain as decodeResizeBitmapSd, then readPictureDegree with rotateBitmap, then
 * compressImage or bitmapToBase64. Both output methods share the private compress loop.
 */
package com.bellatro.frameworkxutil.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的读取, 旋转, 压缩
 */
public class ClippingPicture
{
    /** 压缩后的图片最大字节数 */
    private static final int MAX_SIZE = 200 * 1024;

    /**
     * 读取照片的旋转角度(EXIF)
     */
    public static int readPictureDegree(String path)
    {
        try
        {
            // A missing tag gives ORIENTATION_NORMAL. Mirrored and other orientations also end in
            // 0, and an unreadable file gives 0 through the catch.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation)
            {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e)
        {
            return 0;
        }
    }

    /**
     * 按不超过 width x height 的尺寸解码图片
     */
    public static Bitmap decodeResizeBitmapSd(String path, int width, int height)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while halving again would still keep either side at or above its
        // bound. For example, 4000x3000 with 1000x1000 goes 1, 2, 4 and stops at 4 (4000/8=500,
        // 3000/8=375), giving 1000x750.
        while (options.outWidth / (sampleSize * 2) >= width || options.outHeight / (sampleSize * 2) >= height)
        {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree)
    {
        if (bitmap == null || degree == 0)
        {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filter true smooths the rotated pixels. A new bitmap is returned, and the input is not
        // recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 压缩成不超过 MAX_SIZE 的jpg临时文件, 失败时返回null
     */
    public static File compressImage(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return null;
        }
        FileOutputStream fos = null;
        try
        {
            File file = File.createTempFile("clip", ".jpg");
            fos = new FileOutputStream(file);
            fos.write(compress(bitmap));
            return file;
        } catch (IOException e)
        {
            return null;
        } finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                } catch (IOException e)
                {
                }
            }
        }
    }

    public static String bitmapToBase64(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return null;
        }
        return Base64.encodeToString(compress(bitmap), Base64.NO_WRAP);
    }

    private static byte[] compress(Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Lowers quality in steps of 10 until the output fits MAX_SIZE or quality reaches 10, so
        // at most nine re-encodes follow the first. At quality 10 the result can still be larger
        // than 200 KB.
        while (baos.size() > MAX_SIZE && quality > 10)
        {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }
}
