package com.ixradex.model.dial;

/**
 * A recharge offer: so many months of calls at a discount, for a price in yuan.
 */
public class RechargeDiscountViewModel {
    private int monthCount;
    private double discount;
    private int price;

    public RechargeDiscountViewModel(int monthCount, double discount, int price) {
        this.monthCount = monthCount;
        this.discount = discount;
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public int getMonthCount() {
        return monthCount;
    }
}
