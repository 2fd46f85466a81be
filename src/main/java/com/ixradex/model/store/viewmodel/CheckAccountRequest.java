package com.ixradex.model.store.viewmodel;

public class CheckAccountRequest {
    private String userName;

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
