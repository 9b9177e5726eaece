// Stand-in for AMap's com.amap.api.maps.model.Marker: an icon at a point of the map.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {

    private final MarkerOptions options;
    private final List<Marker> map;

    /** A marker shown among the given markers of a map. */
    public Marker(MarkerOptions options, List<Marker> map) {
        this.options = options;
        this.map = map;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    /** Takes the marker off its map. */
    public void remove() {
        map.remove(this);
    }
}
