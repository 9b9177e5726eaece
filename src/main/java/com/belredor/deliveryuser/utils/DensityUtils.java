/*
 * Converts sp to pixels using the scaled density, which includes the user's font scale.
 */
package com.belredor.deliveryuser.utils;

import android.content.Context;

/**
 * 尺寸单位换算
 */
public class DensityUtils {

    public static int sp2px(Context context, float spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }
}
