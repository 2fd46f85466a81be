/*
 * Carries one GPS fix recorded for a data typist and adapts it to IMapdataMode as a route.
 * setMyLocate supplies the start point, and the record's own latitude and longitude are the end
 * point. Map code that reads startLatitude or startLongitude before setMyLocate is called gets
 * 0.0, the default of the primitive fields.
 */
package com.ixradex.model.datatypistgps;

import java.sql.Timestamp;

import net.draberex.components.mapview.IMapdataMode;

public class DataTypistGpsViewModel implements IMapdataMode {
    private int dataTypistGpsId;
    private int dataTypistId;
    private Double latitude;
    private Double longitude;
    private Timestamp createDate;

    public DataTypistGpsViewModel() {
    }

    public int getDataTypistGpsId() {
        return dataTypistGpsId;
    }

    public void setDataTypistGpsId(int value) {
        this.dataTypistGpsId = value;
    }

    public int getDataTypistId() {
        return dataTypistId;
    }

    public void setDataTypistId(int value) {
        this.dataTypistId = value;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double value) {
        this.latitude = value;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double value) {
        this.longitude = value;
    }

    public Timestamp getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Timestamp value) {
        this.createDate = value;
    }

    /**
     * The viewer's position is kept apart from the recorded fix and is set only by setMyLocate.
     */
    private double startLatitude;
    private double startLongitude;

    public void setMyLocate(double locate_lat, double locate_lng) {
        this.startLatitude = locate_lat;
        this.startLongitude = locate_lng;
    }

    @Override
    public double startLatitude() {
        return startLatitude;
    }

    @Override
    public double startLongitude() {
        return startLongitude;
    }

    @Override
    public double endLatitude() {
        // Unboxes the Double, so latitude must be set before a map asks for the end point;
        // endLongitude has the same need.
        return this.getLatitude();
    }

    @Override
    public double endLongitude() {
        return this.getLongitude();
    }

    @Override
    public String endAddress() {
        // Both text fields return an empty string rather than null, since this record carries no
        // address or merchant.
        return "";
    }

    @Override
    public String merchantName() {
        return "";
    }
}
