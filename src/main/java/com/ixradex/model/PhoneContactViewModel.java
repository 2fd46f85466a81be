package com.ixradex.model;

public class PhoneContactViewModel {
    private String phone;
    private String userName;
    private boolean isFriend;
    private boolean isUser;
    private int userId;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isIsFriend() {
        return isFriend;
    }

    public boolean isIsUser() {
        return isUser;
    }

    public int getUserId() {
        return userId;
    }
}
