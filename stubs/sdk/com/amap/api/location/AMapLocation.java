// Stand-in for AMap's com.amap.api.location.AMapLocation: a location fix with its address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private String province;
    private String city;
    private String district;
    private String address;
    private String poiName;

    public AMapLocation(Location location) {
        super(location);
    }

    /** 0: a successful fix. The stand-in client delivers only successful fixes. */
    public int getErrorCode() {
        return 0;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    /** Sets the address parts: province, city, district, the address line and the place's name. */
    public void setAddress(String province, String city, String district, String address, String poiName) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.poiName = poiName;
    }

    @Override
    public String toString() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#province=" + province + "#city=" + city
                + "#district=" + district + "#address=" + address + "#poiName=" + poiName;
    }
}
