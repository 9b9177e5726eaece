/*
 * Holds a list of memo entries, each pairing display text with an integer app type; nothing here
 * filters or looks entries up by type.
 */
package com.belredor.deliveryuser.bean;

import java.util.List;

public class AppShowContent {
    private List<AppShow> appmemoinfo;

    public List<AppShow> getAppmemoinfo() {
        return appmemoinfo;
    }

    public class AppShow{
        private String appmemo;
        private int apptype;

        public String getAppmemo() {
            return appmemo;
        }

        public int getApptype() {
            return apptype;
        }
    }
}
