/*
 * Holds an appointment in public fields. getAppointmentTime turns a known time-of-day part of the
 * stored string into a morning or afternoon label.
 */
package com.ixradex.model.store;

import android.text.TextUtils;

import com.ixradex.model.account.UserViewModel;

public class AppointmentViewModel {

    public Integer id;
    public int userId;
    public UserViewModel user;
    public StoreViewModel store;
    public int storeId;
    public int productId;
    public int couponStoreId;
    public String couponName;
    public String appointmentTime;
    
    public String getAppointmentTime(){
    	
    	// Both null and empty input return an empty string.
    	if(TextUtils.isEmpty(appointmentTime))
    		return "";
    	
    	// The checks run in order, and only the first match is replaced. For example, a value
    	// containing 09:00:00 gets the morning label and is returned at once.
    	if(appointmentTime.contains("09:00:00")){
        	return appointmentTime.replace("09:00:00", "上午");
        }
        if(appointmentTime.contains("00:00:00")){
        	return appointmentTime.replace("00:00:00", "上午");
        }        
        // A value containing 15:00:00 gets the afternoon label. Any other time, for example
        // 10:30:00, is returned unchanged, because replace finds nothing to swap.
        return appointmentTime.replace("15:00:00", "下午");
    }
}
