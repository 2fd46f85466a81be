package com.ixradex.model.expert;

public class QuitExpertRequest {
    private Integer storeId;
    private Integer userId;

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
