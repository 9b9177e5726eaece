/*
 * Holds one payment card's details as plain String properties: type, number, bank logo, crdNam,
 * bank, issNam, open date, number type and grantid. Each property is read and written through its
 * own getter and setter.
 */
package com.td.macaupay.sdk.bean;

public class CardBean {
    /**
     * No field has a default and no constructor is declared, so every property stays null until
     * its setter is called.
     */
    private String cardType;
    private String cardNo;
    private String bankLogo;
    private String crdNam;
    private String cardBank;
    private String issNam;
    private String bakOpenDate;
    private String bankNoType;
    private String grantid;
    
    /**
     * Getters and setters pass values through as given, with no trimming, format checks or null
     * handling.
     */
    public String getGrantid() {
		return grantid;
	}

	public void setGrantid(String grantid) {
		this.grantid = grantid;
	}
	public String getBakOpenDate() {
		return bakOpenDate;
	}

	public void setBakOpenDate(String bakOpenDate) {
		this.bakOpenDate = bakOpenDate;
	}

	public String getBankNoType() {
        return bankNoType;
    }

    public void setBankNoType(String bankNoType) {
        this.bankNoType = bankNoType;
    }

    public String getIssNam() {
        return issNam;
    }

    public void setIssNam(String issNam) {
        this.issNam = issNam;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public String getCrdNam() {
        return crdNam;
    }

    public void setCrdNam(String crdNam) {
        this.crdNam = crdNam;
    }

    public String getCardBank() {
        return cardBank;
    }

    public void setCardBank(String cardBank) {
        this.cardBank = cardBank;
    }

}
