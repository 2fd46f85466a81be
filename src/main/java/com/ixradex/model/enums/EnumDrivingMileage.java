package com.ixradex.model.enums;

/**
 * Mileage ranges in thousands of km; the pickers add the unit "千公里".
 */
public class EnumDrivingMileage extends BaseEnum {
    public static final String Level1 = "0-10";
    public static final String Level2 = "10-30";
    public static final String Level3 = "30-50";
    public static final String Level4 = "50-100";
    public static final String Level5 = "100-200";
    public static final String Level6 = "200以上";
}
