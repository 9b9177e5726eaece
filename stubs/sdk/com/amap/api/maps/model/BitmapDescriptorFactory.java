// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptorFactory: marker images from resources.
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
