/*
 * Holds one coupon template id as a primitive int, which defaults to 0 when never set.
 */
package com.ixradex.model.insurance;

public class InsuranceCouponViewModel {
    private int couponTemplateId;

    public int getCouponTemplateId() {
        return couponTemplateId;
    }

    public void setCouponTemplateId(int value) {
        this.couponTemplateId = value;
    }

}
