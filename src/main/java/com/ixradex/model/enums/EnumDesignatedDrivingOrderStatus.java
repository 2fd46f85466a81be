package com.ixradex.model.enums;

public class EnumDesignatedDrivingOrderStatus extends BaseEnum {
    public static final String Pending = "预约";
    public static final String Confirmed = "已确认";
    public static final String PayComplete = "已支付";
    public static final String SettleComfirming = "结算待确认";
    public static final String Completed = "已完成";
    public static final String Rejected = "对方拒绝";
    public static final String Canceled = "申请者自己取消";
    public static final String DDTermination = "司机终止";
    public static final String CarOwnerTermination = "车主终止";
}
