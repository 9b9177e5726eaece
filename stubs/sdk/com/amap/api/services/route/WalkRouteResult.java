// Stand-in for AMap's com.amap.api.services.route.WalkRouteResult: a route plan of a kind never searched here.
package com.amap.api.services.route;

public class WalkRouteResult {
}
