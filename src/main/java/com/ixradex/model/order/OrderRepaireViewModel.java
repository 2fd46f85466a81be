package com.ixradex.model.order;

public class OrderRepaireViewModel {
    private double price;
    private String type;
    private int count;
    private String name;

    public double getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }
}
