// Stand-in for Umeng's com.umeng.onlineconfig.OnlineConfigAgent: an online-parameter service with no parameters set.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {

    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    private UmengOnlineConfigureListener listener;

    private OnlineConfigAgent() {
    }

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    /** No online parameters exist, so no fresh data reaches the listener. */
    public void updateOnlineConfig(Context context) {
    }

    /** "" for a parameter that is not set, as the service answers. */
    public String getConfigParams(Context context, String key) {
        return "";
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        this.listener = listener;
    }
}
