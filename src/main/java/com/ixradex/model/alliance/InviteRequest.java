package com.ixradex.model.alliance;

public class InviteRequest {
    private int storeAlliId;
    private int[] storeIds;

    public void setStoreAlliId(int storeAlliId) {
        this.storeAlliId = storeAlliId;
    }

    public void setStoreIds(int[] storeIds) {
        this.storeIds = storeIds;
    }
}
