package com.ixradex.model.storecustomer;

public class DeleteStoreCustomerRequest {
    private int storeId;
    private int userId;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
