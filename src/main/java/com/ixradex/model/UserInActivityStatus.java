/*
 * Int status codes numbered 1 to 4, so an int default of 0 matches none of them.
 */
package com.ixradex.model;

public class UserInActivityStatus {
    public static int None = 1;
    public static int Applying = 2;
    public static int BeMember = 3;
    public static int ApplyExpired = 4;
}
