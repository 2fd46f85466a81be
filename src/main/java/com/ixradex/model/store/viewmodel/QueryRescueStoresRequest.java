/*
 * Request holder that carries the user's map position as a GisPoint and a rescue type string. Both
 * fields stay null until they are set and are returned exactly as stored.
 */
package com.ixradex.model.store.viewmodel;

import com.ixradex.model.base.GisPoint;

public class QueryRescueStoresRequest {

    private GisPoint userLocation;
    private String rescueType;

    public GisPoint getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(GisPoint value) {
        this.userLocation = value;
    }

    public String getRescueType() {
        return rescueType;
    }

    public void setRescueType(String rescueType) {
        this.rescueType = rescueType;
    }
}
