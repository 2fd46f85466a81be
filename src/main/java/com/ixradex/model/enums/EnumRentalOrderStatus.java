package com.ixradex.model.enums;

public class EnumRentalOrderStatus extends BaseEnum {
    public static final String RenterRequest = "租用者申请";
    public static final String LessorRequest = "出租者邀请";
    public static final String WaitingForPayment = "待付款";
    public static final String PayComplete = "已付款";
    public static final String RenterTermination = "租用者终止";
    public static final String LessorTermination = "出租者终止";
    public static final String Complete = "已完成";
}
