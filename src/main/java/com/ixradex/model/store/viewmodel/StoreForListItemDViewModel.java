/*
 * Store list item that also serves as map route data through IMapdataMode. The route's end point
 * and merchant name come from the store's own lat, lng and name, while the start point is the
 * viewer's position, supplied separately through setMyLocate. Most other fields are permission
 * flags and plain values with pass-through accessors. The start coordinates are primitive doubles,
 * so startLatitude and startLongitude report 0.0 until setMyLocate runs, which means it must be
 * called before the interface methods are read.
 */
package com.ixradex.model.store.viewmodel;

import net.draberex.components.mapview.IMapdataMode;

public class StoreForListItemDViewModel implements IMapdataMode {
    private boolean canEdit;
    private boolean canRequestDelete;
    private boolean canEditExpert;
    private boolean isPullProductCenter;
    private Integer dataTypistId;
    /**
     * Stored as the int it is given; nothing here computes it or converts its unit.
     */
    private int distance;
    private boolean isApprovl;
    private boolean isUserCreate;
    /**
     * The store's own position, which also becomes the route end point through endLatitude and
     * endLongitude.
     */
    private double lat;
    private double lng;
    private Integer mainStoreCategoryId;
    private String mainStoreCategoryName;
    private String name;
    private int storeId;
    /**
     * The viewer's position, kept apart from lat and lng; only setMyLocate writes it, and it stays
     * 0.0 until then.
     */
    private double startLatitude;
    private double startLongitude;

    public boolean isPullProductCenter() {
        return this.isPullProductCenter;
    }

    public void setPullProductCenter(boolean pullProductCenter) {
        this.isPullProductCenter = pullProductCenter;
    }

    public boolean getCanEditExpert() {
        return this.canEditExpert;
    }

    public void setCanEditExpert(boolean value) {
        this.canEditExpert = value;
    }

    public Integer getDataTypistId() {
        return this.dataTypistId;
    }

    public void setDataTypistId(Integer value) {
        this.dataTypistId = value;
    }

    public int getDistance() {
        return this.distance;
    }

    public void setDistance(int value) {
        this.distance = value;
    }

    public boolean getIsApprovl() {
        return this.isApprovl;
    }

    public void setIsApprovl(boolean value) {
        this.isApprovl = value;
    }

    public boolean getIsUserCreate() {
        return this.isUserCreate;
    }

    public void setIsUserCreate(boolean value) {
        this.isUserCreate = value;
    }

    public double getLat() {
        return this.lat;
    }

    public void setLat(double value) {
        this.lat = value;
    }

    public double getLng() {
        return this.lng;
    }

    public void setLng(double value) {
        this.lng = value;
    }

    public Integer getMainStoreCategoryId() {
        return this.mainStoreCategoryId;
    }

    public void setMainStoreCategoryId(Integer value) {
        this.mainStoreCategoryId = value;
    }

    public String getMainStoreCategoryName() {
        return this.mainStoreCategoryName;
    }

    public void setMainStoreCategoryName(String value) {
        this.mainStoreCategoryName = value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getStoreId() {
        return this.storeId;
    }

    public void setStoreId(int value) {
        this.storeId = value;
    }

    public boolean getCanRequestDelete() {
        return canRequestDelete;
    }

    public void setCanRequestDelete(boolean canRequestDelete) {
        this.canRequestDelete = canRequestDelete;
    }

    public boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    /**
     * Sets both start coordinates in one call, latitude first and then longitude; the values are
     * stored without any range check, so swapping the arguments silently moves the route start.
     */
    public void setMyLocate(double startLatitude, double startLongitude) {
        this.startLatitude = startLatitude;
        this.startLongitude = startLongitude;
    }

    @Override
    public double startLatitude() {
        return startLatitude;
    }

    @Override
    public double startLongitude() {
        return startLongitude;
    }

    /**
     * Delegates to getLat and getLng rather than reading the fields, so any change to those
     * getters also moves the route end.
     */
    @Override
    public double endLatitude() {
        return getLat();
    }

    @Override
    public double endLongitude() {
        return getLng();
    }

    /**
     * Always null, because this model has no address field; the end point is described only by its
     * coordinates and merchantName.
     */
    @Override
    public String endAddress() {
        return null;
    }

    /**
     * The merchant name is the store name, so it is null until setName has been called.
     */
    @Override
    public String merchantName() {
        return getName();
    }
}
