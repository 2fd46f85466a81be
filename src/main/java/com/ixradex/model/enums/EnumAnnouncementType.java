package com.ixradex.model.enums;

public class EnumAnnouncementType extends BaseEnum {
    public static final String Store = "商家公告";
    public static final String AcrStore = "配件商公告";
}
