package com.ixradex.model.acrproduct;

public class QueryProductRequest {
    private Integer acrStoreId;

    public void setAcrStoreId(Integer acrStoreId) {
        this.acrStoreId = acrStoreId;
    }
}
