package com.ixradex.model.base;

import com.ixradex.util.CityHelper;

/**
 * A point sent to the server as {lng, lat}.
 */
public class GisPoint {
    private double lng;
    private double lat;

    public GisPoint(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    /**
     * The user's current point, as CityHelper gives it.
     */
    public static GisPoint ToGisPoint() {
        return CityHelper.getUserGisPoint();
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }
}
