/*
 * Carries the inputs of a match request: an optional route id, a boolean flag, a CarpoolMatchTime,
 * a start location and a destination area code.
 */
package com.ixradex.model.carpool;

import com.ixradex.model.base.GeoLocationViewModel;

public class MatchRequestViewModel {
    public Integer routeId;
    public boolean isSerachCarOwner;
    public CarpoolMatchTime matchTime;
    public GeoLocationViewModel from;
    public String toSltAreaCode;

    public MatchRequestViewModel(Integer routeId, boolean isSerachCarOwner, CarpoolMatchTime matchTime, GeoLocationViewModel from, String toSltAreaCode) {
        this.routeId = routeId;
        this.isSerachCarOwner = isSerachCarOwner;
        this.matchTime = matchTime;
        this.from = from;
        this.toSltAreaCode = toSltAreaCode;
    }

    /**
     * Leaves routeId, matchTime, from and toSltAreaCode null and the flag false.
     */
    public MatchRequestViewModel() {
    }

    /**
     * Sets only routeId; the rest keep their defaults.
     */
    public MatchRequestViewModel(Integer routeId) {
        this.routeId = routeId;
    }
}
