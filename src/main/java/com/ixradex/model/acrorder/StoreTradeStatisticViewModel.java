package com.ixradex.model.acrorder;

public class StoreTradeStatisticViewModel {
    private String name;
    private int tradeCount;
    private double tradeAmount;

    public String getName() {
        return name;
    }

    public int getTradeCount() {
        return tradeCount;
    }

    public double getTradeAmount() {
        return tradeAmount;
    }
}
