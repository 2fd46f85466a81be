package com.ixradex.model.LuckyMoney;

public class QueryRecordRequest {
    private boolean onlyIssued;
    private Integer year;
    private int luckyMoneyId;
    private int receiverId;

    public void setOnlyIssued(boolean onlyIssued) {
        this.onlyIssued = onlyIssued;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public void setLuckyMoneyId(int luckyMoneyId) {
        this.luckyMoneyId = luckyMoneyId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }
}
