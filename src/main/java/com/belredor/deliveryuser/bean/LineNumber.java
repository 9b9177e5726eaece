/*
 * Holds a line id together with the fields of a payment order request: order id, date, amount,
 * product code and name, business type, merchant id, signature and return URLs. Every field is
 * public and also has a getter and setter, so direct access and the accessors read and write the
 * same storage. All values are strings, the amount included, so callers format numbers themselves
 * before setting them.
 */
package com.belredor.deliveryuser.bean;

public class LineNumber {

    /**
     * lineNo is the only lower-case field and is not touched by any of the payment accessors;
     * setLineNo and getLineNo simply store and return it.
     */
    public String lineNo;//线路ID


    /**
     * (必须)交易流水号
     */
    public String ORDERID;
    /**
     * (可选)Map接收通知的URL,当json_result=Y且NOTIFY_TYPE=msg时此参数必传
     */
    public String RETURL;
    /**
     * (必须)交易时间	格式yyyyMMdd ex:20150401
     */
    public String ORDERDATE;

    /***
     *          (必须)订单金额：单位分
     */
    public String  ORDERAMOUNT;
    /**
     * (必须)产品代码:9004(无卡直接开通),9106,9100,9101,9102,9103(支付充值),9302(提现)
     */
    public String  PRODCODE;
    /**
     *         (必须)业务类型
     */
    public String BIZTYPE;

    public String getLineNo() {
        return lineNo;
    }

    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }

    /**
     * (必须)产品名称
     */
    public String PRDNAME;

    /**
     * (可选)产品说明
     */
    public String  PRDDESC;
    /**
     * (必须)签名方式（只能是RSA或MD5）
     */
    public String  SIGNTYPE;

    /**
     * (必须)商户号
     */
    public String  MERCHANTID;

    /**
     * (必须)商家提供
     */

    public String PRDORDTYPE;

    /**
     * (必须)签名信息
     */


    public String  SIGNATURE;
    /**
     * (可选)商户接收页面跳转的URL,  当json_result=N且NOTIFY_TYPE=page时此参数必传
     */

    public String RETURNURL;
    /**
     * (必须)保险附加参数url
     */

    public String URL;

    /**
     * Accessors keep the exact upper-case field names, such as getORDERAMOUNT and setORDERAMOUNT.
     * ORDERAMOUNT counts in fen per its description, so an order of 12.50 yuan is set as the
     * string "1250". Setters accept any string, null included, with no check against the required
     * or allowed values listed on each field, such as RSA or MD5 for SIGNTYPE.
     */
    public String getORDERID() {
        return ORDERID;
    }

    public void setORDERID(String ORDERID) {
        this.ORDERID = ORDERID;
    }

    public String getRETURL() {
        return RETURL;
    }

    public void setRETURL(String RETURL) {
        this.RETURL = RETURL;
    }

    public String getORDERDATE() {
        return ORDERDATE;
    }

    public void setORDERDATE(String ORDERDATE) {
        this.ORDERDATE = ORDERDATE;
    }

    public String getORDERAMOUNT() {
        return ORDERAMOUNT;
    }

    public void setORDERAMOUNT(String ORDERAMOUNT) {
        this.ORDERAMOUNT = ORDERAMOUNT;
    }

    public String getPRODCODE() {
        return PRODCODE;
    }

    public void setPRODCODE(String PRODCODE) {
        this.PRODCODE = PRODCODE;
    }

    public String getBIZTYPE() {
        return BIZTYPE;
    }

    public void setBIZTYPE(String BIZTYPE) {
        this.BIZTYPE = BIZTYPE;
    }

    public String getPRDNAME() {
        return PRDNAME;
    }

    public void setPRDNAME(String PRDNAME) {
        this.PRDNAME = PRDNAME;
    }

    public String getPRDDESC() {
        return PRDDESC;
    }

    public void setPRDDESC(String PRDDESC) {
        this.PRDDESC = PRDDESC;
    }

    public String getSIGNTYPE() {
        return SIGNTYPE;
    }

    public void setSIGNTYPE(String SIGNTYPE) {
        this.SIGNTYPE = SIGNTYPE;
    }

    public String getMERCHANTID() {
        return MERCHANTID;
    }

    public void setMERCHANTID(String MERCHANTID) {
        this.MERCHANTID = MERCHANTID;
    }

    public String getPRDORDTYPE() {
        return PRDORDTYPE;
    }

    public void setPRDORDTYPE(String PRDORDTYPE) {
        this.PRDORDTYPE = PRDORDTYPE;
    }

    public String getSIGNATURE() {
        return SIGNATURE;
    }

    public void setSIGNATURE(String SIGNATURE) {
        this.SIGNATURE = SIGNATURE;
    }

    public String getRETURNURL() {
        return RETURNURL;
    }

    public void setRETURNURL(String RETURNURL) {
        this.RETURNURL = RETURNURL;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
