/*
 * Carries the order id, the new amount and the route id for a price update.
 */
package com.ixradex.model.carpool;

public class UpdateCarpoolOrderPriceRequestViewModel {
    public int orderId;
    public Double amount;
    public Integer routeId;
}
