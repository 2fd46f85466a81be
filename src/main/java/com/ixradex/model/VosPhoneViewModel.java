package com.ixradex.model;

public class VosPhoneViewModel {
    private String phoneNumber;
    private String ipAddress;
    private String password;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getPassword() {
        return password;
    }
}
