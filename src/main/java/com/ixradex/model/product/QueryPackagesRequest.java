package com.ixradex.model.product;

public class QueryPackagesRequest {
    private int storeId;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
