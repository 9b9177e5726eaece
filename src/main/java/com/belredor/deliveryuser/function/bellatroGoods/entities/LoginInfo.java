/*
 * Holds the result of a login: a token, an authorization string and a nested user profile. Every
 * field is public and also has a getter, so values can be read either way. No setters exist, so
 * fields are written only by direct assignment.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

public class LoginInfo {

    public String token;
    public String authorization;
    public UseInfo userInfo;

    public String getToken() {
        return token;
    }

    public String getAuthorization() {
        return authorization;
    }

    public UseInfo getUserInfo() {
        return userInfo;
    }

    /**
     * A non-static inner class, so creating one outside LoginInfo needs an enclosing instance, as
     * in login.new UseInfo().
     */
    public class UseInfo{

        public String account;
        /**
         * Money and score values use float, which keeps about seven significant digits, so a
         * balance such as 12345.67 is stored only approximately.
         */
        public float amount;
        public float avgPoint;
        public String businessCardUrl;
        public String businessLicenseUrl;
        public int cancelNum;
        /**
         * Dates are kept as raw strings, and nothing here parses or validates them.
         */
        public String createDate;
        public String faceUrl;
        public int finishNum;
        /**
         * Gender, level, status, type and useStatus are free strings with no set of allowed values
         * enforced here. Each reads null until assigned.
         */
        public String gender;
        public int getNum;
        public int id;
        public String idCardReverse;
        public String idCardUrl;
        public float integral;
        public String level;
        public int sendNum;
        public String shareCode;
        public String storeFrontUrl;
        public String status;
        public String tel;
        public String type;
        public String useStatus;
        /**
         * A string rather than a boolean, so callers compare its text. An unset value reads null,
         * not false.
         */
        public String isCompany;

        public float getAmount() {
            return amount;
        }

        public float getAvgPoint() {
            return avgPoint;
        }

        public int getCancelNum() {
            return cancelNum;
        }

        public int getFinishNum() {
            return finishNum;
        }

        /**
         * Named getGetNum because the field is getNum. Bean-style introspection therefore names
         * this property getNum.
         */
        public int getGetNum() {
            return getNum;
        }

        public int getId() {
            return id;
        }

        public float getIntegral() {
            return integral;
        }

        public int getSendNum() {
            return sendNum;
        }

        public String getAccount() {
            return account;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getGender() {
            return gender;
        }

        public String getLevel() {
            return level;
        }

        public String getShareCode() {
            return shareCode;
        }

        public String getIdCardUrl() {
            return idCardUrl;
        }

        public String getBusinessCardUrl() {
            return businessCardUrl;
        }

        public String getBusinessLicenseUrl() {
            return businessLicenseUrl;
        }

        public String getStoreFrontUrl() {
            return storeFrontUrl;
        }

        public String getIdCardReverse() {
            return idCardReverse;
        }

        public String getStatus() {
            return status;
        }

        public String getTel() {
            return tel;
        }

        public String getType() {
            return type;
        }

        public String getUseStatus() {
            return useStatus;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public String getIsCompany() {
            return isCompany;
        }
    }
}
