/*
 * Int codes for a talk type, with 0 as the unknown value.
 */
package com.ixradex.model;

public class TalkType {
    public final static int Unknonw = 0;
    //顾问
    public final static int Consultant = 1;
}
