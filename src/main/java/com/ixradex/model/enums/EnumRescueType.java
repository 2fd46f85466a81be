/*
 * Final labels for roadside rescue services, such as on-the-spot repair, towing, jump-starting a
 * battery and fuel delivery.
 */
package com.ixradex.model.enums;

public class EnumRescueType extends BaseEnum {
    public final static String RoadsideRepair="路边修车";
    public final static String AddingAntifreezeFluid="加防冻液";
    public final static String BatteryLift="电瓶搭电";
    public final static String EmergencyTowing="紧急拖车";
    public final static String FuelDelivery="派送燃料";
    public final static String IreReplacement="更换轮胎";
}
