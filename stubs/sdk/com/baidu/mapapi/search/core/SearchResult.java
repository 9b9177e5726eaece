// Stand-in for Baidu's com.baidu.mapapi.search.core.SearchResult: the outcome code of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
