package com.ixradex.model.coupon;

import com.ixradex.model.base.GisPoint;

public class CouponListRequest {
    private int userId;
    private GisPoint userLocation;
    private String areaCode;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserLocation(GisPoint userLocation) {
        this.userLocation = userLocation;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
