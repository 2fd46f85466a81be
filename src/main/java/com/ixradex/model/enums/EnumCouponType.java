package com.ixradex.model.enums;

public class EnumCouponType extends BaseEnum {
    public static final String Cash = "现金券";
    public static final String Discount = "折扣券";
}
