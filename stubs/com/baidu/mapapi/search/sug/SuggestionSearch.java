/* Stand-in for the Baidu search SDK's SuggestionSearch: on the main thread, suggests the configured place if it is in the city and its address contains the keyword, else RESULT_NOT_FOUND. */
package com.baidu.mapapi.search.sug;

import com.baidu.location.BDLocation;
import com.baidu.location.StandIn;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.core.StandInSearch;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption o) {
        BDLocation p = StandInSearch.find(o.city, o.keyword);
        SuggestionResult r = new SuggestionResult(ERRORNO.RESULT_NOT_FOUND, null);
        if (p != null) {
            SuggestionResult.SuggestionInfo i = new SuggestionResult.SuggestionInfo();
            i.key = StandInSearch.poi(p).name;
            i.district = p.getDistrict();
            r = new SuggestionResult(ERRORNO.NO_ERROR, StandInSearch.one(i));
        }
        final SuggestionResult result = r;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
