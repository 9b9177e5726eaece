/*
 * Wraps the logged-in customer returned at login: the single CustomerInfo holds authorization,
 * token, session id, customer id, role, state, mobile, avatar and the hxUuid value. Fields mix
 * public and package-private access, so some can be written from any package and others only from
 * within this one.
 */
package com.belredor.deliveryuser.bean;

import com.bellatro.frameworkxutil.util.StringUtil;

public class Login {
    public CustomerInfo customerInfo;

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public class CustomerInfo {
        public String authorization;
        public String headPortrait;
        public int customerRoleId;
        long customerId;
        int customerState;
        public String hxUuid;
        public String mobile;
        /**
         * Differs from getHxUuid only by passing hxUuid through StringUtil.toString before
         * returning it.
         */
        public String getHid() {
            return StringUtil.toString(hxUuid);
        }

        String sessionId;
        public String token;

        public String getHeadPortrait() {
            return headPortrait;
        }

        public int getCustomerState() {
            return customerState;
        }

        public String getSessionId() {
            return sessionId;
        }

        public long getCustomerId() {
            return customerId;
        }

        public String getHxUuid() {
            return hxUuid;
        }

        public int getCustomerRoleId() {
            return customerRoleId;
        }

        public String getToken() {
            return token;
        }

        public String getAuthorization() {
            return authorization;
        }
    }
}
