package com.ixradex.model.order;

/**
 * Cancels or rejects an order; businessType is an EnumOrderBusinessType value.
 */
public class ProcessOrderRequest {
    private int orderId;
    private int businessType;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }
}
