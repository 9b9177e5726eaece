// Stand-in for AMap's com.amap.api.maps.model.Marker: an icon at a point of the map.
package com.amap.api.maps.model;

public class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }
}
