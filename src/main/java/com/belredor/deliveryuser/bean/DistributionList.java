/*
 * Paged list of logistics-network entries (vehicle dispatch and distribution stations). pageNo and
 * totalPage describe the page held in data. Each DisList entry carries its route endpoints,
 * contact phone, address, ranking index and image.
 */
package com.belredor.deliveryuser.bean;

import java.util.List;

/**
 * 物流网络（车辆调度、配货站）列表
 */
public class DistributionList {
    /**
     * There are no setters or constructor, so these values arrive only through something that
     * writes the private fields directly.
     */
    private int pageNo;
    private int totalPage;
    private List<DisList> data;

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<DisList> getData() {
        return data;
    }

    /**
     * Non-static inner class, so a DisList instance needs an enclosing DistributionList.
     */
    public class DisList {
        private String name;
        private String startAddress;
        private String endAddress;
        private String contactMobile;
        private String address;
        private int index;//大于99为推荐
        private String imgUrl;

        public String getName() {
            return name;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public String getContactMobile() {
            return contactMobile;
        }

        public String getAddress() {
            return address;
        }

        public int getIndex() {
            return index;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
