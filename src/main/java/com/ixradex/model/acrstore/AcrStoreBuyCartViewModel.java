package com.ixradex.model.acrstore;

import com.ixradex.model.acrorder.AcrBuyProductViewModel;

import java.util.List;

public class AcrStoreBuyCartViewModel {
    private int acrStoreId;
    private List<AcrBuyProductViewModel> products;
    private String name;
    private double allprice;
    private double sumFreight;

    public int getAcrStoreId() {
        return acrStoreId;
    }

    public void setAcrStoreId(int acrStoreId) {
        this.acrStoreId = acrStoreId;
    }

    public List<AcrBuyProductViewModel> getProducts() {
        return products;
    }

    public void setProducts(List<AcrBuyProductViewModel> products) {
        this.products = products;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAllprice(double allprice) {
        this.allprice = allprice;
    }

    public void setSumFreight(double sumFreight) {
        this.sumFreight = sumFreight;
    }

    public String getName() {
        return name;
    }

    public double getSumFreight() {
        return sumFreight;
    }
}
