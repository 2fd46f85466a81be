package com.ixradex.model.drivingorder;

public class QueryDesignatedDrivingOrderRequest {
    private boolean isServiceProvider;
    private String orderStatus;

    public void setIsServiceProvider(boolean isServiceProvider) {
        this.isServiceProvider = isServiceProvider;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
