package com.ixradex.model.account.favorite;

import com.ixradex.model.base.GisPoint;

public class QueryFavoriteRequest {
    private int userId;
    private GisPoint userLocation;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserLocation(GisPoint userLocation) {
        this.userLocation = userLocation;
    }
}
