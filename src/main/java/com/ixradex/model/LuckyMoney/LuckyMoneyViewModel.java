package com.ixradex.model.LuckyMoney;

import net.draberex.component.utils.DateUtil;

public class LuckyMoneyViewModel {
    private Integer luckyMoneyId;
    private String message;
    private int splitCount;
    private double amount;
    private boolean expired;
    private boolean runOut;
    private int userId;
    private double price;
    private String createDate;
    private int issueCount;

    public Integer getLuckyMoneyId() {
        return luckyMoneyId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSplitCount() {
        return splitCount;
    }

    public void setSplitCount(int splitCount) {
        this.splitCount = splitCount;
    }

    public double getAmount() {
        return amount;
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean isRunOut() {
        return runOut;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * The createDate as "yyyy-MM-dd HH:mm".
     */
    public String getCreateDate4Show() {
        return DateUtil.formatDate(createDate, DateUtil.NewPattern);
    }

    public int getIssueCount() {
        return issueCount;
    }
}
