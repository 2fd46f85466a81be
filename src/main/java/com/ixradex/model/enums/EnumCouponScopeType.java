/*
 * Labels for the reach of a coupon; unlike the rest, CarCard is an instance field.
 */
package com.ixradex.model.enums;

public class EnumCouponScopeType extends  BaseEnum {
    public static String Store="本店";
    public static String Alliance="联盟";
    public static String Country ="全国";
    public static String Need2Specify="需指定";

    public String CarCard="车卡";
}
