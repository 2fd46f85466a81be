package com.ixradex.model.enums;

public class EnumRentalOrderType extends BaseEnum {
    public static final String Pending = "进行中";
    public static final String Complete = "已完成";
}
