package com.td.macaupay.sdk.tools;

import android.content.Context;

/**
 * SDK 资源按名字查找（mpsdk_* 资源合并在应用的 res 中）。
 */
public final class M {

    private M() {
    }

    /** type: "layout"、"id"、"string" 等；找不到时返回 0。 */
    public static int findIdByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
