package com.ixradex.model.alliance;

public class ApplyRequest {
    private int storeId;
    private int storeAlliId;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setStoreAlliId(int storeAlliId) {
        this.storeAlliId = storeAlliId;
    }
}
