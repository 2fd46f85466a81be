/*
 * Holds three counters, for customers, honoured customers and wash coupons, as primitive ints that
 * read 0 until set. The accessors are pass-throughs, and no total is derived from them.
 */
package com.ixradex.model.storecustomer;

public class StoreCustomerCountViewModel {

    private int honouredCount;
    private int washCouponCount;
    private int customerCount;

    public int getCustomerCount() {
        return this.customerCount;
    }

    public void setCustomerCount(int value) {
        this.customerCount = value;
    }

    public int getHonouredCount() {
        return this.honouredCount;
    }

    public void setHonouredCount(int value) {
        this.honouredCount = value;
    }

    public int getWashCouponCount() {
        return this.washCouponCount;
    }

    public void setWashCouponCount(int value) {
        this.washCouponCount = value;
    }
}
