package com.ixradex.model.userpromotion;

public class QueryIncomeRequest {
    private int userId;

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
