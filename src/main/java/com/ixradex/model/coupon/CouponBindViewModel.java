/*
 * Carries one coupon binding as three integer ids and a count, each exposed both as a public field
 * and through a getter and setter pair; every value is a primitive int, so an unset one reads as
 * 0.
 */
package com.ixradex.model.coupon;

public class CouponBindViewModel {
    public int couponBindId;
    public int relationId;
    public int couponStoreId;
    public int count;


    public int getCouponBindId() {
        return couponBindId;
    }

    public void setCouponBindId(int couponBindId) {
        this.couponBindId = couponBindId;
    }

    public int getRelationId() {
        return relationId;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    public int getCouponStoreId() {
        return couponStoreId;
    }

    public void setCouponStoreId(int couponStoreId) {
        this.couponStoreId = couponStoreId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }



}
