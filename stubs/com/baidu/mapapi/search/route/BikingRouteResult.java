/* Stand-in for the Baidu search SDK's BikingRouteResult (a listener parameter type; the app never asks for this search). */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
    private BikingRouteResult() {
        super(ERRORNO.RESULT_NOT_FOUND);
    }
}
