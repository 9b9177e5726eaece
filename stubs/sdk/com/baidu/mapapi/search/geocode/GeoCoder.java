// Stand-in for Baidu's com.baidu.mapapi.search.geocode.GeoCoder: geocodes addresses with Android's platform Geocoder.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlatformGeocoder;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The result (the first match of "city address", or RESULT_NOT_FOUND) is posted to the listener. */
    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        result.address = option.address;
        List<Address> found = PlatformGeocoder.find((option.city == null ? "" : option.city) + option.address, 1, null);
        if (option.address != null && !found.isEmpty()) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.location = new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
        }
        final OnGetGeoCoderResultListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
