package com.ixradex.model.expert;

public class QueryStoreExpertRequest {
    private int storeId;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
