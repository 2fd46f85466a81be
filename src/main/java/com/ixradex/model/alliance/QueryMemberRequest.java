package com.ixradex.model.alliance;

import com.ixradex.model.base.GisPoint;

public class QueryMemberRequest {
    private String queryType;
    private GisPoint userLocation;
    private int storeAlliId;

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setUserLocation(GisPoint userLocation) {
        this.userLocation = userLocation;
    }

    public void setStoreAlliId(int storeAlliId) {
        this.storeAlliId = storeAlliId;
    }
}
