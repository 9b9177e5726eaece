/*
 * Static wrappers around Glide's request builder that load a URL or path into an ImageView, each
 * fixing one mix of options. The options are center crop with cross-fade, a fixed override size,
 * placeholder and error drawables, bitmap transformations, skipped caches, priority, animation, or
 * a thumbnail. Each call starts from Glide.with(context), so the request follows that context's
 * lifecycle. The last two helpers clear Glide's disk and memory caches.
 */
package com.belredor.deliveryuser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideUtils {
  public static void displayImageLoding(Context mContext, String imgUrl,
      ImageView mImageView) {
    Glide.with(mContext).load(imgUrl).centerCrop()
        .crossFade().into(mImageView);
  }
  public static void displayImageSize(Context mContext, String imgUrl,int width,int height,
      ImageView mImageView) {
    // override decodes the image to exactly width by height pixels instead of the ImageView's
    // measured size.
    Glide.with(mContext).load(imgUrl).override(width,height).into(mImageView);
  }
  public static void displayImageLoding(Context mContext, String imgUrl,
      int lodingResourceId,int errerResourceId,ImageView mImageView) {
    // The placeholder shows while loading, and the error drawable replaces it if the load fails.
    Glide.with(mContext).load(imgUrl).placeholder(lodingResourceId).error(errerResourceId).centerCrop()
        .crossFade().into(mImageView);
  }

  /**
   * 使用方法如下 (图片圆角、裁切、亮化、黑白化)
   * 
   * @param mContext
   * @param imgUrl
   * @param mImageView
   * @param lodingResourceId
   *          参数：加载中显示的图片
   * @param errerResourceId
   *          参数：加载错误显示的图片
   */
  public static void displayImageLoding(Context mContext, String imgUrl,
      ImageView mImageView, int lodingResourceId, int errerResourceId,
      Transformation<Bitmap>... bitmapTransformations) {
    Glide.with(mContext).load(imgUrl)
        .placeholder(lodingResourceId).error(errerResourceId).centerCrop()
        .crossFade().bitmapTransform(bitmapTransformations).into(mImageView);

  }

  public static void displayImageLoding(Context mContext, String imgUrl,
      int width, int height,int lodingResourceId,
      int errerResourceId,ImageView mImageView) {
    Glide.with(mContext).load(imgUrl).override(width, height).placeholder(lodingResourceId)
            .error(errerResourceId).centerCrop().crossFade()
            .into(mImageView);
  }

  public static void displayImageDiskAndCache(Context mContext, String imgUrl,ImageView mImageView) {
    // Both the disk and memory caches are bypassed, so every call fetches and decodes the image
    // again.
    Glide.with(mContext).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.NONE)
        .skipMemoryCache(true).into(mImageView);
  }

  public static void displayImageCache(Context mContext, String imgUrl,ImageView mImageView) {
    // Only the memory cache is skipped; the disk cache still applies.
    Glide.with(mContext).load(imgUrl).skipMemoryCache(true).into(mImageView);
  }
  public static void displayImageDisk(Context mContext, String imgUrl,ImageView mImageView) {
    // Only the disk cache is disabled; memory caching still applies.
    Glide.with(mContext).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.NONE)
         .into(mImageView);
  }
  
  public static void displayImagePriority(Context mContext, String imgUrl,ImageView mImageView) {
    Glide.with(mContext).load(imgUrl).priority(Priority.NORMAL).into(mImageView);
  }

  public static void displayImageAnim(Context mContext, String path,int anim,ImageView mImageView) {
    Glide.with(mContext).load(path).animate(anim).into(mImageView);
  }

  public static void displayImageThumbnail(Context mContext, String path,ImageView mImageView) {
    // A version at one tenth of the full size is loaded and shown first, then replaced by the full
    // image.
    Glide.with(mContext).load(path).thumbnail(0.1f).into(mImageView);
  }

  // 清除磁盘缓存
  public static void GlideClearDiskCache(Context mContext) {
    // Glide requires clearDiskCache to run off the main thread, while clearMemory must run on the
    // main thread.
    Glide.get(mContext).clearDiskCache();
  }

  // 清除内存缓存
  public static void GlideClearMemory(Context mContext) {
    Glide.get(mContext).clearMemory();
  }
}
