package com.ixradex.model.enums;

public class EnumOrderStatus extends BaseEnum {
    public static final String Waiting_Buyer_ToPay = "待付款";
    public static final String Buyer_Complete_Pay = "买家已付款";
    public static final String Seller_Complete_Order = "交易完成";
    public static final String Canceled_Order = "订单取消";
    public static final String Rejected_Order = "商家拒绝";
    public static final String PendingRefund = "退款申请";
    public static final String Refunded = "退款完成";
}
