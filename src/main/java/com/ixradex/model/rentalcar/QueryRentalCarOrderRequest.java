package com.ixradex.model.rentalcar;

public class QueryRentalCarOrderRequest {
    private boolean asServiceProvider;
    private String orderType;
    private int userId;

    public void setAsServiceProvider(boolean asServiceProvider) {
        this.asServiceProvider = asServiceProvider;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
