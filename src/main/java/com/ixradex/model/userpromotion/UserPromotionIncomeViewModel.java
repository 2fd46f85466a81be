/*
 * Holds one promotion income record: the earning user, the downline user it came from, the amount,
 * and the creation and withdrawal dates as strings.
 */
package com.ixradex.model.userpromotion;

public class UserPromotionIncomeViewModel {
    private String createDate;
    private int downlineId;
    private Double income;
    private int userId;
    private int userPromotionIncomeId;
    private String withdrawalDate;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String value) {
        this.createDate = value;
    }

    public int getDownlineId() {
        return downlineId;
    }

    public void setDownlineId(int value) {
        this.downlineId = value;
    }

    public Double getIncome() {
        return income;
    }

    public void setIncome(Double value) {
        this.income = value;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int value) {
        this.userId = value;
    }

    public int getUserPromotionIncomeId() {
        return userPromotionIncomeId;
    }

    public void setUserPromotionIncomeId(int value) {
        this.userPromotionIncomeId = value;
    }

    public String getWithdrawalDate() {
        return withdrawalDate;
    }

    public void setWithdrawalDate(String value) {
        this.withdrawalDate = value;
    }

    /**
     * Builds display text by concatenating with the Double. An income of 12.5 gives "+12.5", 3.0
     * gives "+3.0", a null income gives "+null", and -2.0 gives "+-2.0".
     */
    public String getIncome4Show(){
        return "+" + income;
    }

}
