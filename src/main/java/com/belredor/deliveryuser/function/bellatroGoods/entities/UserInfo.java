/*
 * Holds one user record as a mutable bean: the fields are private and reached only through getter
 * and setter pairs that return or assign them directly, with no validation, conversion or rule
 * linking one field to another. Callers build an instance with the implicit no-argument
 * constructor and fill it by setters in any order. Anything never set stays at its default, which
 * is 0 for int fields and null for String and Object fields. The field types are mixed, so text,
 * whole numbers and untyped Object values sit side by side, and readers must handle each kind.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

/**
 * Unlike the two wallet classes in this package, this class does not implement Serializable, so
 * Java object serialization of an instance fails with NotSerializableException. Tools that map
 * objects by JavaBeans conventions reach it through the get and set method names below.
 */
public class UserInfo {

    private String account;
    /**
     * A primitive int, so an unset amount reads as 0 and cannot be told apart from an amount set
     * to 0; there is no null state for it.
     */
    private int amount;
    private int avgPoint;
    /**
     * Declared as Object, so the setter accepts any value, such as an Integer 5, a String "5" or
     * null, and the getter hands back that same reference. Code that reads it must check the
     * runtime type with instanceof before casting, or a wrong guess throws ClassCastException.
     */
    private Object bdChannelId;
    private Object bdType;
    private Object bdUserId;
    private String businessCardUrl;
    private String businessLicense;
    private String businessLicenseUrl;
    private int cancelNum;
    /**
     * carInfo, carName and carNum are typed Object as well, so they carry no type check; a caller
     * may store a String in one and a number in the next without any error here.
     */
    private Object carInfo;
    private Object carName;
    private Object carNum;

    /**
     * Reads swtToken, whose declaration comes after this method; Java lets methods use fields
     * declared anywhere in the class, so the order of declarations has no effect.
     */
    public Object getSwtToken() {
        return swtToken;
    }

    /**
     * Stores the given reference as is, null included, replacing any earlier token.
     */
    public void setSwtToken(Object swtToken) {
        this.swtToken = swtToken;
    }

    private Object swtToken;
    private Object carPhotoUrl;
    private Object carType;
    private Object carTypeId;
    private Object carload;
    private Object category;
    private String city;
    private String cmpAddress;
    private String cmpName;
    private Object commissionType;
    /**
     * Held as text that the class never parses, so the format is whatever the caller passed.
     * Comparing two such values as strings orders them correctly only if both use the same
     * zero-padded, fixed-width layout.
     */
    private String createDate;
    private Object customLength;
    private String desc;
    private String deviceNo;
    private Object division;
    private Object driverLicenseUrl;
    private Object drivingLicenseUrl;
    private Object electLevel;
    /**
     * Unlike createDate and optTime, which are Strings, the time fields endTime, optStartTime,
     * optEndTime, ouploadTime, rewardTime, startTime and uploadTime are Object, so the stored
     * value may be text, a number or any other type the caller chose.
     */
    private Object endTime;
    private String faceUrl;
    private int finishNum;
    private String follower;
    /**
     * followerId and follower are set separately and nothing here keeps them consistent; changing
     * one leaves the other as it was.
     */
    private int followerId;
    private String gender;
    private int getNum;
    private int giftAmount;
    private Object height;
    /**
     * An int, so an instance whose id was never set reports 0, and callers can't tell that from an
     * id explicitly set to 0.
     */
    private int id;
    private String idCard;
    private String idCardReverse;
    private String idCardUrl;
    private int integral;
    /**
     * Flag-like fields use different types. isCompany, isRetrunVisit and isWorking are Strings
     * (null when unset), while isOld, isOpen, isRaward and isSend are ints (0 when unset), so
     * tests against them must match the type, for example equals on the Strings and == on the
     * ints.
     */
    private String isCompany;
    private int isOld;
    private int isOpen;
    private int isRaward;
    private String isRetrunVisit;
    private int isSend;
    private String isWorking;
    /**
     * lat and lng are Object while slat and slng further down are int, so coordinates in this
     * class may come back with different types depending on which pair is read.
     */
    private Object lat;
    private String legalPerson;
    private Object length;
    private String level;
    private Object levelId;
    private Object licenseType;
    private Object lng;
    private Object location;
    private String name;
    private String nativeAddress;
    private String nativePlace;
    /**
     * olat and olng are Object too and have no link to lat, lng, slat or slng; setting one pair
     * never updates another.
     */
    private Object olat;
    private Object olng;
    private Object optEndTime;
    private Object optStartTime;
    private String optTime;
    private String optUser;
    private Object ouploadTime;
    private Object overLength;
    private Object ownerOrderId;
    private Object ownerUserField;
    private String password;
    private Object presentIncome;
    private String province;
    private Object remarks;
    private Object rewardTime;
    private int rewrdAmount;
    private int sendNum;
    private String shareCode;
    /**
     * An int, so only whole numbers fit. A fractional value such as 31.72 has to be cast before
     * setSlat accepts it, and (int) 31.72 stores 31, dropping the fraction.
     */
    private int slat;
    private int slng;
    private Object startLength;
    private Object startPrice;
    private Object startTime;
    private String status;
    private String storeFrontUrl;
    private Object taskRewardType;
    private String taxLicense;
    private String tel;
    private String type;
    private Object uploadTime;
    private String useStatus;
    private int userClass;
    /**
     * userField is an int while ownerUserField above is an Object, so the Object side needs a type
     * check and cast before its value can be compared with this int.
     */
    private int userField;
    private Object userLocation;
    /**
     * vstatus is Object while status and useStatus are Strings; the three are stored independently
     * and nothing here derives one from another.
     */
    private Object vstatus;
    /**
     * Like height and length, width is an Object, so its value may be a number or text, and code
     * reading it must check the type.
     */
    private Object width;

