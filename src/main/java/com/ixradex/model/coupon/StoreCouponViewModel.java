/*
 * Describes one coupon placed in a store: its ids, the nested coupon definition and share info,
 * selection and acquisition flags, and a set of integer counters. Values only pass through the
 * accessors, and no method computes one count from another. storeId is held as a nullable Integer
 * but is reached through both an Integer and an int setter and through an int getter.
 */
package com.ixradex.model.coupon;

import com.ixradex.model.Share.ShareViewModel;

public class StoreCouponViewModel {

    private Integer acrStoreId;

    public boolean isCarWashCoupon() {
        return isCarWashCoupon;
    }

    public void setCarWashCoupon(boolean carWashCoupon) {
        isCarWashCoupon = carWashCoupon;
    }

    private boolean isCarWashCoupon;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    private boolean isCheck;

    /**
     * Both this overload and setStoreId(int) write the same field; the int version autoboxes its
     * argument.
     */
    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }

    private Integer storeId;

    public Integer getAcrStoreId() {
        return acrStoreId;
    }

    public void setAcrStoreId(Integer acrStoreId) {
        this.acrStoreId = acrStoreId;
    }

    public ShareViewModel getShareInfo() {
        return shareInfo;
    }
    public void setShareInfo(ShareViewModel shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Share data, null until setShareInfo is called.
     */
    private ShareViewModel shareInfo;
    public boolean isAcquired() {
        return acquired;
    }

    public void setAcquired(boolean acquired) {
        this.acquired = acquired;
    }

    /**
     * Public and also reachable through isAcquired and setAcquired; direct writes and setter calls
     * change the same flag.
     */
    public boolean acquired;
    public int getListCenterCount() {
        return listCenterCount;
    }

    public void setListCenterCount(int listCenterCount) {
        this.listCenterCount = listCenterCount;
    }

    public int getListStoreCount() {
        return listStoreCount;
    }

    public void setListStoreCount(int listStoreCount) {
        this.listStoreCount = listStoreCount;
    }

    public int getDescribeByCenterCount() {
        return describeByCenterCount;
    }

    public void setDescribeByCenterCount(int describeByCenterCount) {
        this.describeByCenterCount = describeByCenterCount;
    }

    public int getDescribeByStoreCount() {
        return describeByStoreCount;
    }

    public void setDescribeByStoreCount(int describeByStoreCount) {
        this.describeByStoreCount = describeByStoreCount;
    }

    /**
     * Counts are kept separately for center and store, with describeCount beside them; all start
     * at 0, and no method here relates them.
     */
    private int listCenterCount;
    private int listStoreCount;
    private int describeByCenterCount;
    private int describeByStoreCount;
    /**
     * Unboxes storeId to int, so storeId must be set before this is read.
     */
    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getCouponStoreId() {
        return couponStoreId;
    }
    public void setCouponStoreId(int value) {

        this.couponStoreId = value;
    }

    private int couponStoreId;

    public int getDescribeCount() {
        return describeCount;
    }

    public void setDescribeCount(int describeCount) {
        this.describeCount = describeCount;
    }

    public int describeCount;

    /**
     * 总计所投放的券数量
     */
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int value) {

        this.totalCount = value;
    }

    /**
     * 回收券数量
     */
    private int recyleCount;

    public int getRecyleCount() {
        return recyleCount;
    }

    public void setRecyleCount(int value) {

        this.recyleCount = value;
    }

    /**
     * 核销券数量
     */
    private int cosumedCount;

    public int getCosumedCount() {
        return cosumedCount;
    }

    public void setCosumedCount(int value) {

        this.cosumedCount = value;
    }

    /**
     * 可领取数量
     */
    private int redeemableCount;

    public int getRedeemableCount() {
        return redeemableCount;
    }

    public void setRedeemableCount(int value) {

        this.redeemableCount = value;
    }

    /**
     * 优惠券定义
     */
    private CouponDefineViewModel couponDefine;
    /**
     * Private with only a getter, so no method shown here changes it from 0.
     */
    private int currentAvailableCount;

    /**
     * Returns the nested definition as stored, null until setCouponDefine runs; its text-building
     * methods are reached through this object.
     */
    public CouponDefineViewModel getCouponDefine() {
        return couponDefine;
    }

    public void setCouponDefine(CouponDefineViewModel value) {

        this.couponDefine = value;
    }

    public int getCurrentAvailableCount() {
        return currentAvailableCount;
    }
}
