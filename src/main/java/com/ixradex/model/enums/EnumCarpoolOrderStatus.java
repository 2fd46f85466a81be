/*
 * Final string labels, one per carpool order state, running from booking through confirmation,
 * cancellation, expiry and either side ending the order, to settlement and its confirmation.
 */
package com.ixradex.model.enums;

/**
 * 拼车：订单状态
 */
public class EnumCarpoolOrderStatus extends BaseEnum {
    public  final static String Pending="预约";
    public  final static String Confirmed="已确认";
    public  final static String Rejected="对方拒绝";
    public  final static String Canceled="申请者自己取消";
    public  final static String Completed="已完成";
    public  final static String Expired="订单失效";
    public  final static String CarOwnerTermination="车主终止";
    public  final static String PassengerTermination="乘客终止";
    public  final static String PendingSettlement="待结算";
    public  final static String SettleComfirming="结算待确认";

}
