/*
 * Detail record of one blacklisted cargo owner: identity, company and reason fields, exposed only
 * through getters and with no setters or constructor.
 */
package com.belredor.deliveryuser.bean;

/**
 * 货主黑名单详情
 */
public class GoodsBlackListDetails {
    private String headPortrait;//头像
    private String customerName;//客户名
    private String mobile;//电话
    private String idNumber;//身份证号
    private String companyName;//公司名称
    private String companyAddress;//公司地址
    private String mainContent;//主要情况
    private String cause;//原因类型
    private String causeDetail;//原因描述
    /**
     * A long with no unit or epoch given here. GoodsBlackListList stores its time of entering the
     * blacklist with the same type.
     */
    private long blackTime;

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getMainContent() {
        return mainContent;
    }

    public String getCause() {
        return cause;
    }

    public String getCauseDetail() {
        return causeDetail;
    }

    public long getBlackTime() {
        return blackTime;
    }
}
