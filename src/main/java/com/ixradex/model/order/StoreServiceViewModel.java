/*
 * Plain holder pairing one service's name with its price, both exposed as public fields with no
 * accessors.
 */
package com.ixradex.model.order;

public class StoreServiceViewModel {

    public String serviceName;

    public Double servicePrice;
}
