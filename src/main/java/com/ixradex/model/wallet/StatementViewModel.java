package com.ixradex.model.wallet;

public class StatementViewModel {
    private double amount;
    private String status;
    private String createDate;
    private String statementTypeDesc;
    private int stateMentId;
    private double afterBalance;
    private String productName;

    public double getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getStatementTypeDesc() {
        return statementTypeDesc;
    }

    public int getStateMentId() {
        return stateMentId;
    }

    public double getAfterBalance() {
        return afterBalance;
    }

    public String getProductName() {
        return productName;
    }
}
