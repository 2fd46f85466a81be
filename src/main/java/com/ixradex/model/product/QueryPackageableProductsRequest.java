package com.ixradex.model.product;

public class QueryPackageableProductsRequest {
    private int storeId;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
