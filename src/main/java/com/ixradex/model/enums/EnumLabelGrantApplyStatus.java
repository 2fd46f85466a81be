package com.ixradex.model.enums;

public class EnumLabelGrantApplyStatus extends BaseEnum {
    public static final String Appling = "申请中";
    public static final String Approval = "已通过";
    public static final String Refuse = "已拒绝";
}
