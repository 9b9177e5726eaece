/*
 * Holds one user's profile and account data as a serializable bean: identity and contact fields,
 * card-related identifiers, a token, a key and several balance or amount values. Every field is
 * private and reached only through a matching getter and setter, which store and return the value
 * unchanged with no validation or conversion. Because it implements Serializable, a whole instance
 * can be passed or stored at once.
 */
package com.td.macaupay.sdk.tools;

import java.io.Serializable;

public class MPUser implements Serializable {

    /**
     * A fixed value lets instances serialized earlier still deserialize after the class is
     * rebuilt, though changing field types or removing fields can still break that.
     */
    private static final long serialVersionUID = -8635553004636810769L;

    /**
     * Amounts such as this one, avliableBal, defaultAmt, totalBalance and yfkBal are kept as
     * strings, so callers must parse them and deal with null or malformed text themselves.
     */
    private String              aliOrderAmt;
    private String              authorCode;
    private String              avliableBal;
    private String              cerdNo;
    /**
     * The int fields custCredType, custType and status read as 0 until set, which looks the same
     * as a real 0.
     */
    private int                 custCredType;
    private String              custId;
    private int                 custType;
    private String              defaultAmt;
    private String              mallPhone;
    private String              merchantName;
    private String              mobile;
    private String              mpName;
    private String              name;
    private String              realnameStatus;
    private String              renNo;
    private String              samId;
    /**
     * signKey and tokenId are ordinary fields and go into the serialized form like every other
     * field.
     */
    private String              signKey;
    private int                 status;
    private String              tokenId;
    private String              totalBalance;
    private String              yfkBal;

    public String getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }

    public String getAvliableBal() {
        return avliableBal;
    }

    public void setAvliableBal(String avliableBal) {
        this.avliableBal = avliableBal;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getAliOrderAmt() {
        return aliOrderAmt;
    }

    public void setAliOrderAmt(String aliOrderAmt) {
        this.aliOrderAmt = aliOrderAmt;
    }

    public String getRealnameStatus() {
        return realnameStatus;
    }

    public void setRealnameStatus(String realnameStatus) {
        this.realnameStatus = realnameStatus;
    }

    public String getAuthorCode() {
        return authorCode;
    }

    public void setAuthorCode(String authorCode) {
        this.authorCode = authorCode;
    }

    public String getRenNo() {
        return renNo;
    }

    public void setRenNo(String renNo) {
        this.renNo = renNo;
    }

    /**
     * Setters accept null and overwrite without checks; the getter then returns exactly what was
     * last set.
     */
    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getCustType() {
        return custType;
    }

    public void setCustType(int custType) {
        this.custType = custType;
    }

    public String getCerdNo() {
        return cerdNo;
    }

    public void setCerdNo(String cerdNo) {
        this.cerdNo = cerdNo;
    }

    public int getCustCredType() {
        return custCredType;
    }

    public void setCustCredType(int custCredType) {
        this.custCredType = custCredType;
    }

    public String getSamId() {
        return samId;
    }

    public void setSamId(String samId) {
        this.samId = samId;
    }

    public String getMpName() {
        return mpName;
    }

    public void setMpName(String mpName) {
        this.mpName = mpName;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getMallPhone() {
        return mallPhone;
    }

    public void setMallPhone(String mallPhone) {
        this.mallPhone = mallPhone;
    }

    public String getDefaultAmt() {
        return defaultAmt;
    }

    public void setDefaultAmt(String defaultAmt) {
        this.defaultAmt = defaultAmt;
    }

    /**
     * yfkBal, like the other amount strings, is returned as stored with no formatting.
     */
    public String getYfkBal() {
        return yfkBal;
    }

    public void setYfkBal(String yfkBal) {
        this.yfkBal = yfkBal;
    }
}
