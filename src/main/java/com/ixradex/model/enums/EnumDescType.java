package com.ixradex.model.enums;

public class EnumDescType extends BaseEnum {
    public static final String Text = "文字";
    public static final String Picture = "图片";
}
