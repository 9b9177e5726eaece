/*
 * Holds a list of app download entries, each pairing an integer app type with a download address;
 * the class only exposes reads.
 */
package com.belredor.deliveryuser.bean;

import java.util.List;

public class AppDownload {
    public List<AppUrlInfo> appurlinfo;

    public List<AppUrlInfo> getAppurlinfo() {
        return appurlinfo;
    }

    public class AppUrlInfo{
        private int apptype;
        private String appurl;

        public int getApptype() {
            return apptype;
        }

        public String getAppurl() {
            return appurl;
        }
    }
}
