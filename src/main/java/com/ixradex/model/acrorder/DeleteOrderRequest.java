package com.ixradex.model.acrorder;

import java.util.List;

public class DeleteOrderRequest {
    private boolean isAcrStoreRequest;
    private int storeIdOrAcrStoreId;
    private List<String> acrOrderNoList;

    public void setIsAcrStoreRequest(boolean isAcrStoreRequest) {
        this.isAcrStoreRequest = isAcrStoreRequest;
    }

    public void setStoreIdOrAcrStoreId(int storeIdOrAcrStoreId) {
        this.storeIdOrAcrStoreId = storeIdOrAcrStoreId;
    }

    public void setAcrOrderNoList(List<String> acrOrderNoList) {
        this.acrOrderNoList = acrOrderNoList;
    }
}
