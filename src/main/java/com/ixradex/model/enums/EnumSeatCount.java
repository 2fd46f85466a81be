package com.ixradex.model.enums;

public class EnumSeatCount extends BaseEnum {
    public static final String Two = "2座";
    public static final String Four = "4座";
    public static final String Five = "5座";
    public static final String Six = "6座";
    public static final String Seven = "7座";
    public static final String GTSeven = "7座以上";
}
