package com.ixradex.model.custom;

public class QueryInviteRecordRequest {
    private int storeId;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
