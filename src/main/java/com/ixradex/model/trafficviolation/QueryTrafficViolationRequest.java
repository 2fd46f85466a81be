package com.ixradex.model.trafficviolation;

public class QueryTrafficViolationRequest {
    private int userId;
    private String cityCode;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
