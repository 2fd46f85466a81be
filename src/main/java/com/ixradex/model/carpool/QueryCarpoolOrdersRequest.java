package com.ixradex.model.carpool;

/**
 * Queries the user's carpool orders, as car owner or passenger. status is either a
 * CarpoolOrderViewStatus code or an EnumCarpoolOrderStatus text, as the caller sets it.
 */
public class QueryCarpoolOrdersRequest {
    private Object status;
    private boolean asCarOwner;

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAsCarOwner(boolean asCarOwner) {
        this.asCarOwner = asCarOwner;
    }
}
