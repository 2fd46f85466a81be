/*
 * Holds the filter values for a store coupon list request: store and acrStoreId ids, a time
 * window, a sort type and several only* flags. The primitive flags default to false. The two
 * wrapper flags, isCarWashCoupon and isInsuranceCoupon, start as null.
 */
package com.ixradex.model.coupon;

import java.sql.Timestamp;

public class StoreCouponListRequest {
    private Integer acrStoreId;

    public Boolean getCarWashCoupon() {
        return isCarWashCoupon;
    }

    public void setCarWashCoupon(Boolean carWashCoupon) {
        isCarWashCoupon = carWashCoupon;
    }

    /**
     * A Boolean, so it stays null until it is set, and the getter returns it without conversion.
     */
    private Boolean isCarWashCoupon;
    public boolean isInsuranceCoupon() {
        return isInsuranceCoupon;
    }

    /**
     * The primitive parameter is autoboxed, so a value stored through this setter is never null.
     */
    public void setInsuranceCoupon(boolean insuranceCoupon) {
        isInsuranceCoupon = insuranceCoupon;
    }

    public Boolean isInsuranceCoupon;

    private Integer storeId;

    public Integer getStoreId() {
        return storeId;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    public boolean getOnlyIssueByMe() {
        return onlyIssueByMe;
    }

    public void setOnlyIssueByMe(boolean value) {

        this.onlyIssueByMe = value;
    }

    private boolean onlyIssueByMe;

    public Integer getAcrStoreId() {
        return acrStoreId;
    }

    public void setAcrStoreId(Integer acrStoreId) {
        this.acrStoreId = acrStoreId;
    }

    public boolean getOnlyPushable() {
        return onlyPushable;
    }

    public void setOnlyPushable(boolean value) {

        this.onlyPushable = value;
    }

    // 是否可推送
    private boolean onlyPushable;

    public boolean getOnlyRedeemable() {
        return onlyRedeemable;
    }

    public void setOnlyRedeemable(boolean value) {

        this.onlyRedeemable = value;
    }

    private boolean onlyRedeemable;

    public boolean getOnlyDrawable() {
        return onlyDrawable;
    }

    public void setOnlyDrawable(boolean value) {

        this.onlyDrawable = value;
    }

    private boolean onlyDrawable;

    /**
     * Start and end bound the time window; both are nullable Timestamps passed on as given.
     */
    public Timestamp getStart() {
        return start;
    }

    public void setStart(Timestamp value) {
        this.start = value;
    }

    private Timestamp start;

    public Timestamp getEnd() {
        return end;
    }

    public void setEnd(Timestamp value) {
        this.end = value;
    }

    private Timestamp end;

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String value) {
        this.sortType = value;
    }

    /**
     * Free-form text; no sort values are defined here.
     */
    private String sortType;
    /**
     * Two drawable filters alongside onlyDrawable; each is an independent flag, and nothing here
     * keeps them mutually exclusive.
     */
    private boolean onlyStoreDrawable;
    private boolean onlyCenterDrawable;

    public boolean isOnlyStoreDrawable() {
        return onlyStoreDrawable;
    }

    public void setOnlyStoreDrawable(boolean onlyStoreDrawable) {
        this.onlyStoreDrawable = onlyStoreDrawable;
    }

    public boolean isOnlyCenterDrawable() {
        return onlyCenterDrawable;
    }

    public void setOnlyCenterDrawable(boolean onlyCenterDrawable) {
        this.onlyCenterDrawable = onlyCenterDrawable;
    }


}