    /**
     * Returns the stored String, or null if setAccount was never called.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Assigns without any check, so negative values are kept as given.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Returns the stored int. Because the field is an int it has no fractional part, so a value
     * set as (int) 4.6 comes back as 4.
     */
    public int getAvgPoint() {
        return avgPoint;
    }

    public void setAvgPoint(int avgPoint) {
        this.avgPoint = avgPoint;
    }

    public Object getBdChannelId() {
        return bdChannelId;
    }

    public void setBdChannelId(Object bdChannelId) {
        this.bdChannelId = bdChannelId;
    }

    public Object getBdType() {
        return bdType;
    }

    public void setBdType(Object bdType) {
        this.bdType = bdType;
    }

    public Object getBdUserId() {
        return bdUserId;
    }

    public void setBdUserId(Object bdUserId) {
        this.bdUserId = bdUserId;
    }

    public String getBusinessCardUrl() {
        return businessCardUrl;
    }

    public void setBusinessCardUrl(String businessCardUrl) {
        this.businessCardUrl = businessCardUrl;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getBusinessLicenseUrl() {
        return businessLicenseUrl;
    }

    public void setBusinessLicenseUrl(String businessLicenseUrl) {
        this.businessLicenseUrl = businessLicenseUrl;
    }

    public int getCancelNum() {
        return cancelNum;
    }

    public void setCancelNum(int cancelNum) {
        this.cancelNum = cancelNum;
    }

    /**
     * Returns the stored reference itself rather than a copy, so if the object placed here is
     * mutable, changes made through the returned value are seen by later calls.
     */
    public Object getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(Object carInfo) {
        this.carInfo = carInfo;
    }

    public Object getCarName() {
        return carName;
    }

    public void setCarName(Object carName) {
        this.carName = carName;
    }

    public Object getCarNum() {
        return carNum;
    }

    public void setCarNum(Object carNum) {
        this.carNum = carNum;
    }

    public Object getCarPhotoUrl() {
        return carPhotoUrl;
    }

    public void setCarPhotoUrl(Object carPhotoUrl) {
        this.carPhotoUrl = carPhotoUrl;
    }

    public Object getCarType() {
        return carType;
    }

    public void setCarType(Object carType) {
        this.carType = carType;
    }

    public Object getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(Object carTypeId) {
        this.carTypeId = carTypeId;
    }

    public Object getCarload() {
        return carload;
    }

    public void setCarload(Object carload) {
        this.carload = carload;
    }

    public Object getCategory() {
        return category;
    }

    public void setCategory(Object category) {
        this.category = category;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCmpAddress() {
        return cmpAddress;
    }

    public void setCmpAddress(String cmpAddress) {
        this.cmpAddress = cmpAddress;
    }

    public String getCmpName() {
        return cmpName;
    }

    public void setCmpName(String cmpName) {
        this.cmpName = cmpName;
    }

    public Object getCommissionType() {
        return commissionType;
    }

    public void setCommissionType(Object commissionType) {
        this.commissionType = commissionType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Object getCustomLength() {
        return customLength;
    }

    public void setCustomLength(Object customLength) {
        this.customLength = customLength;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public Object getDivision() {
        return division;
    }

    public void setDivision(Object division) {
        this.division = division;
    }

    public Object getDriverLicenseUrl() {
        return driverLicenseUrl;
    }

    public void setDriverLicenseUrl(Object driverLicenseUrl) {
        this.driverLicenseUrl = driverLicenseUrl;
    }

    public Object getDrivingLicenseUrl() {
        return drivingLicenseUrl;
    }

    public void setDrivingLicenseUrl(Object drivingLicenseUrl) {
        this.drivingLicenseUrl = drivingLicenseUrl;
    }

    public Object getElectLevel() {
        return electLevel;
    }

    public void setElectLevel(Object electLevel) {
        this.electLevel = electLevel;
    }

    public Object getEndTime() {
        return endTime;
    }

    public void setEndTime(Object endTime) {
        this.endTime = endTime;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public String getFollower() {
        return follower;
    }

    public void setFollower(String follower) {
        this.follower = follower;
    }

    public int getFollowerId() {
        return followerId;
    }

    public void setFollowerId(int followerId) {
        this.followerId = followerId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getGetNum() {
        return getNum;
    }

    public void setGetNum(int getNum) {
        this.getNum = getNum;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(int giftAmount) {
        this.giftAmount = giftAmount;
    }

    public Object getHeight() {
        return height;
    }

    public void setHeight(Object height) {
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCardReverse() {
        return idCardReverse;
    }

    public void setIdCardReverse(String idCardReverse) {
        this.idCardReverse = idCardReverse;
    }

    public String getIdCardUrl() {
        return idCardUrl;
    }

    public void setIdCardUrl(String idCardUrl) {
        this.idCardUrl = idCardUrl;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(String isCompany) {
        this.isCompany = isCompany;
    }

    /**
     * Because the getter starts with get rather than is, JavaBeans introspection names this
     * property isOld, not old. The same holds for getIsOpen, getIsRaward, getIsSend and the String
     * flags, so a mapper that follows JavaBeans naming looks for keys that keep the is prefix.
     */
    public int getIsOld() {
        return isOld;
    }

    public void setIsOld(int isOld) {
        this.isOld = isOld;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    /**
     * Method and property names keep the field's spelling exactly, so JavaBeans introspection
     * exposes the property as isRaward; renaming the field or method changes that property name.
     */
    public int getIsRaward() {
        return isRaward;
    }

    public void setIsRaward(int isRaward) {
        this.isRaward = isRaward;
    }

    public String getIsRetrunVisit() {
        return isRetrunVisit;
    }

    public void setIsRetrunVisit(String isRetrunVisit) {
        this.isRetrunVisit = isRetrunVisit;
    }

    public int getIsSend() {
        return isSend;
    }

    public void setIsSend(int isSend) {
        this.isSend = isSend;
    }

    public String getIsWorking() {
        return isWorking;
    }

    public void setIsWorking(String isWorking) {
        this.isWorking = isWorking;
    }

    /**
     * Returns whatever setLat stored, which may be any type or null. Reading it as a number needs
     * a type check, for example instanceof Number followed by doubleValue().
     */
    public Object getLat() {
        return lat;
    }

    public void setLat(Object lat) {
        this.lat = lat;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public Object getLength() {
        return length;
    }

    public void setLength(Object length) {
        this.length = length;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public Object getLevelId() {
        return levelId;
    }

    public void setLevelId(Object levelId) {
        this.levelId = levelId;
    }

    public Object getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(Object licenseType) {
        this.licenseType = licenseType;
    }

    public Object getLng() {
        return lng;
    }

    public void setLng(Object lng) {
        this.lng = lng;
    }

    public Object getLocation() {
        return location;
    }

    public void setLocation(Object location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNativeAddress() {
        return nativeAddress;
    }

    public void setNativeAddress(String nativeAddress) {
        this.nativeAddress = nativeAddress;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public Object getOlat() {
        return olat;
    }

    public void setOlat(Object olat) {
        this.olat = olat;
    }

    public Object getOlng() {
        return olng;
    }

    public void setOlng(Object olng) {
        this.olng = olng;
    }

    public Object getOptEndTime() {
        return optEndTime;
    }

    public void setOptEndTime(Object optEndTime) {
        this.optEndTime = optEndTime;
    }

    public Object getOptStartTime() {
        return optStartTime;
    }

    public void setOptStartTime(Object optStartTime) {
        this.optStartTime = optStartTime;
    }

    public String getOptTime() {
        return optTime;
    }

    public void setOptTime(String optTime) {
        this.optTime = optTime;
    }

    public String getOptUser() {
        return optUser;
    }

    public void setOptUser(String optUser) {
        this.optUser = optUser;
    }

    public Object getOuploadTime() {
        return ouploadTime;
    }

    public void setOuploadTime(Object ouploadTime) {
        this.ouploadTime = ouploadTime;
    }

    public Object getOverLength() {
        return overLength;
    }

    public void setOverLength(Object overLength) {
        this.overLength = overLength;
    }

    public Object getOwnerOrderId() {
        return ownerOrderId;
    }

    public void setOwnerOrderId(Object ownerOrderId) {
        this.ownerOrderId = ownerOrderId;
    }

    public Object getOwnerUserField() {
        return ownerUserField;
    }

    public void setOwnerUserField(Object ownerUserField) {
        this.ownerUserField = ownerUserField;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Object getPresentIncome() {
        return presentIncome;
    }

    public void setPresentIncome(Object presentIncome) {
        this.presentIncome = presentIncome;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public Object getRemarks() {
        return remarks;
    }

    public void setRemarks(Object remarks) {
        this.remarks = remarks;
    }

    public Object getRewardTime() {
        return rewardTime;
    }

    public void setRewardTime(Object rewardTime) {
        this.rewardTime = rewardTime;
    }

    /**
     * Exposes the property under the spelling rewrdAmount, matching the field; it is independent
     * of giftAmount and amount, and nothing here sums them.
     */
    public int getRewrdAmount() {
        return rewrdAmount;
    }

    public void setRewrdAmount(int rewrdAmount) {
        this.rewrdAmount = rewrdAmount;
    }

    public int getSendNum() {
        return sendNum;
    }

    public void setSendNum(int sendNum) {
        this.sendNum = sendNum;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public int getSlat() {
        return slat;
    }

    /**
     * Takes only an int, so passing a double requires an explicit cast. That cast truncates toward
     * zero, so -12.9 becomes -12.
     */
    public void setSlat(int slat) {
        this.slat = slat;
    }

    public int getSlng() {
        return slng;
    }

    public void setSlng(int slng) {
        this.slng = slng;
    }

    public Object getStartLength() {
        return startLength;
    }

    public void setStartLength(Object startLength) {
        this.startLength = startLength;
    }

    public Object getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(Object startPrice) {
        this.startPrice = startPrice;
    }

    public Object getStartTime() {
        return startTime;
    }

    public void setStartTime(Object startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStoreFrontUrl() {
        return storeFrontUrl;
    }

    public void setStoreFrontUrl(String storeFrontUrl) {
        this.storeFrontUrl = storeFrontUrl;
    }

    public Object getTaskRewardType() {
        return taskRewardType;
    }

    public void setTaskRewardType(Object taskRewardType) {
        this.taskRewardType = taskRewardType;
    }

    public String getTaxLicense() {
        return taxLicense;
    }

    public void setTaxLicense(String taxLicense) {
        this.taxLicense = taxLicense;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(Object uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

    /**
     * Returns 0 when setUserClass was never called, as for every int field in this class.
     */
    public int getUserClass() {
        return userClass;
    }

    public void setUserClass(int userClass) {
        this.userClass = userClass;
    }

    public int getUserField() {
        return userField;
    }

    public void setUserField(int userField) {
        this.userField = userField;
    }

    public Object getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(Object userLocation) {
        this.userLocation = userLocation;
    }

    public Object getVstatus() {
        return vstatus;
    }

    public void setVstatus(Object vstatus) {
        this.vstatus = vstatus;
    }

    /**
     * Returns the stored reference unchanged, or null if setWidth was never called.
     */
    public Object getWidth() {
        return width;
    }

    public void setWidth(Object width) {
        this.width = width;
    }
}
