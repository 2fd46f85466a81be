/* Stand-in for the Baidu search SDK's IndoorRouteResult (a listener parameter type; the app never asks for this search). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
    private IndoorRouteResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
