/*
 * Holds one page of vehicle blacklist results: the page number, the total page count, and the
 * entries in `data`. Each `CarBlackList` entry carries its own id and the customer's id, plate,
 * name, fleet, company, phone, ID number, the reason for listing and the listing time. All fields
 * are exposed through getters with no setters.
 */
package com.belredor.deliveryuser.bean;

import java.util.List;

/**
 * 车辆黑名单列表
 */
public class CarBlackListList {
    private int pageNo;
    private int totalPage;
    private List<CarBlackList> data;

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<CarBlackList> getData() {
        return data;
    }

    /**
     * A non-static inner class, so each entry instance belongs to an enclosing `CarBlackListList`
     * instance.
     */
    public class CarBlackList {
        /**
         * Entry id as a long, the same type `HomeAPI.getVehBlackDetail` takes for its id.
         */
        private long id;
        private String licensePlate;//车牌号
        private long customerId;
        private String customerName;//真实姓名
        private String placeOrigin;//所在车队
        private String ownedCompany;//所属公司
        private String mobile;//联系电话
        private String idNumber;//身份证号
        private String cause;//入黑名单原因
        /**
         * Held as a long number rather than a date string like `BidInfo`'s `endDate`; this class
         * does no conversion of it.
         */
        private long blackTime;//入黑名单时间

        public long getId() {
            return id;
        }

        public String getLicensePlate() {
            return licensePlate;
        }

        public long getCustomerId() {
            return customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getPlaceOrigin() {
            return placeOrigin;
        }

        public String getOwnedCompany() {
            return ownedCompany;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getCause() {
            return cause;
        }

        public long getBlackTime() {
            return blackTime;
        }
    }
}
