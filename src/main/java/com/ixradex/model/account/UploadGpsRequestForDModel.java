package com.ixradex.model.account;

public class UploadGpsRequestForDModel {
    private int dataTypistId;
    private double latitude;
    private double longitude;

    public void setDataTypistId(int dataTypistId) {
        this.dataTypistId = dataTypistId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
