package com.ixradex.model.carpool;

public class SwitchRouteEnableRequest {
    private Integer routeId;
    private boolean enable;

    public void setRouteId(Integer routeId) {
        this.routeId = routeId;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
