package com.ixradex.model.rentalcar;

public class QueryPublishRequest {
    private int userId;
    private boolean serviceProvider;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setServiceProvider(boolean serviceProvider) {
        this.serviceProvider = serviceProvider;
    }
}
