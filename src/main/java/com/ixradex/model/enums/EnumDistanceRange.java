package com.ixradex.model.enums;

public class EnumDistanceRange extends BaseEnum {
    public static final String FiveHundredMeters = "500米";
    public static final String OneThousandMeters = "1千米";
    public static final String TwoThousandMeters = "2千米";
    public static final String FiveThousandMeters = "5千米";
}
