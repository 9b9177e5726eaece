/*
 * Page of blacklisted cargo owners: pageNo and totalPage locate the page, and data holds summary
 * rows. A row is lighter than GoodsBlackListDetails: it has no portrait, company name or cause
 * detail. It does add an id, which the detail record lacks.
 */
package com.belredor.deliveryuser.bean;

import java.util.List;

/**
 * 货主黑名单列表
 */
public class GoodsBlackListList {
    private int pageNo;
    private int totalPage;
    private List<GoodsBlackList> data;

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<GoodsBlackList> getData() {
        return data;
    }

    /**
     * Non-static inner class, so each row instance needs an enclosing GoodsBlackListList.
     */
    public class GoodsBlackList {
        private long id;
        private String customerName;//真实姓名
        private String placeOrigin;//籍贯
        private String mobile;//联系电话
        private String idNumber;//身份证号
        private String companyAddress;//公司地址
        private String cause;//入黑名单原因
        private long blackTime;//入黑名单时间

        public long getId() {
            return id;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getPlaceOrigin() {
            return placeOrigin;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getCompanyAddress() {
            return companyAddress;
        }

        public String getCause() {
            return cause;
        }

        public long getBlackTime() {
            return blackTime;
        }
    }
}
