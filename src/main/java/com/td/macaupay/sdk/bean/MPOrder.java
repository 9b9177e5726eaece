/*
 * Serializable order record whose String properties carry the merchant, amount, product, currency
 * and signature fields of an order. Most fields are pre-filled with defaults, so a caller only
 * sets the order-specific ones. MPSdkOrderCreator turns an instance into JSON with Gson, so the
 * field names as declared, in mixed lower camel case and all caps, become the JSON keys. Renaming
 * a field therefore changes the output. Getters and setters pass values through unchanged.
 */
package com.td.macaupay.sdk.bean;

import java.io.Serializable;

public class MPOrder implements Serializable{

	/**
	 * A fixed serialVersionUID keeps Java serialization compatible as long as it stays the same.
	 * Changing it makes forms serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 8850018956704905840L;

    /**
     * merchantId and merno start as empty strings rather than null, so Gson writes "" for them
     * when they are never set.
     */
    private String merchantId = "";
    private String merno = "";
    /**
     * prdOrdNo, payOrderNo, ordAmt, orderDate and prodCode have no default. They stay null until
     * set, and because the creator enables serializeNulls they appear as JSON null.
     */
    private String prdOrdNo;
    private String payOrderNo;
    /**
     * The amount is kept as text. No number format or range check is applied in this class.
     */
    private String ordAmt;
    private String orderDate;
    /**
     * The currency defaults to MOP, which is not one of the CurrencyType constants. Nothing in
     * this class links the two.
     */
    private String ordCcy = "MOP";
    private String bizType = "00";
    private String isProxy = "0";
    private String transType = "0101";
    private String buyfee = "0";
    private String selfee = "0";
    private String versionId = "3";
    private String prdOrdType = "";
    private String transort = "0004";
    private String cpsFlag = "0";
    /**
     * Each all-caps field is serialized under its all-caps name. Its setter takes a parameter with
     * the first letter lowered but assigns the field itself, so the JSON key does not change.
     */
    private String RETURNURL = "";
    private String RETURL = "";
    private String PRDDISURL = "";
    /**
     * The creator's MD5 sign is computed over the whole JSON, so it covers whatever SIGNATURE and
     * SIGNTYPE hold at that moment.
     */
    private String SIGNATURE = "";
    private String SIGNTYPE = "CFCA";
    private String PRDNAME = "";
    private String PRDSHORTNAME = "";
    private String PRDDESC = "";
    /**
     * These defaults are sent unless they are overwritten. For example, an order built without
     * setPRDUNITPRICE carries a unit price of 10 and a count of 1, whatever ordAmt says.
     */
    private String MERREMARK = "abc";
    private String BUYCOUNT = "1";
    private String RPTTYPE = "1";
    private String PRDUNITPRICE = "10";

    private String prodCode;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerno() {
        return merno;
    }

    public void setMerno(String merno) {
        this.merno = merno;
    }

    public String getPrdOrdNo() {
        return prdOrdNo;
    }

    public void setPrdOrdNo(String prdOrdNo) {
        this.prdOrdNo = prdOrdNo;
    }

    public String getOrdAmt() {
        return ordAmt;
    }

    public void setOrdAmt(String ordAmt) {
        this.ordAmt = ordAmt;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrdCcy() {
        return ordCcy;
    }

    public void setOrdCcy(String ordCcy) {
        this.ordCcy = ordCcy;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getIsProxy() {
        return isProxy;
    }

    public void setIsProxy(String isProxy) {
        this.isProxy = isProxy;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getBuyfee() {
        return buyfee;
    }

    public void setBuyfee(String buyfee) {
        this.buyfee = buyfee;
    }

    public String getSelfee() {
        return selfee;
    }

    public void setSelfee(String selfee) {
        this.selfee = selfee;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getTransort() {
        return transort;
    }

    public void setTransort(String transort) {
        this.transort = transort;
    }

    public String getCpsFlag() {
        return cpsFlag;
    }

    public void setCpsFlag(String cpsFlag) {
        this.cpsFlag = cpsFlag;
    }

    public String getRETURL() {
        return RETURL;
    }

    public void setRETURL(String rETURL) {
        RETURL = rETURL;
    }

    public String getPRDDISURL() {
        return PRDDISURL;
    }

    public void setPRDDISURL(String pRDDISURL) {
        PRDDISURL = pRDDISURL;
    }

    public String getSIGNATURE() {
        return SIGNATURE;
    }

    public void setSIGNATURE(String sIGNATURE) {
        SIGNATURE = sIGNATURE;
    }

    public String getSIGNTYPE() {
        return SIGNTYPE;
    }

    public void setSIGNTYPE(String sIGNTYPE) {
        SIGNTYPE = sIGNTYPE;
    }

    public String getPRDNAME() {
        return PRDNAME;
    }

    public void setPRDNAME(String pRDNAME) {
        PRDNAME = pRDNAME;
    }

    public String getPRDSHORTNAME() {
        return PRDSHORTNAME;
    }

    public void setPRDSHORTNAME(String pRDSHORTNAME) {
        PRDSHORTNAME = pRDSHORTNAME;
    }

    public String getPRDDESC() {
        return PRDDESC;
    }

    public void setPRDDESC(String pRDDESC) {
        PRDDESC = pRDDESC;
    }

    public String getMERREMARK() {
        return MERREMARK;
    }

    public void setMERREMARK(String mERREMARK) {
        MERREMARK = mERREMARK;
    }

    public String getBUYCOUNT() {
        return BUYCOUNT;
    }

    public void setBUYCOUNT(String bUYCOUNT) {
        BUYCOUNT = bUYCOUNT;
    }

    public String getRPTTYPE() {
        return RPTTYPE;
    }

    public void setRPTTYPE(String rPTTYPE) {
        RPTTYPE = rPTTYPE;
    }

    public String getPRDUNITPRICE() {
        return PRDUNITPRICE;
    }

    public void setPRDUNITPRICE(String pRDUNITPRICE) {
        PRDUNITPRICE = pRDUNITPRICE;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public String getProdCode() {
        return prodCode;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public String getRETURNURL() {
        return RETURNURL;
    }

    public void setRETURNURL(String rETURNURL) {
        RETURNURL = rETURNURL;
    }

    public String getPrdOrdType() {
        return prdOrdType;
    }

    public void setPrdOrdType(String prdOrdType) {
        this.prdOrdType = prdOrdType;
    }
}
