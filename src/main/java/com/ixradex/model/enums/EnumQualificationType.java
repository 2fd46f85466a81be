package com.ixradex.model.enums;

public class EnumQualificationType extends BaseEnum {
    public static final String CP_Provider = "拼车车主";
    public static final String RC_Provider = "租车提供者";
}
