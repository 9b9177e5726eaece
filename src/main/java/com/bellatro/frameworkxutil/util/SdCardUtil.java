/*
 * Chooses cache directories. It uses the app's external cache when storage is mounted and that
 * directory is available, otherwise the internal cache. Photos go in a "camera" subfolder under
 * it.
 */
package com.bellatro.frameworkxutil.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储目录
 */
public class SdCardUtil
{
    /**
     * 拍照图片存放的目录(不存在时创建)
     */
    public static String getCaremaPath(Context context)
    {
        File dir = new File(getExternalCacheDir(context), "camera");
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 有SD卡时用应用在SD卡上的缓存目录, 否则用内部缓存目录
     */
    public static File getExternalCacheDir(Context context)
    {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            // getExternalCacheDir can still return null here, and the next line covers that by
            // falling back to getCacheDir.
            dir = context.getExternalCacheDir();
        }
        return dir != null ? dir : context.getCacheDir();
    }
}
