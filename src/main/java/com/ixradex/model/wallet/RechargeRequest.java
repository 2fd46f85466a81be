package com.ixradex.model.wallet;

public class RechargeRequest {
    private double amount;
    private int userId;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
