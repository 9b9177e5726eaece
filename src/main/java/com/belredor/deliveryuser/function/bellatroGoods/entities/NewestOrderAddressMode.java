/*
 * LitePal-persisted copy of a shipping address. The constructor fills every field, including a
 * free-text customAddress next to the map address and name, and getters read them all back;
 * storage goes through DataSupport.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import org.litepal.crud.DataSupport;

/**
 * 最近一次下单的发货地址，下次下单时作为默认发货地址
 */
public class NewestOrderAddressMode extends DataSupport {
    private String address;
    private String city;
    private String addressName;
    /**
     * Compared with HistoryAddressMode, this class adds customAddress and has no type field.
     */
    private String customAddress;
    private double latitude;
    private double longitude;
    private String district;
    private String province;

    public NewestOrderAddressMode(String address, String city, String addressName, String customAddress,
                                  double latitude, double longitude, String district, String province) {
        this.address = address;
        this.city = city;
        this.addressName = addressName;
        this.customAddress = customAddress;
        this.latitude = latitude;
        this.longitude = longitude;
        this.district = district;
        this.province = province;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getCustomAddress() {
        return customAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince() {
        return province;
    }
}
