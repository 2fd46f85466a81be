/*
 * A request holder carrying an area code and the last route id.
 */
package com.ixradex.model.carpool;

public class CarpoolMessageRequest {
    public String areaCode;
    public String lastRouteId;
}
