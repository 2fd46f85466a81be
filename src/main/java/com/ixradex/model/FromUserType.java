/*
 * Int codes for a user's role, with 0 as the unknown value.
 */
package com.ixradex.model;

public class FromUserType {
    public final static int Unknonw = 0;
    //顾问
    public final static int Consultant = 1;
    //客户
    public final static int Customer = 2;


}
