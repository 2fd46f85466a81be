/*
 * Request holder with a user id, a store id and a complete-orders flag. storeId and
 * onlyCompleteOrder are public fields, so they can be assigned directly as well as through their
 * setters.
 */
package com.ixradex.model.insurance;

public class InsuranceQueryOrderRequest {
    private int userId;
    public int storeId;
    public boolean onlyCompleteOrder;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int value) {
        this.userId = value;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public boolean isOnlyCompleteOrder() {
        return onlyCompleteOrder;
    }

    public void setOnlyCompleteOrder(boolean onlyCompleteOrder) {
        this.onlyCompleteOrder = onlyCompleteOrder;
    }
}
