package com.ixradex.model.enums;

public class EnumChargingRuleType extends BaseEnum {
    public static final String CarPool = "拼车";
    public static final String DesignatedDriving = "代驾";
    public static final String RentalCar = "租车";
}
