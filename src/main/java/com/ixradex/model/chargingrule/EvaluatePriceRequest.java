package com.ixradex.model.chargingrule;

import com.ixradex.model.base.GisPoint;

public class EvaluatePriceRequest {
    private String chargingRuleType;
    private Integer routeId;
    private String sltAreaName;
    private GisPoint from;
    private GisPoint to;
    private int personCount;
    private Integer carOwnerUserId;

    public void setChargingRuleType(String chargingRuleType) {
        this.chargingRuleType = chargingRuleType;
    }

    public Integer getRouteId() {
        return routeId;
    }

    public void setRouteId(Integer routeId) {
        this.routeId = routeId;
    }

    public void setSltAreaName(String sltAreaName) {
        this.sltAreaName = sltAreaName;
    }

    public GisPoint getFrom() {
        return from;
    }

    public void setFrom(GisPoint from) {
        this.from = from;
    }

    public GisPoint getTo() {
        return to;
    }

    public void setTo(GisPoint to) {
        this.to = to;
    }

    public void setPersonCount(int personCount) {
        this.personCount = personCount;
    }

    public void setCarOwnerUserId(Integer carOwnerUserId) {
        this.carOwnerUserId = carOwnerUserId;
    }
}
