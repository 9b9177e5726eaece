// Stand-in for Baidu's com.baidu.mapapi.search.core.PoiInfo: a place found by a search.
package com.baidu.mapapi.search.core;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String uid;
    public String address;
    public String city;
    public String phoneNum;
    public String postCode;
    public LatLng location;
    public boolean hasCaterDetails;

    /** A place from the platform Geocoder; name falls back to the searched keyword. */
    public static PoiInfo of(Address a, String keyword, String city) {
        PoiInfo poi = new PoiInfo();
        poi.name = a.getFeatureName() != null ? a.getFeatureName() : keyword;
        poi.address = a.getAddressLine(0) != null ? a.getAddressLine(0) : poi.name;
        poi.city = a.getLocality() != null ? a.getLocality() : city;
        poi.phoneNum = a.getPhone();
        poi.postCode = a.getPostalCode();
        poi.location = new LatLng(a.getLatitude(), a.getLongitude());
        poi.uid = String.format(java.util.Locale.US, "%.6f,%.6f", a.getLatitude(), a.getLongitude());
        return poi;
    }
}
