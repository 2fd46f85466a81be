package com.ixradex.model.expert;

public class UploadLocRequest {
    private Integer userId;
    private double lat;
    private double lng;

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
