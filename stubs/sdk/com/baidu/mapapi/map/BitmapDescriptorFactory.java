// Stand-in for Baidu's com.baidu.mapapi.map.BitmapDescriptorFactory: marker images from resources.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
