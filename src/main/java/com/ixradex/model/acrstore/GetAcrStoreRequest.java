package com.ixradex.model.acrstore;

public class GetAcrStoreRequest {
    private int acrStoreId;

    public void setAcrStoreId(int acrStoreId) {
        this.acrStoreId = acrStoreId;
    }
}
