package com.ixradex.model.userpromotion;

public class QueryFansRequest {
    private int userId;

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
