// Stand-in for Umeng's com.umeng.update.UpdateResponse: a newer version offered by the update service.
package com.umeng.update;

public class UpdateResponse {

    public String version;
    public String updateLog;
}
