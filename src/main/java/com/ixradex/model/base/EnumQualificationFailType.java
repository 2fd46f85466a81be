package com.ixradex.model.base;

import com.ixradex.model.enums.BaseEnum;

public class EnumQualificationFailType extends BaseEnum {
    public static final String Incomplete = "资料不完整";
}
