package com.ixradex.model.acrorder;

import java.util.Map;

public class GetFreightRequest {
    private Map<Integer,Map<Integer,Integer>> products;
    private String provinceName;

    public void setProducts(Map<Integer,Map<Integer,Integer>> products) {
        this.products = products;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
