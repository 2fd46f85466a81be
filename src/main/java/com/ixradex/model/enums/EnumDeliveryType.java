package com.ixradex.model.enums;

public class EnumDeliveryType extends BaseEnum {
    public static final String Express = "快递";
    public static final String Self = "自提";
}
