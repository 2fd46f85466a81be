package com.ixradex.model.LuckyMoney;

public class StatisticResponse {
    private double totalAmount;
    private int totalCount;

    public double getTotalAmount() {
        return totalAmount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
