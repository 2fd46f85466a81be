package com.ixradex.model.drivingorder;

public class AddDesignatedDrivingOrderRequest {
    private DesignatedDrivingRouteViewModel requesterRoute;
    private boolean isServiceProviderRequest;
    private Integer routeId;
    private int requestUserId;
    private double quotePrice;
    private Double evaluateAmount;

    public void setRequesterRoute(DesignatedDrivingRouteViewModel requesterRoute) {
        this.requesterRoute = requesterRoute;
    }

    public void setIsServiceProviderRequest(boolean isServiceProviderRequest) {
        this.isServiceProviderRequest = isServiceProviderRequest;
    }

    public void setRouteId(Integer routeId) {
        this.routeId = routeId;
    }

    public void setRequestUserId(int requestUserId) {
        this.requestUserId = requestUserId;
    }

    public void setQuotePrice(double quotePrice) {
        this.quotePrice = quotePrice;
    }

    public void setEvaluateAmount(Double evaluateAmount) {
        this.evaluateAmount = evaluateAmount;
    }
}
