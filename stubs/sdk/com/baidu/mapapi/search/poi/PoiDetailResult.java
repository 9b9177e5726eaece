// Stand-in for Baidu's com.baidu.mapapi.search.poi.PoiDetailResult: details of one place (never searched here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
