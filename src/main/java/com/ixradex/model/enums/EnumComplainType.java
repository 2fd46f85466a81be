package com.ixradex.model.enums;

public class EnumComplainType extends BaseEnum {
    public static final String DesignatedDrivingServiceProviderOrderReceived = "代驾订单司机收到的投诉";
    public static final String DesignatedDrivingConsumerOrderReceived = "代驾订单车主收到的投诉";
    public static final String CarpoolServiceProviderOrderReceived = "拼车订单车主收到的投诉";
    public static final String CarpoolConsumerOrderReceived = "拼车订单乘客收到的投诉";
    public static final String RentalCarServiceProviderOrderReceived = "租车订单提供者收到的投诉";
    public static final String RentalCarConsumerOrderReceived = "租车订单租用者收到的投诉";
    public static final String AcrOrderAfterServiceAcrStoreReceived = "配件订单售后配件商收到的投诉";
}
