/*
 * Holds one market's id, name, address, area code, introduction, coordinates and photos, each
 * behind a plain getter and setter that does no checks.
 */
package com.ixradex.model.clientresource;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class MarketViewModel {

    private int acrMarketId;

    public int getAcrMarketId() {
        return acrMarketId;
    }

    public void setAcrMarketId(int acrMarketId) {
        this.acrMarketId = acrMarketId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /**
     * Latitude and longitude are boxed Doubles, so either can be null. Unboxing a null into a
     * double throws NullPointerException.
     */
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String address;

    /**
     * Returns the stored list itself rather than a copy, so edits made by callers change this
     * model.
     */
    public List<PicStorage> getPhoto() {
        return photo;
    }

    public void setPhoto(List<PicStorage> photo) {
        this.photo = photo;
    }

    private String areaCode;

    private String introduce;

    private Double latitude;

    private Double longitude;

    private String name;

    private List<PicStorage> photo;
}
