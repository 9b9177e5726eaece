/*
 * Describes one insurance order in detail: order and customer ids, goods data, route, transport,
 * policy numbers, amounts and state. Every field is private and read through getters alone, so the
 * object cannot be changed through its own methods once filled. Time comes in two forms,
 * createTimeStr as text and startTime as a nested StartTime wrapping a long. Amounts mix types,
 * with insuranceQuota and insuranceCost as double, goodsValue as int and insuranceAmount as
 * String, so arithmetic across them needs conversion first.
 */
package com.belredor.deliveryuser.bean;

public class InsuranceDetail {
    private int id;//订单ID
    private String customerName;//用户名-从用户信息获取
    private String goodsName;
    private String packageValue;//T-从货物信息获取
    private int packageType;//包装类型：1-有声明价值，2-无声明价值
    private float goodsWeight;//重量-从货物信息获取
    private String goodsType;//货物类型
    private int customerId;//用户ID
    private String linkAddress;//联系人地址
    private String linkMobile;//手机号
    private String insuranceNo;//投保单号-财务订单编号-AMOUNT自动生成
    private int goodsId;//参保货物
    private int goodsWeightUnit;//单位类型：1-吨，2-立方，3-件
    private int currencyType;//币种，1-人民币
    private int goodsValue;//金额-货物价值
    private String insuranceName;//被保险人
    private String endDestination;//	目的地
    private String startDestination;//始发地
    /**
     * startDestinationIds and endDestinationIds are strings kept beside the place names in
     * startDestination and endDestination; nothing in this class ties a name to its ids.
     */
    private String startDestinationIds;
    private String endDestinationIds;
    /**
     * Declared as the boxed Double, unlike the other numeric fields, so it can be null; assigning
     * getInsuranceRate() to a primitive double unboxes it and throws NullPointerException when the
     * value is null.
     */
    private Double insuranceRate;//保费保险费率（小数）
    private double insuranceQuota;//保额-保额-保额需要从保费接口获取
    private String mainInsurance;
//    mainInsurance: 主险-保费-可为空
    private String addInsurance;
//    addInsurance: 附加险-保费-可为空
    private double insuranceCost;//保费-保费-从第三方获取-加注-险种费用表
    private String createTimeStr;
//    createTimeStr: 保单创建时间
    private int insuranceState;
//    insuranceState: 保单状态：0-创建，1-已提交支付，2-待评估，3-已缴费（已支付），4-已出险，5-已出理赔结果，-1-已拒绝，-2-已取消，-3-待取消，-4-出险中，-5-已过期
    private int transferType;
//    transferType: 运输方式：1-公路（汽运）；2-铁路；3-水路；4-空运
    private String transferTypeValue;
//    transferTypeValue: 运输方式填写的内容
    private String transferUtil;
//    transferUtil: 运输工具名称
    private int transportLine;//线路ID
//    destination: 运输线路-目的地
	private String transferDestination;
    /**
     * StartTime is an object, not a number, so a missing start date shows up as a null startTime,
     * and getStartTime().getTime() would throw NullPointerException in that case.
     */
    private StartTime startTime;
//    startTime: 起运日期
    private String insuranceAmount;
//    insuranceAmount: 保险金额
    private String policyNoLong;
//    policyNoLong: 保单号
    private int policyType;
    /**
     * policyTypeStr is text kept next to the numeric policyType; neither getter derives one from
     * the other, so each is read exactly as stored.
     */
    private String policyTypeStr;
//    policyTypeStr: 保单类型
    private String packCode;
//    packCode: 装载货物数量，计量单位
    private String goodsUnit;
//    goodsUnit: 货物计量单位
    private String insurantLicence;
//    insurantLicence: 被保险人驾驶证/工商注册号
    private String insurantIdNumber;
//    insurantIdNumber: 被保险人证件号
    private String licensePlate;
    
    public String getInsuranceName() {
		return insuranceName;
	}
	public String getInsurantIdNumber() {
		return insurantIdNumber;
	}
	public Double getInsuranceRate() {
		return insuranceRate;
	}
    /**
     * 车牌
     */
    public String getLicensePlate() {
		return licensePlate;
	}

    public int getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getLinkAddress() {
        return linkAddress;
    }

    public String getLinkMobile() {
        return linkMobile;
    }

    public String getInsuranceNo() {
        return insuranceNo;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public int getPackageType() {
        return packageType;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public float getGoodsWeight() {
        return goodsWeight;
    }

    public int getGoodsWeightUnit() {
        return goodsWeightUnit;
    }

    public String getMainInsurance() {
        return mainInsurance;
    }

    public String getAddInsurance() {
        return addInsurance;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Declared below its getter, which Java allows; it is the text counterpart of the numeric
     * currencyType, and the two are stored and read independently.
     */
    private String currency;
//    currency: 币种
    public int getGoodsValue() {
        return goodsValue;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public double getInsuranceQuota() {
        return insuranceQuota;
    }

    public double getInsuranceCost() {
        return insuranceCost;
    }

    public int getInsuranceState() {
        return insuranceState;
    }

    public int getTransferType() {
        return transferType;
    }

    public String getTransferTypeValue() {
        return transferTypeValue;
    }

    public String getTransferUtil() {
        return transferUtil;
    }

    public String getStartDestination() {
        return startDestination;
    }

    public String getEndDestination() {
        return endDestination;
    }

    public String getStartDestinationIds() {
        return startDestinationIds;
    }

    public String getEndDestinationIds() {
        return endDestinationIds;
    }

    public StartTime getStartTime() {
        return startTime;
    }
    /**
     * Non-static inner class: every StartTime keeps a hidden reference to its InsuranceDetail and
     * can only be created through one. time is package-private, so same-package code can set it
     * directly while other code reads it through getTime.
     */
    public class StartTime{
        long time;

        public long getTime() {
            return time;
        }
    }

    public String getInsuranceAmount() {
        return insuranceAmount;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getPackCode() {
        return packCode;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public String getInsurantLicence() {
        return insurantLicence;
    }

    public String getPolicyNoLong() {
        return policyNoLong;
    }

    public int getPolicyType() {
        return policyType;
    }
    public String getPolicyTypeStr() {
		return policyTypeStr;
	}
	public String getTransferDestination() {
		return transferDestination;
	}
	public int getTransportLine() {
		return transportLine;
	}
    
}
