// Stand-in for Baidu's com.baidu.mapapi.search.core.PoiInfo: a place found by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import geo.Gazetteer;

public class PoiInfo {

    public String name;
    public String uid;
    public String address;
    public String city;
    public String phoneNum;
    public String postCode;
    public LatLng location;
    public boolean hasCaterDetails;

    public static PoiInfo of(Gazetteer.Place place) {
        PoiInfo poi = new PoiInfo();
        poi.name = place.name;
        poi.address = place.address;
        poi.city = place.city;
        poi.location = new LatLng(place.latitude, place.longitude);
        // Here uid hashes name and address; Baidu's service supplies its own place ids.
        poi.uid = String.valueOf(Math.abs((place.name + place.address).hashCode()));
        return poi;
    }
}
