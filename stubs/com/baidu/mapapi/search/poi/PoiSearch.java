/* Stand-in for the Baidu search SDK's PoiSearch: on the main thread, page 0 holds the configured place if it is in the city and its address contains the keyword, else RESULT_NOT_FOUND. */
package com.baidu.mapapi.search.poi;

import com.baidu.location.BDLocation;
import com.baidu.location.StandIn;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.core.StandInSearch;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption o) {
        BDLocation p = o.pageNum == 0 ? StandInSearch.find(o.city, o.keyword) : null;
        final PoiResult r = p == null ? new PoiResult(ERRORNO.RESULT_NOT_FOUND, null)
                : new PoiResult(ERRORNO.NO_ERROR, StandInSearch.one(StandInSearch.poi(p)));
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(r);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
