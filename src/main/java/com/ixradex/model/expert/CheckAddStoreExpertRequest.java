package com.ixradex.model.expert;

public class CheckAddStoreExpertRequest {
    private Integer storeId;
    private String phone;

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
