// Stand-in for Baidu's com.baidu.mapapi.search.route.WalkingRouteResult: a walking plan (never searched here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class WalkingRouteResult extends SearchResult {
}
