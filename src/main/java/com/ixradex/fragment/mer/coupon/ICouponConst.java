package com.ixradex.fragment.mer.coupon;

/**
 * Marker shared by the coupon screens; each keeps its own keys.
 */
public interface ICouponConst {
}
