package com.ixradex.model.store.viewmodel;

import com.ixradex.model.base.GisPoint;

public class QueryStoreForClaimRequest {
    private String keyword;
    private String areaCode;
    private GisPoint userLocation;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setUserLocation(GisPoint userLocation) {
        this.userLocation = userLocation;
    }
}
