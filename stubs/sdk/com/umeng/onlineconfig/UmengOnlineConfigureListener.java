// Stand-in for Umeng's com.umeng.onlineconfig.UmengOnlineConfigureListener: receives fresh online parameters.
package com.umeng.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {

    void onDataReceived(JSONObject data);
}
