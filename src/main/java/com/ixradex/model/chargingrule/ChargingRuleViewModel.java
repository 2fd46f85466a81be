package com.ixradex.model.chargingrule;

public class ChargingRuleViewModel {
    private double amount;
    private Double unitDistance;
    private Double unitAmount;
    private String startTime;
    private String endTime;

    public double getAmount() {
        return amount;
    }

    public Double getUnitDistance() {
        return unitDistance;
    }

    public Double getUnitAmount() {
        return unitAmount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
