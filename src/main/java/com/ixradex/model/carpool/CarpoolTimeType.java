/*
 * Integer codes for a route's time type, matched by the view models' time formatters.
 */
package com.ixradex.model.carpool;

public class CarpoolTimeType {
    //点
    public static final int Point = 0;
    //上午
    public static final int Morning = 1;
    //下午
    public static final int Afternoon = 2;
    //整天
    public static final int FullDay = 3;
}
