/*
 * Holds a car record as four strings: carId, chePai, isBandObd and deviceNo. isBandObd is a String
 * rather than a boolean, so callers compare its text, and every field is null until it is set.
 */
package com.ixradex.model;

public class CarInfo {

    private String carId;

    private String chePai;

    private String isBandObd;

    private String deviceNo;


    public CarInfo() {

    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getChePai() {
        return chePai;
    }

    public void setChePai(String chePai) {
        this.chePai = chePai;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getIsBandObd() {
        return isBandObd;
    }

    public void setIsBandObd(String isBandObd) {
        this.isBandObd = isBandObd;
    }

}
