package com.ixradex.model.enums;

public class EnumOrderRepairType extends BaseEnum {
    public static final String Accessory = "配件";
    public static final String HourlyPay = "工时费";
    public static final String Other = "其他";
    public static final String Favourable = "优惠";
}
