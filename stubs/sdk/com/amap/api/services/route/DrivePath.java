// Stand-in for AMap's com.amap.api.services.route.DrivePath: one planned drive.
package com.amap.api.services.route;

public class DrivePath {

    private final float distance;

    DrivePath(float distance) {
        this.distance = distance;
    }

    /** Length in metres. */
    public float getDistance() {
        return distance;
    }
}
