package com.ixradex.model.acrorder;

public class QueryAcrOrderRequest {
    private int acrStoreId;
    private int storeId;
    private String keyword;

    public void setAcrStoreId(int acrStoreId) {
        this.acrStoreId = acrStoreId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
