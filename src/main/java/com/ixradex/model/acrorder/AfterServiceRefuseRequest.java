package com.ixradex.model.acrorder;

public class AfterServiceRefuseRequest {
    private int acrOrderId;
    private String reason;

    public void setAcrOrderId(int acrOrderId) {
        this.acrOrderId = acrOrderId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
