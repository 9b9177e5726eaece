// Stand-in for Baidu's com.baidu.mapapi.search.route.RoutePlanSearch: plans a drive as straight legs between its points.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import geo.Gazetteer;

/**
 * The planned length is the sum of the great-circle distances start, stops, end; the result is posted
 * to the listener. No road network is available here, so the policy does not change the answer.
 */
public class RoutePlanSearch {

    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        if (option.from != null && option.to != null) {
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(option.from.location);
            for (PlanNode node : option.passBy == null ? Collections.<PlanNode>emptyList() : option.passBy) {
                points.add(node.location);
            }
            points.add(option.to.location);
            double metres = 0;
            for (int i = 1; i < points.size(); i++) {
                metres += Gazetteer.distance(points.get(i - 1).latitude, points.get(i - 1).longitude,
                        points.get(i).latitude, points.get(i).longitude);
            }
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.routeLines = Collections.singletonList(new DrivingRouteLine((int) Math.round(metres)));
        }
        final OnGetRoutePlanResultListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
