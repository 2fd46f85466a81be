package com.ixradex.model.LuckyMoney;

public class QueryRequest {
    private Integer year;
    private int sendUserId;

    public void setYear(Integer year) {
        this.year = year;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }
}
