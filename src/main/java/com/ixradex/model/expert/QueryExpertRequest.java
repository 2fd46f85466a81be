package com.ixradex.model.expert;

import com.ixradex.model.base.GisPoint;

public class QueryExpertRequest {
    private GisPoint userLocation;
    private String keyword;
    private String areaCode;

    public void setUserLocation(GisPoint userLocation) {
        this.userLocation = userLocation;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
