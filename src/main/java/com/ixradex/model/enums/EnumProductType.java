package com.ixradex.model.enums;

public class EnumProductType extends BaseEnum {
    public static final String RealGoods = "实物商品";
    public static final String StandardService = "标准化服务";
    public static final String CustomizeService = "非标准化服务";
    public static final String Package = "套餐";
}
