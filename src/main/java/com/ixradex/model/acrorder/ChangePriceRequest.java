package com.ixradex.model.acrorder;

public class ChangePriceRequest {
    private Double discountAmount;
    private String acrOrderNo;
    private Double expressAmount;

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setAcrOrderNo(String acrOrderNo) {
        this.acrOrderNo = acrOrderNo;
    }

    public void setExpressAmount(Double expressAmount) {
        this.expressAmount = expressAmount;
    }
}
