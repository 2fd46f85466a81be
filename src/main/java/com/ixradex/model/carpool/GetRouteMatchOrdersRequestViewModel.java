/*
 * Carries a route id and, through the two-argument constructor only, a route time; with one
 * argument routeTime stays null.
 */
package com.ixradex.model.carpool;

public class GetRouteMatchOrdersRequestViewModel {
    public int routeId;
    public String routeTime;

    public GetRouteMatchOrdersRequestViewModel(int routeId) {
        this.routeId = routeId;
    }
    public GetRouteMatchOrdersRequestViewModel(int routeId , String routeTime) {
        this.routeId = routeId;
        this.routeTime = routeTime;
    }
}
