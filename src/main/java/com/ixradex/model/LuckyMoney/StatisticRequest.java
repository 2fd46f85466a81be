package com.ixradex.model.LuckyMoney;

public class StatisticRequest {
    private Integer year;
    private int userId;
    private boolean isSender;

    public void setYear(Integer year) {
        this.year = year;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setIsSender(boolean isSender) {
        this.isSender = isSender;
    }
}
