package com.ixradex.model.userpromotion;

public class QueryUnActivityUsersRequest {
    private int userId;

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
