/*
 * Describes one fund flow record: order and line numbers, amount and trading codes, account and
 * bank details, route names, and several date values kept as preformatted strings. All fields are
 * read through getters only, so values stay exactly as supplied.
 */
package com.belredor.deliveryuser.bean;

public class FundFlowDetails {
    private String orderNo;//订单

    private String name;//标题
    /**
     * Two amount fields coexist: tradingAmount as a double and money as a String. Nothing here
     * keeps them in step or converts one into the other.
     */
    private double tradingAmount;//金额
    private int tradingType;//支出、收入

    private String account;//帐户名
    private String customerName;//用户名
    private String money;//金额

    private String customerType;//帐户类型
    private int tradingState;
    /**
     * bankName, bankCard, bankNo and bank are four separate strings with separate getters; none is
     * derived from another.
     */
    private String bankName;//银行

    private String bankCard;//银行卡
    private String bankNo;

    private String bank;

    private int tradingTo;

    /**
     * Dates arrive as strings, so no parsing or time zone handling happens in this class.
     */
    private String formateCreateDateStr;
    private String createDateStr;
    private String updateDateStr;

    public String getFinishOnwayTime() {
        return finishOnwayTime;
    }

    private String finishOnwayTime;

    private String startName;
    private String destinationName;

    private String lineNo;

    public String getBank() {
        return bank;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCard() {
        return bankCard;
    }

    public String getLineNo() {
        return lineNo;
    }

    public int getTradingType() {
        return tradingType;
    }

    public int getTradingTo() {
        return tradingTo;
    }

    public double getTradingAmount() {
        return tradingAmount;
    }

    public int getTradingState() {
        return tradingState;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAccount() {
        return account;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getMoney() {
        return money;
    }

    public String getCustomerType() {
        return customerType;
    }

    public String getName() {
        return name;
    }

    public String getFormateCreateDateStr() {
        return formateCreateDateStr;
    }

    public String getCreateDateStr() {
        return createDateStr;
    }

    public String getUpdateDateStr() {
        return updateDateStr;
    }

    public String getStartName() {
        return startName;
    }

    public String getDestinationName() {
        return destinationName;
    }

}
