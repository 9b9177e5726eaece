// Stand-in for Baidu's com.baidu.mapapi.search.route.TransitRouteResult: a transit plan (never searched here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
