package com.ixradex.model;

public class PhoneRechargeRecordViewModel {
    private int minutes;
    private String desc;
    private String rechargeTime;

    public int getMinutes() {
        return minutes;
    }

    public String getDesc() {
        return desc;
    }

    public String getRechargeTime() {
        return rechargeTime;
    }
}
