package com.ixradex.model.rentalcar;

public class GetRentalCarOrderRequest {
    private boolean isServiceProvider;
    private int orderId;

    public void setIsServiceProvider(boolean isServiceProvider) {
        this.isServiceProvider = isServiceProvider;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
