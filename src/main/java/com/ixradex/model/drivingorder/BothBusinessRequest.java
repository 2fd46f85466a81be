package com.ixradex.model.drivingorder;

public class BothBusinessRequest {
    private boolean isServiceProvider;
    private Integer userId;

    public void setIsServiceProvider(boolean isServiceProvider) {
        this.isServiceProvider = isServiceProvider;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
