// Stand-in for Baidu's com.baidu.mapapi.search.geocode.GeoCoder: geocodes addresses from the stand-ins' table of places.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

import geo.Gazetteer;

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

    /** The result (the first place of the city matching the address, or RESULT_NOT_FOUND) is posted to the listener. */
    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        result.address = option.address;
        List<Gazetteer.Place> found = Gazetteer.search(option.address, option.city);
        if (!found.isEmpty()) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.location = new LatLng(found.get(0).latitude, found.get(0).longitude);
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
