package com.ixradex.model.enums;

public class EnumTimeType extends BaseEnum {
    public static final String Any = "随时";
    public static final String Specified = "指定时间";
    public static final String Schedule = "按周期";
}
