/*
 * Request naming the store coupon to draw and a listOn code; the constructor sets listOn to 0,
 * which is the value of ListOn.None.
 */
package com.ixradex.model.coupon;

public class DrawCouponRequest {
    private int couponStoreId;

    public DrawCouponRequest() {
        listOn=0;
    }

    public int getCouponStoreId() {
        return couponStoreId;
    }
    public void setCouponStoreId(int value) {

        this.couponStoreId = value;
    }

    private int listOn;

    public int getListOn() {
        return  listOn;
    }

    public void setListOn(int value) {
        this.listOn = value;
    }
}
