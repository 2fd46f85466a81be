/* Stand-in for the Baidu search SDK's PoiDetailResult (a listener parameter type; the app never asks for this search). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
    private PoiDetailResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
