/*
 * Carries the fields for submitting a carpool order: a route id, an optional quote price, a second
 * route id, a matching degree, an insurance flag, a route time and a seat count.
 */
package com.ixradex.model.carpool;

public class SubmitCarpoolOrderRequest {
    /**
     * A primitive, so it defaults to 0, while the boxed fields below stay null until they are set.
     */
    private int routeId;
    private Double quotePrice;
    private Integer routeIdSendRequest;

    public Double matchingDegree;
    public Boolean agreeInsurance;
    public String routeTime;
    private Integer siteCount;

    public Integer getSiteCount() {
        return siteCount;
    }

    public void setSiteCount(Integer siteCount) {
        this.siteCount = siteCount;
    }

    public Double getQuotePrice() {
        return quotePrice;
    }

    public void setQuotePrice(Double quotePrice) {
        this.quotePrice = quotePrice;
    }

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public Integer getRouteIdSendRequest() {
        return routeIdSendRequest;
    }

    public void setRouteIdSendRequest(Integer routeIdSendRequest) {
        this.routeIdSendRequest = routeIdSendRequest;
    }
}
