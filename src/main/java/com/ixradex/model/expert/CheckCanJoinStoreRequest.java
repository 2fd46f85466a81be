package com.ixradex.model.expert;

public class CheckCanJoinStoreRequest {
    private int storeId;
    private String phone;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
