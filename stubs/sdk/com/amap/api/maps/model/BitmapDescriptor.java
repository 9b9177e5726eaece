// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptor: the image of a marker.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
