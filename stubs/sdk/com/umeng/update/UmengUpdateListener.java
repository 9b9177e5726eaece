// Stand-in for Umeng's com.umeng.update.UmengUpdateListener: the answer of an update check.
package com.umeng.update;

public interface UmengUpdateListener {

    /** updateStatus: 0 = a new version, 1 = none, 2 = not on wifi, 3 = timed out. */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
