package com.ixradex.model.account;

public class ChangePasswordRequest {
    private String passwordOld;
    private String passwordNew;
    private String userName;

    public void setPasswordOld(String passwordOld) {
        this.passwordOld = passwordOld;
    }

    public void setPasswordNew(String passwordNew) {
        this.passwordNew = passwordNew;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
