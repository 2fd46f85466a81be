/*
 * Constant Chinese display labels for optional activity fields, with no behavior.
 */
package com.ixradex.model;

public class EnumActivityOptionField {
    public final static String Phone = "手机号";
    public final static String EMail = "邮箱";
    public final static String IdNumber = "身份证";
    public final static String RealName = "真实姓名";
    public final static String Company = "公司";
}
