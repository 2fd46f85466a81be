package com.ixradex.model.account;

public class DevicestatusVO {
    private String obdifc;
    private double speed;
    private Integer ol;
    private String acc;
    private String createTime;
    private String time;
    private double lat;
    private double lon;
    private double mileage;
    private String carStatus;
    private int azimuth;
    private double obdmileage;
    private String stopTime;
    private String obdremaininggas;
    private String obdafr;
    private String obdbv;
    private String obdcta;
    private String obdengload;
    private String obdrpm;
    private String obdtemp;
    private String obdwatertemp;
    private String obdengruntime;

    public String getObdifc() {
        return obdifc;
    }

    public double getSpeed() {
        return speed;
    }

    public Integer getOl() {
        return ol;
    }

    public String getAcc() {
        return acc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTime() {
        return time;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getMileage() {
        return mileage;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public int getAzimuth() {
        return azimuth;
    }

    public double getObdmileage() {
        return obdmileage;
    }

    public String getStopTime() {
        return stopTime;
    }

    public String getObdremaininggas() {
        return obdremaininggas;
    }

    public String getObdafr() {
        return obdafr;
    }

    public String getObdbv() {
        return obdbv;
    }

    public String getObdcta() {
        return obdcta;
    }

    public String getObdengload() {
        return obdengload;
    }

    public String getObdrpm() {
        return obdrpm;
    }

    public String getObdtemp() {
        return obdtemp;
    }

    public String getObdwatertemp() {
        return obdwatertemp;
    }

    public String getObdengruntime() {
        return obdengruntime;
    }
}
