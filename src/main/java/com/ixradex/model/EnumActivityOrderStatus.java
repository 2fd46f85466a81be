/*
 * Chinese display strings for activity order states, kept as public static fields of a BaseEnum
 * subclass.
 */
package com.ixradex.model;

import com.ixradex.model.enums.BaseEnum;

public class EnumActivityOrderStatus extends BaseEnum {
    public static String Unstart = "未开始";
    public static String Applying = "待审核";
    public static String Accepted = "已接受";
    public static String Expired = "订单超时";
}
