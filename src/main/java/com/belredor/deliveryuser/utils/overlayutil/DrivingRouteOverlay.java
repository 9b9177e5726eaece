/*
 * Places icon markers for a route on an AMap. addToMap adds the start marker, then each through
 * point when node icons are on, then the end marker. Each call adds a fresh set of markers.
 */
package com.belredor.deliveryuser.utils.overlayutil;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.belredor.deliveryuser.R;

import java.util.List;

/**
 * 驾车路线覆盖物：在地图上标出路线的起点、途经点和终点。
 * 地图（替身）只有标记，没有折线和镜头：线宽、分色和缩放不适用
 */
public class DrivingRouteOverlay {
    private AMap aMap;
    private LatLonPoint start;
    private LatLonPoint end;
    private List<LatLonPoint> throughPoints;
    /**
     * addToMap reads this, so setNodeIconVisibility must be called before it to have any effect.
     */
    private boolean nodeIconVisible = true;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.start = start;
        this.end = end;
        this.throughPoints = throughPoints;
    }

    /**
     * 是否标出途经点
     */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorful) {
    }

    public void setRouteWidth(float width) {
    }

    /**
     * 新建的覆盖物尚未加上任何标记
     */
    public void removeFromMap() {
    }

    public void addToMap() {
        addMarker(start, R.drawable.route_start_icon);
        // A null list of through points draws only the start and end markers.
        if (nodeIconVisible && throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                addMarker(point, R.drawable.map_pass_icon);
            }
        }
        addMarker(end, R.drawable.imag_lca_end_icon);
    }

    public void zoomToSpan() {
    }

    private void addMarker(LatLonPoint point, int icon) {
        // Route points from the search service are converted to map LatLng values. start and end
        // must not be null.
        aMap.addMarker(new MarkerOptions().position(new LatLng(point.getLatitude(), point.getLongitude()))
                .icon(BitmapDescriptorFactory.fromResource(icon)));
    }
}
