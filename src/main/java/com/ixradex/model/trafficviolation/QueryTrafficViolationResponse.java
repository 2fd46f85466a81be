package com.ixradex.model.trafficviolation;

import java.util.List;

public class QueryTrafficViolationResponse {
    private List<QueryRecordViewModel> results;
    private double totalAmount;
    private String totalScore;

    public List<QueryRecordViewModel> getResults() {
        return results;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getTotalScore() {
        return totalScore;
    }
}
