/*
 * Sets up the Universal Image Loader singleton and hands out one shared set of display options.
 */
package com.belredor.deliveryuser.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Universal Image Loader: initialisation at start and the shared display options.
 */
public class UniversalImageLoaderUtil {
    private static DisplayImageOptions options;

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .build();
        // This must run once, for example at application start, before ImageLoader displays
        // anything, because the loader throws if used uninitialised.
        ImageLoader.getInstance().init(config);
    }

    public static DisplayImageOptions getInstance() {
        if (options == null) {
            // Built once on first call and then reused. RGB_565 uses two bytes per pixel instead
            // of four, at the cost of transparency.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return options;
    }
}
