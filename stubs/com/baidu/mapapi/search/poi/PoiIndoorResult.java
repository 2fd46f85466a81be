/* Stand-in for the Baidu search SDK's PoiIndoorResult (a listener parameter type; the app never asks for this search). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
    private PoiIndoorResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
