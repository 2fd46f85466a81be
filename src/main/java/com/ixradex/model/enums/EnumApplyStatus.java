/*
 * Final labels for the three states of an application review: waiting, approved and refused.
 */
package com.ixradex.model.enums;

public class EnumApplyStatus extends  BaseEnum {
    public final static  String Appling="等待审核";
    public final static  String Approval="审核通过";
    public final static  String Refuse="拒绝";
}
