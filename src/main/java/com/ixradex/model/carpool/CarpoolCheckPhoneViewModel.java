/*
 * A public-field holder for a phone number's check flags and check counts.
 */
package com.ixradex.model.carpool;

public class CarpoolCheckPhoneViewModel {
    public String phone;
    public boolean isChecked;
    public boolean isOrder;
    public int checkedTimes;
    public int totalCheckTimes;
}
