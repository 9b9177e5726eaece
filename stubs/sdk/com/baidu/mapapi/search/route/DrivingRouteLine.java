// Stand-in for Baidu's com.baidu.mapapi.search.route.DrivingRouteLine: one planned drive.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {

    private final int distance;

    DrivingRouteLine(int distance) {
        this.distance = distance;
    }

    /** Length in metres. */
    public int getDistance() {
        return distance;
    }
}
