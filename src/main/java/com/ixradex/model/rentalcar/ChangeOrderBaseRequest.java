package com.ixradex.model.rentalcar;

public class ChangeOrderBaseRequest {
    private int rentalCarOrderId;
    private boolean isServiceProviderRequest;

    public void setRentalCarOrderId(int rentalCarOrderId) {
        this.rentalCarOrderId = rentalCarOrderId;
    }

    public void setIsServiceProviderRequest(boolean isServiceProviderRequest) {
        this.isServiceProviderRequest = isServiceProviderRequest;
    }
}
