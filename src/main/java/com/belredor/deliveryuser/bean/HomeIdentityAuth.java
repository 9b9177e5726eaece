/*
 * Paged list of identity-verification records. pageNo and totalPage describe the page. The records
 * sit in a field named list, not data as in the other paged beans.
 */
package com.belredor.deliveryuser.bean;

import java.util.List;

/**
 * 身份验证记录列表
 */
public class HomeIdentityAuth {
    private int pageNo;
    private int totalPage;
    private List<IdentityAuth> list;

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<IdentityAuth> getList() {
        return list;
    }

    public class IdentityAuth {
        private String name;
        private String idNumber;
        /**
         * Kept as a string, unlike the long time fields of the blacklist beans.
         */
        private String createTime;
        private int status;//10-19 不一致，20-29 一致，其他 验证中
        private String cardPhoto;

        public String getName() {
            return name;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }

        public String getCardPhoto() {
            return cardPhoto;
        }
    }
}
