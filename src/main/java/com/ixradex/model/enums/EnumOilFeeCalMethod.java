package com.ixradex.model.enums;

public class EnumOilFeeCalMethod extends BaseEnum {
    public static final String Mileage = "按里程计算";
    public static final String SameVolume = "同油量返还";
}
