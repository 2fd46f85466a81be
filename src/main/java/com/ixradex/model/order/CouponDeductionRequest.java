package com.ixradex.model.order;

public class CouponDeductionRequest {
    private int userId;

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
