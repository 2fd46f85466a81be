package com.ixradex.model.enums;

public class EnumAppealType extends BaseEnum {
    public static final String RentalCarServiceProviderSend = "租车订单提供者申诉";
    public static final String RentalCarConsumerSend = "租车订单租用者申诉";
}
