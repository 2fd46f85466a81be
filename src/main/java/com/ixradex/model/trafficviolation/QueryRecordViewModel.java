package com.ixradex.model.trafficviolation;

public class QueryRecordViewModel {
    private String content;
    private String time;
    private String address;
    private double amount;
    private String score;

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }

    public double getAmount() {
        return amount;
    }

    public String getScore() {
        return score;
    }
}
