// Stand-in for AMap's com.amap.api.maps.model.MarkerOptions: the description of a marker.
package com.amap.api.maps.model;

/**
 * Keeps only position and icon; AMap's has many more.
 */
public class MarkerOptions {

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
