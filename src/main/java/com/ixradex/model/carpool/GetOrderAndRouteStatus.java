/*
 * Carries one role flag, set through the constructor or the setter.
 */
package com.ixradex.model.carpool;

public class GetOrderAndRouteStatus {

    private Boolean asCarOwner;

    public GetOrderAndRouteStatus(boolean asCarOwner){
        this.asCarOwner = asCarOwner;
    }

    public GetOrderAndRouteStatus(){

    }

    /**
     * Unboxes the Boolean field, so call it only after a value was set.
     */
    public boolean isAsCarOwner() {
        return asCarOwner;
    }

    public void setAsCarOwner(boolean asCarOwner) {
        this.asCarOwner = asCarOwner;
    }
}
