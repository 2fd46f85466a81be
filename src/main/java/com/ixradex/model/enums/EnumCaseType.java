package com.ixradex.model.enums;

public class EnumCaseType extends BaseEnum {
    public static final String Normal = "普通案例";
    public static final String System_L = "系统案例左";
    public static final String System_RT = "系统案例右上";
    public static final String System_RB = "系统案例右下";
}
