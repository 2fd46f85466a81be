/*
 * Holds three delivery-method display strings as static fields, with no behavior.
 */
package com.ixradex.model.insurance;

public class EnumTaDeliveryType {
    public static String FirstDeliver = "一次配送";
    public static String SecondDeliver = "二次配送";
    public static String PickYourself = "店铺自取";
}
