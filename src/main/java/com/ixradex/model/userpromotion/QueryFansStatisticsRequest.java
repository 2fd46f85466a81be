package com.ixradex.model.userpromotion;

public class QueryFansStatisticsRequest {
    private int type;
    private int userId;

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
