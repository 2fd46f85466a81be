package com.ixradex.model.order;

public class OrderUserViewModel {
    private String userName;
    private int userId;

    public String getUserName() {
        return userName;
    }

    public int getUserId() {
        return userId;
    }
}
