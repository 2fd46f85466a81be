package com.ixradex.model.product;

public class QueryStoreRealGoodsRequest {
    private int storeId;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
