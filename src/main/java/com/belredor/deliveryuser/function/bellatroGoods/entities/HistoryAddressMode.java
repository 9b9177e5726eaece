/*
 * LitePal-persisted entry in the address search history. The constructor sets every field at once,
 * including the type that separates the kinds of address, and getters return every field except
 * type.
 */
package com.belredor.deliveryuser.function.bellatroGoods.entities;

import org.litepal.crud.DataSupport;

/**
 * 地址搜索的历史记录，type区分发货/收货
 */
public class HistoryAddressMode extends DataSupport {
    private String address;
    private String city;
    private String addressName;
    private double latitude;
    private double longitude;
    private String district;
    private String province;
    /**
     * type has no getter here, so it is reachable only as a stored column.
     */
    private int type;

    public HistoryAddressMode(String address, String city, String addressName, double latitude, double longitude,
                              String district, String province, int type) {
        this.address = address;
        this.city = city;
        this.addressName = addressName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.district = district;
        this.province = province;
        this.type = type;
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
