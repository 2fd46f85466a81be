package com.ixradex.model.chargingrule;

public class RouteMatrixResponse {
    private Double spendPrice;
    private double distance;
    private double taxiPrice;

    public Double getSpendPrice() {
        return spendPrice;
    }

    public double getDistance() {
        return distance;
    }

    public double getTaxiPrice() {
        return taxiPrice;
    }
}
