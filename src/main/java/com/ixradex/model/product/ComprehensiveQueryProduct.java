package com.ixradex.model.product;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class ComprehensiveQueryProduct {
    private Integer productId;
    private List<PicStorage> productPics;
    private String name;
    private double price;
    private double marketPrice;
    private String salesVolume;
    private int inventory;

    public Integer getProductId() {
        return productId;
    }

    public List<PicStorage> getProductPics() {
        return productPics;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public String getSalesVolume() {
        return salesVolume;
    }

    public int getInventory() {
        return inventory;
    }
}
