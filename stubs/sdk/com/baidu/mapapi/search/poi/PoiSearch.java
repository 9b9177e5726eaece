// Stand-in for Baidu's com.baidu.mapapi.search.poi.PoiSearch: finds places with Android's platform Geocoder.
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlatformGeocoder;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        String city = option.city == null ? "" : option.city;
        post(PlatformGeocoder.find(city + option.keyword, 10, null), option.keyword, city);
        return true;
    }

    /** Places named like the keyword within the radius (metres) of the point; pages count from 0. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        double[] box = null;
        if (option.location != null) {
            double dLat = option.radius / 111320.0;
            double dLng = dLat / Math.max(Math.cos(Math.toRadians(option.location.latitude)), 0.01);
            box = new double[]{option.location.latitude - dLat, option.location.longitude - dLng,
                    option.location.latitude + dLat, option.location.longitude + dLng};
        }
        int from = option.pageNum * option.pageCapacity;
        List<Address> found = PlatformGeocoder.find(option.keyword, from + option.pageCapacity, box);
        post(found.subList(Math.min(from, found.size()), found.size()), option.keyword, null);
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private void post(List<Address> found, String keyword, String city) {
        final PoiResult result = new PoiResult();
        if (!found.isEmpty()) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.allPoi = new ArrayList<PoiInfo>();
            for (Address address : found) {
                result.allPoi.add(PoiInfo.of(address, keyword, city));
            }
        }
        final OnGetPoiSearchResultListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onGetPoiResult(result);
                }
            }
        });
    }
}
