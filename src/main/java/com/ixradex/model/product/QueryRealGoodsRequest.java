package com.ixradex.model.product;

public class QueryRealGoodsRequest {
    private int storeId;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
