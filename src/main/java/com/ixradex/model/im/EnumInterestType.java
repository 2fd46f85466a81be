/*
 * Three int codes for kinds of interest: group is 1, consultant is 2 and interest tag is 3.
 */
package com.ixradex.model.im;

public class EnumInterestType {
    public static final int Group = 1;                    //群
    public static final int Consultant = 2;               //专家
    public static final int Interest = 3;                 //兴趣标签
}
