/*
 * Two int codes for order view state: in progress is 1 and complete is 2.
 */
package com.ixradex.model.carpool;

public class CarpoolOrderViewStatus {
    public static int InProgress = 1;
    public static int Complete = 2;
}
