package com.ixradex.model.enums;

public class EnumMsgRoleType extends BaseEnum {
    public static final String Carowner = "车主";
    public static final String Store = "商家";
    public static final String AutoParts = "配件商";
    public static final String Expert = "专家";
}
