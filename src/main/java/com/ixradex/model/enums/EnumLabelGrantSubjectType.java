package com.ixradex.model.enums;

public class EnumLabelGrantSubjectType extends BaseEnum {
    public static final String Store = "商家";
}
