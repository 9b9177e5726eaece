// Stand-in for Baidu's com.baidu.mapapi.search.poi.PoiSearch: finds places in the stand-ins' table of places.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

import geo.Gazetteer;

/**
 * Matches come from a local place table at once, not from Baidu's online service; only delivery
 * waits for the main thread.
 */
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
        post(Gazetteer.search(option.keyword, option.city));
        return true;
    }

    /** Places matching the keyword within the radius (metres) of the point; pages count from 0. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        List<Gazetteer.Place> found = option.location == null ? Gazetteer.search(option.keyword, null)
                : Gazetteer.searchNearby(option.keyword, option.location.latitude, option.location.longitude, option.radius);
        int from = Math.min(option.pageNum * option.pageCapacity, found.size());
        post(found.subList(from, Math.min(from + option.pageCapacity, found.size())));
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private void post(List<Gazetteer.Place> found) {
        final PoiResult result = new PoiResult();
        if (!found.isEmpty()) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.allPoi = new ArrayList<PoiInfo>();
            for (Gazetteer.Place place : found) {
                result.allPoi.add(PoiInfo.of(place));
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
