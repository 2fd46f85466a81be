package com.ixradex.model.account;

public class DLoginResponse {
    private int dataTypistId;
    private int gpsIntervalInMinute;
    private int distanceThreshold;

    public int getDataTypistId() {
        return dataTypistId;
    }

    public int getGpsIntervalInMinute() {
        return gpsIntervalInMinute;
    }

    public int getDistanceThreshold() {
        return distanceThreshold;
    }
}
