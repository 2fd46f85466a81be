package com.ixradex.model.account;

public class CarByVOSettingVO {
    private Integer intervalByMileage;
    private Integer intervalByTime;
    private Integer lastByMileage;
    private String lastByDate;
    private String lastBxDate;
    private Integer intervalBxTime;
    private Integer alarmBxPercentage;
    private Integer distanceMileage;
    private String carId;
    private String deviceNo;

    public Integer getIntervalByMileage() {
        return intervalByMileage;
    }

    public void setIntervalByMileage(Integer intervalByMileage) {
        this.intervalByMileage = intervalByMileage;
    }

    public Integer getIntervalByTime() {
        return intervalByTime;
    }

    public void setIntervalByTime(Integer intervalByTime) {
        this.intervalByTime = intervalByTime;
    }

    public Integer getLastByMileage() {
        return lastByMileage;
    }

    public void setLastByMileage(Integer lastByMileage) {
        this.lastByMileage = lastByMileage;
    }

    public String getLastByDate() {
        return lastByDate;
    }

    public void setLastByDate(String lastByDate) {
        this.lastByDate = lastByDate;
    }

    public String getLastBxDate() {
        return lastBxDate;
    }

    public void setLastBxDate(String lastBxDate) {
        this.lastBxDate = lastBxDate;
    }

    public Integer getIntervalBxTime() {
        return intervalBxTime;
    }

    public void setIntervalBxTime(Integer intervalBxTime) {
        this.intervalBxTime = intervalBxTime;
    }

    public Integer getAlarmBxPercentage() {
        return alarmBxPercentage;
    }

    public void setAlarmBxPercentage(Integer alarmBxPercentage) {
        this.alarmBxPercentage = alarmBxPercentage;
    }

    public Integer getDistanceMileage() {
        return distanceMileage;
    }

    public void setDistanceMileage(Integer distanceMileage) {
        this.distanceMileage = distanceMileage;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }
}
